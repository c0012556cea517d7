/* Stand-in for the maker's unpublished library class DownloadManager: fetches Downloadable items over HTTP into files. */
package com.jaldara.libs.base.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaldara.libs.base.datainterface.impl.BasicPostDao;
import com.jaldara.libs.base.download.TaskStatus.Status;
import com.jaldara.libs.base.download.manager.DownloadWraperListener;
import com.jaldara.libs.base.download.manager.Downloadable;
import com.jaldara.libs.base.download.manager.creator.SavePathCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each start runs on its own thread and writes to "savePath.tmp", renamed to savePath when complete.
 * Callbacks go on the main thread to the listener registered for the item's class at that moment.
 * Tasks are kept in memory only: the database path and added classes are just recorded.
 */
public class DownloadManager {

	private static final DownloadManager INSTANCE = new DownloadManager();

	private final Map<Class, DownloadWraperListener> listeners = new ConcurrentHashMap<Class, DownloadWraperListener>();
	private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();
	private final Set<Class> classes = ConcurrentHashMap.<Class>newKeySet();
	private volatile Context context;
	private volatile SavePathCreator pathCreator;
	private volatile String databasePath;

	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context == null ? null : context.getApplicationContext();
	}

	public void addClass(Class clazz) {
		classes.add(clazz);
	}

	public void setPathCreator(SavePathCreator pathCreator) {
		this.pathCreator = pathCreator;
	}

	public void setDatabasePath(String databasePath) {
		this.databasePath = databasePath;
	}

	/** One listener per item class; a later registration replaces the earlier one. */
	public void registerListener(Class clazz, DownloadWraperListener listener) {
		if (listener == null) {
			listeners.remove(clazz);
		} else {
			listeners.put(clazz, listener);
		}
	}

	/** Starts downloading the item unless a download to the same file is already running. */
	public void start(Downloadable item) {
		String path = savePath(item);
		Task task = new Task(item, path);
		if (path == null || item.getRequestPath() == null || item.getRequestPath().getUrl() == null) {
			task.finish(Status.ERROR, -1);
			return;
		}
		if (tasks.putIfAbsent(path, task) != null) {
			return;
		}
		Thread thread = new Thread(task, "DownloadManager");
		thread.setDaemon(true);
		thread.start();
	}

	/** Stops a running download; the partial file is kept. */
	public void stop(Downloadable item) {
		halt(item, false);
	}

	/** Stops a running download and deletes the partial file. */
	public void cancel(Downloadable item) {
		halt(item, true);
	}

	private void halt(Downloadable item, boolean delete) {
		String path = savePath(item);
		if (path == null) {
			return;
		}
		Task task = tasks.get(path);
		if (task != null) {
			task.halt(delete);
		} else if (delete) {
			new File(path + ".tmp").delete();
		}
	}

	private String savePath(Downloadable item) {
		SavePathCreator creator = pathCreator;
		String path = creator == null ? null : creator.getSavePath(item);
		if (path == null || path.length() == 0) {
			path = item.getSavePath();
		}
		if (path == null || path.length() == 0) {
			return null;
		}
		if (!new File(path).isAbsolute() && creator != null && creator.getDownalodBasePath() != null) {
			path = new File(creator.getDownalodBasePath(), path).getPath();
		}
		return path;
	}

	private void post(final Downloadable item, final TaskStatus status) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				DownloadWraperListener l = listeners.get(item.getClass());
				if (l == null) {
					return;
				}
				if (status.getStatus() == Status.DOWNLOADING) {
					l.onProgress(status);
				} else if (status.getStatus() == Status.ERROR) {
					l.onError(status);
				} else {
					l.onStateChanged(status);
				}
			}
		});
	}

	private class Task implements Runnable {
		final Downloadable item;
		final String path;
		final long startTime = System.currentTimeMillis();
		volatile boolean halted;
		volatile boolean delete;
		volatile HttpURLConnection conn;
		int percent;
		private boolean finished;

		Task(Downloadable item, String path) {
			this.item = item;
			this.path = path;
			item.setDownloadStartTime(startTime);
		}

		void halt(boolean deletePartial) {
			delete |= deletePartial;
			halted = true;
			HttpURLConnection c = conn;
			if (c != null) {
				c.disconnect();
			}
		}

		/** Reports the end state once; later calls are ignored. */
		synchronized void finish(Status status, int errorCode) {
			if (finished) {
				return;
			}
			finished = true;
			if (path != null) {
				tasks.remove(path, this);
			}
			post(item, new TaskStatus(status, percent, startTime, errorCode));
		}

		@Override
		public void run() {
			File file = new File(path);
			File tmp = new File(path + ".tmp");
			try {
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				conn = (HttpURLConnection) new URL(BasicPostDao.resolve(item.getRequestPath().getUrl())).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				int code = conn.getResponseCode();
				if (code >= 400) {
					finish(Status.ERROR, code);
					return;
				}
				long length = conn.getContentLengthLong();
				if (length > 0) {
					item.setContentLength(length);
				}
				long done = 0;
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					int n;
					while (!halted && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						int p = length > 0 ? (int) (done * 100 / length) : 0;
						if (p != percent || done == n) {
							percent = p;
							post(item, new TaskStatus(Status.DOWNLOADING, p, startTime, 0));
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (!halted) {
					if (length > 0 && done != length) {
						throw new IOException("short download: " + done + " of " + length);
					}
					if (file.exists()) {
						file.delete();
					}
					if (!tmp.renameTo(file)) {
						throw new IOException("cannot rename " + tmp + " to " + file);
					}
					percent = 100;
					finish(Status.COMPLETE, 0);
				}
			} catch (IOException e) {
				if (!halted) {
					tmp.delete();
					finish(Status.ERROR, -1);
				}
			} finally {
				HttpURLConnection c = conn;
				if (c != null) {
					c.disconnect();
				}
			}
			if (halted) {
				if (delete) {
					tmp.delete();
				}
				finish(Status.STOPPED, 0);
			}
		}
	}
}
