/*
 * A checked exception with no state of its own; each constructor forwards an optional message and
 * cause to Exception, so the type alone tells a catch block which failure happened.
 */
package com.smaato.soma.exception;

/**
 * Thrown when banner loading failed.
 */
public class ErrorBannerLoadingFailedException extends Exception {
    
    /**
     * Fixed so serialization does not compute a version from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public ErrorBannerLoadingFailedException() {
        // Both message and cause stay null here.
        super();
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     */
    public ErrorBannerLoadingFailedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Standard constructor
     * @param throwable which will be included in the Stack trace
     */
    public ErrorBannerLoadingFailedException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     * @param throwable which will be included in the Stack trace
     */
    public ErrorBannerLoadingFailedException(String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);
    }

}
