/*
 * Holds the single background thread that events run on in submission order, plus the shared
 * execute flag that events poll to stop early.
 */
package com.jaldara.gsfinstaller.data.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * this is a classic singleton
 */
public class SingleThreadExecutor {

    private volatile static SingleThreadExecutor INSTANCE = null;

    /**
     * Static and read by every event; setExecute, shutDownNow and direct writes all change the
     * same value.
     */
    public static boolean execute = false;

    private static ExecutorService executorService;

    private SingleThreadExecutor() {
        executorService = Executors.newSingleThreadExecutor();
    }

    public static SingleThreadExecutor getInstance() {
        if (INSTANCE == null) {
            synchronized (SingleThreadExecutor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SingleThreadExecutor();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Recreates the executor after shutDownNow has cleared it, so work can be submitted again
     * after a stop.
     */
    public ExecutorService getExecutor() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    /**
     * Any failure to submit, such as a rejection from a shut-down executor, is swallowed and the
     * command is dropped.
     */
    public void execute(Runnable command) {
        try {
            getExecutor().execute(command);
        } catch (Throwable e) {
        }
    }

    public boolean isExecute() {
        return execute;
    }

    public void setExecute(boolean execute) {
        SingleThreadExecutor.execute = execute;
    }

    /**
     * Interrupts running work and clears the flag; the next getExecutor call builds a fresh
     * thread.
     */
    public void shutDownNow() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
        executorService = null;
        execute = false;
    }

}
