/* Stand-in for the maker's unpublished library interface IDao: marks a data-access object and names its result types. */
package com.jaldara.libs.base.datainterface;

public interface IDao {

	/** Outcome passed to {@link BaseLoadListener#onComplete(ResultType)}. */
	enum ResultType {
		SUCCESS
	}
}
