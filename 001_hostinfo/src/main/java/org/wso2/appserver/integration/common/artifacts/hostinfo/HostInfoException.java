package org.wso2.appserver.integration.common.artifacts.hostinfo;

/**
 * Custom exception for the hostinfo package
 */

public class HostInfoException extends Exception {

    /**
     * Keeps the underlying throwable as the cause, so its stack trace is preserved.
     */
    public HostInfoException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
