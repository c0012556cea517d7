/*
 * Downloads the files listed in its DTOs through DMWrapper's download manager. Files already on
 * disk that match their md5 and size are skipped. run turns each DTO into a DownloadItem keyed by
 * URL, then starts every item and registers itself as the listener for DownloadItem progress. When
 * the count of COMPLETE events reaches the number of items, or straight away when nothing needs
 * downloading, it reports the end. It then synchronously runs an UpZipEvent on the first path
 * marked for unzipping and calls the optional completion callback.
 */
package com.jaldara.gsfinstaller.data.thread;

import android.content.Context;
import android.text.TextUtils;

import com.jaldara.gsfinstaller.model.Download;
import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.util.DMWrapper;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.DownloadItem;
import com.jaldara.gsfinstaller.util.Utils;
import com.jaldara.libs.base.download.TaskStatus;
import com.jaldara.libs.base.download.manager.DownloadWraperListener;
import com.jaldara.libs.base.download.manager.Downloadable;
import com.jaldara.libs.base.download.manager.domain.DownloadPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DownloadEvent extends BaseEvent<Download> implements
		DownloadWraperListener {
	/**
	 * Counts COMPLETE notifications; compared with downloadItems.size() to detect that every item
	 * has finished.
	 */
	private int downloadCount;

	private Context mContext;
	/**
	 * key:url , value:DownloadItem
	 */
	private Map<String, Downloadable> downloadItems = new HashMap<String, Downloadable>();

	public DownloadEvent(Context context,Download dto) {
		super(dto);
        mContext = context;
	}

	public DownloadEvent(Context context,List<Download> dtos) {
		super(dtos);
        mContext = context;
	}

	/**
	 * Save paths of DTOs with needupzip == 1, in DTO order; only the first one is ever unzipped.
	 */
	private ArrayList<String> upzipItems = new ArrayList<String>();

	@Override
	public void run() {
		if (!isEmpty() && SingleThreadExecutor.execute) {
			result.setStatus(EventStatus.DOWNLOAD);
			startCallback(result);
			statusCallback(result);
			for (Download downloadDto : dtos) {
				parseDownloadDto(downloadDto);
			}
			startDownlod();
		}
	}

	/**
	 * 解析DownloadDto为DownloadItem
	 */
	private void parseDownloadDto(Download downloadDto) {
		String savepath = Utils.replaceNullAndSdcard(downloadDto.getSavepath());
		String url = downloadDto.getUrl();
		String urlspath = url.substring(url.lastIndexOf('/'));
        String rom;
        if (App.rom_load_exception) {
            rom = DexLoder.getInstance().getRom(mContext);
        } else {
            rom = App.ROM;
        }
		if(!TextUtils.isEmpty(rom)) {
			// On a ROM named exactly "coloros", the file name from the URL is replaced by a fixed
			// Chinese file name.
			if(rom.equals("coloros")) {
				urlspath = "/谷歌安装包.zip";
			}
		}
		savepath = savepath + urlspath;
		String md5 = downloadDto.getMd5();
		long size = downloadDto.getSize();
		// The path is added before the exists check, so an already-present archive is still
		// unzipped.
		if (downloadDto.getNeedupzip() == 1) {
			upzipItems.add(savepath);
		}
		System.out.println(Utils.exists(savepath, md5, size));
		// A file whose md5 and size already match is not downloaded again and never enters
		// downloadItems.
		if (Utils.exists(savepath, md5, size)) {
			return;
		}
		DownloadItem downloadItem = new DownloadItem();
		DownloadPaths requestPath = new DownloadPaths();
		requestPath.setUrl(url);
		downloadItem.setSavePath(savepath);
		downloadItem.setRequestPath(requestPath);
		downloadItems.put(url, downloadItem);
	}

	private DownloadCompleteCallback callback;

	/**
	 * Set this before run. It is called once, after the end callback and the unzip step.
	 */
	public void setCompleteCallback(DownloadCompleteCallback callback) {
		this.callback = callback;
	}

	/**
	 * 下载项的个数
	 */
	private int downloadItemCount() {
		int count = 0;
		if (downloadItems != null && !downloadItems.isEmpty()) {
			count = downloadItems.size();
		}
		return count;
	}

	/**
	 * The listener is registered only after every item has been started, and not at all if the
	 * executor stops partway through the loop. When nothing needs downloading, the end, unzip and
	 * completion steps run at once on the calling thread.
	 */
	private void startDownlod() {
		int count = downloadItemCount();
		if (count != 0) {
			Set<Entry<String, Downloadable>> entrys = downloadItems.entrySet();
			for (Entry<String, Downloadable> downloaditem : entrys) {
				if (SingleThreadExecutor.execute) {
					Downloadable downloaditemValue = downloaditem.getValue();
					DMWrapper.getInstance().getDownloadManager()
							.start(downloaditemValue);
				} else {
					return;
				}
			}
			DMWrapper.getInstance().getDownloadManager()
					.registerListener(DownloadItem.class, this);
		} else {
			endCallback(result);
			if (upzipItems != null && upzipItems.size() > 0) {
				// The unzip runs on this thread with the same listener, so its callbacks follow
				// this event's onEnd.
				UpZipEvent upZipEvent = new UpZipEvent(upzipItems.get(0), mContext);
				upZipEvent.register(listener);
				upZipEvent.run();
			}
			if (callback != null) {
				callback.complete();
			}
		}
	}

	/**
	 * Pauses every item through the manager's stop; cancelDownlod below uses cancel instead.
	 */
	public void stopDownlod() {
		int count = downloadItemCount();
		if (count != 0) {
			Set<Entry<String, Downloadable>> entrys = downloadItems.entrySet();
			for (Entry<String, Downloadable> downloaditem : entrys) {
				Downloadable downloaditemValue = downloaditem.getValue();
				DMWrapper.getInstance().getDownloadManager()
						.stop(downloaditemValue);
			}
		}
	}

	public void cancelDownlod() {
		int count = downloadItemCount();
		if (count != 0) {
			Set<Entry<String, Downloadable>> entrys = downloadItems.entrySet();
			for (Entry<String, Downloadable> downloaditem : entrys) {
				Downloadable downloaditemValue = downloaditem.getValue();
				DMWrapper.getInstance().getDownloadManager()
						.cancel(downloaditemValue);
			}
		}
	}

	@Override
	public void onDataChanged() {

	}

	@Override
	public void onVCodeCall(String callback, StringBuilder vcode) {

	}

	@Override
	public void onStateChanged(TaskStatus taskStatus) {
		// Only the COMPLETE state matters here; other states are ignored.
		String status = taskStatus.getStatus().name();
		if (status.equals("COMPLETE")) {
			downloadCount++;
			// Every COMPLETE event is counted, with no check of which item sent it. For example,
			// with 3 items the end, unzip and completion steps run on the third COMPLETE.
			if (downloadCount == downloadItems.size()) {
				endCallback(result);
				if (upzipItems != null && upzipItems.size() > 0) {
					UpZipEvent upZipEvent = new UpZipEvent(upzipItems.get(0), mContext);
					upZipEvent.register(listener);
					upZipEvent.run();
				}
				if (callback != null) {
					callback.complete();
				}
			}
		}
	}

	@Override
	public void onProgress(TaskStatus taskStatus) {
		// When the executor has been stopped, all downloads are cancelled, but this progress
		// update is still reported.
		if (!SingleThreadExecutor.execute) {
			cancelDownlod();
		}
		result.setStatus(EventStatus.DOWNLOAD);
		result.setProgress(taskStatus.getPercent());
		progressCallback(result);
	}

	/**
	 * One failing item reports an error and then cancels every item, so the completion callback is
	 * not reached.
	 */
	@Override
	public void onError(TaskStatus taskStatus) {
		result.setStatus(EventStatus.DOWNLOAD);
		result.setMsg("errorcode:" + taskStatus.getErrorCode());
		errorCallback(result);
		cancelDownlod();
	}

	/**
	 * Lets the caller continue once downloading and the optional unzip have finished.
	 */
	public interface DownloadCompleteCallback {
		public void complete();
	}
}
