/* Stand-in for the maker's unpublished library interface DownloadWraperListener: download callbacks, called on the main thread. */
package com.jaldara.libs.base.download.manager;

import com.jaldara.libs.base.download.TaskStatus;

public interface DownloadWraperListener {

	void onStateChanged(TaskStatus status);

	void onProgress(TaskStatus status);

	void onError(TaskStatus status);

	void onDataChanged();

	void onVCodeCall(String callback, StringBuilder vcode);
}
