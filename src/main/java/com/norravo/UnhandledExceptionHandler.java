/*
 * Prints the stack trace of any uncaught exception and does nothing more.
 */
package com.norravo;

public class UnhandledExceptionHandler implements  Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
    }
}
