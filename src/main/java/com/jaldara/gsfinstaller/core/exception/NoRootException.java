package com.jaldara.gsfinstaller.core.exception;

/**
 * 没有root 的Exception
 */
public class NoRootException extends Exception{

    /**
     * Checked exception for a failed root check, raised by BaseEvent.checkSU and HostEvent.
     * HostEvent turns it into error code 1000.
     */
    public NoRootException() {
        super();
    }

    public NoRootException(String detailMessage) {
        super(detailMessage);
    }

    public NoRootException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoRootException(Throwable throwable) {
        super(throwable);
    }
}
