/*
 * Checked exception raised when every hosts line an event would add is already in the hosts file.
 * HostEvent catches it and reports error code 1001.
 */
package com.jaldara.gsfinstaller.core.exception;

/**
 * hosts中条目已存在的Exception
 */
public class HostExistsException extends Exception {


    public HostExistsException() {
        super();
    }

    /**
     * The message is passed straight to Exception, so HostEvent reports it back through
     * EventResult.setMsg.
     */
    public HostExistsException(String detailMessage) {
        super(detailMessage);
    }

    public HostExistsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HostExistsException(Throwable throwable) {
        super(throwable);
    }

}
