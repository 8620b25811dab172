/*
 * A checked exception carrying only an optional message and cause; every constructor forwards them
 * unchanged to Exception, and the stack trace is filled in when the object is built.
 */
package com.smaato.soma.exception;

/**
 * Thrown in case loading Banner state failed
 */
public class LoadingBannerStateFailedException extends Exception {
    
    
    /**
     * The explicit value means serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public LoadingBannerStateFailedException() {
        super();        
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     */
    public LoadingBannerStateFailedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Standard constructor
     * @param throwable which will be included in the Stack trace
     */
    public LoadingBannerStateFailedException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     * @param throwable which will be included in the Stack trace
     */
    public LoadingBannerStateFailedException(String detailMessage,
            Throwable throwable) {
        // The message is kept as given; the cause prints as a Caused by section.
        super(detailMessage, throwable);
    }

}
