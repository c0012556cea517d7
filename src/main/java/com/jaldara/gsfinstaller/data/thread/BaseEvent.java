/*
 * Base class for installer steps that run as Runnables. It holds the step's input DTOs, one shared
 * EventResult that is updated as the step goes on, and an optional EventListener that gets start,
 * status, progress, end and error callbacks. Subclasses fill in run. They check isEmpty and the
 * executor flag first, set the status on result, fire callbacks through the null-safe helpers
 * here, and call checkSU or useDebugger to pick how root commands run.
 */
package com.jaldara.gsfinstaller.data.thread;

import android.os.Build;
import android.text.TextUtils;

import com.jaldara.gsfinstaller.core.exception.NoRootException;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件的基类，通过register传入EventListener监听事件的执行情况
 *
 */
public abstract class BaseEvent<T> implements Runnable{
	public static final String EVENT_DOWNLOAD = "download";
	public static final String EVENT_UPZIP = "upzip";
	public static final String EVENT_CHMOD = "chmod";
	public static final String EVENT_MV = "mv";
	public static final String EVENT_INSTALL = "install";
	public static final String EVENT_HOST = "host";
	public static final String EVENT_REBOOT = "reboot";
	public static final String EVENT_WEBVIEW = "webview";
	/**
	 * Every subclass iterates over this list; it is empty when the single-DTO constructor rejects
	 * its argument.
	 */
	List<T> dtos = new ArrayList<T>();
	/** The single dto of an event built from one. */
	T dto;
	/**
	 * Shared by all callbacks of this event, so a listener sees the same object change between
	 * calls.
	 */
	protected EventResult result;
	protected EventListener listener;

	/**
	 * A null DTO, or an empty String DTO, is ignored: dtos stays empty and result stays null.
	 * Subclass run methods then see isEmpty() as true and do nothing.
	 */
	public BaseEvent(T dto) {
		if(dto!=null && (!(dto instanceof String) || !TextUtils.isEmpty((String)dto))) {
			this.dtos.add(dto);
			this.dto = dto;
			result = new EventResult();
			result.setStatus(getEventType());
		}
	}
	
	/**
	 * The list is stored as given, not copied; result is always created here, even for an empty
	 * list.
	 */
	public BaseEvent(List<T> dtos) {
		this.dtos = dtos;
		result = new EventResult();
		result.setStatus(getEventType());
	}

	/**
	 * The status the event reports; events that set their own status per step return null.
	 */
	EventStatus getEventType() {
		return null;
	}

	/**
	 * True when there is nothing to run or the executor has stopped the queue.
	 */
	boolean isTaskCanceled(SingleThreadExecutor executor) {
		// executor.isExecute() is the per-executor stop flag; the subclasses shown read
		// SingleThreadExecutor.execute directly instead.
		return isEmpty() || !executor.isExecute();
	}
	
	boolean isEmpty() {
		return this.dtos.size() == 0; 
	}
	
	/**
	 * Returns this, so a call can be chained onto a constructor.
	 */
	public BaseEvent register(EventListener listener) {
		this.listener = listener;
		return this;
	}
	
	/**
	 * All five callback helpers do nothing when no listener is registered, so events can run
	 * without a listener.
	 */
	void startCallback(EventResult result) {
		if (this.listener != null) {
			this.listener.onStart(result);
		}
	}

	void statusCallback(EventResult result) {
		if (this.listener != null) {
			this.listener.onChangeStatus(result);
		}
	}

	void progressCallback(EventResult result) {
		if (this.listener != null) {
			this.listener.onProgress(result);
		}
	}

	void endCallback(EventResult result) {
		if (this.listener != null) {
			this.listener.onEnd(result);
		}
	}
	
	void errorCallback(EventResult result) {
		if (this.listener != null) {
			this.listener.onError(result);
		}
	}
	
	/**
	 * Shell.SU.available() decides; callers catch NoRootException and report code 1000.
	 */
	void checkSU() throws NoRootException {
		boolean canSU = Shell.SU.available();
		if (!canSU) {
			throw new NoRootException("no root");
		}
	}

	/**
	 * 是否使用Debugger方式执行命令（API 18及以上）
     */
	protected boolean useDebugger() {
		// JELLY_BEAN_MR2 is API 18. From that level on, HostEvent writes through RunDebugger
		// instead of rewriting the file with java.io.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	/**
	 * The commands can only run through the root shell debugger: the same test as useDebugger.
	 */
	protected boolean onlyShellInjectionCanExecute() {
		return useDebugger();
	}
}
