// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api;

/**
 * The platform's log.
 */
public class Logger {

    /**
     * Log a severe error with its stack trace to standard error
     *
     * @param message
     *            Message
     * @param ex
     *            Cause
     */
    public static void severe(String message, Throwable ex) {
        System.err.println("SEVERE: " + message);
        ex.printStackTrace();
    }
}
