/*
 * Stages that an event writes into EventResult's status so that listeners can tell which step is
 * reporting.
 */
package com.jaldara.gsfinstaller.data.thread;

/**
 * 事件的状态
 * 
 * 
 */
public enum EventStatus {
	DOWNLOAD, UPZIP, CHMOD, MV, INSTALL, HOSTS,REBOOT ,WEBVIEW , UNINSTALL
}
