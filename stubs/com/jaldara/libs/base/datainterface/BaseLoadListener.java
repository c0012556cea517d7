/* Stand-in for the maker's unpublished library class BaseLoadListener: callbacks of a DAO request, called on the main thread. */
package com.jaldara.libs.base.datainterface;

import com.jaldara.libs.base.datainterface.impl.support.Result;
import com.jaldara.libs.core.logger.Logger;

public class BaseLoadListener {

	public void onComplete(IDao.ResultType result) {
		Logger.getLogger("BaseLoadListener").d("complete: " + result);
	}

	public void onError(Result result) {
		Logger.getLogger("BaseLoadListener").d("error: " + result);
	}
}
