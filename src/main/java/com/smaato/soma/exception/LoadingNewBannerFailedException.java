/*
 * A checked exception that adds no behaviour to Exception; its four constructors forward an
 * optional message and cause unchanged, so callers must declare or catch it.
 */
package com.smaato.soma.exception;

/**
 * Thrown when trying to load new banner failed
 */
public class LoadingNewBannerFailedException extends Exception {
    
    /**
     * Fixed so serialization does not compute a version from the members.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public LoadingNewBannerFailedException() {
        super();
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     */
    public LoadingNewBannerFailedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Standard constructor
     * @param throwable which will be included in the Stack trace
     */
    public LoadingNewBannerFailedException(Throwable throwable) {
        // A non-null cause supplies the message as its toString text.
        super(throwable);
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     * @param throwable which will be included in the Stack trace
     */
    public LoadingNewBannerFailedException(String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);
    }

}
