/* Stand-in for the maker's unpublished library interface SavePathCreator: decides where a download is saved. */
package com.jaldara.libs.base.download.manager.creator;

public interface SavePathCreator {

	/** Base directory that relative save paths are resolved against. */
	String getDownalodBasePath();

	/** Save path of the given download item. */
	String getSavePath(Object file);
}
