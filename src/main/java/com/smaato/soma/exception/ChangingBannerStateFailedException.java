/*
 * A checked exception whose four constructors pass message and cause straight to Exception; it
 * adds no fields or behaviour, so its type alone tells a catch block what went wrong.
 */
package com.smaato.soma.exception;

/**
 * Thrown when changing Banner's state failed.
 */
public class ChangingBannerStateFailedException extends Exception {
    
    /**
     * The explicit value keeps serialized instances readable after harmless edits.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public ChangingBannerStateFailedException() {
        super();
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     */
    public ChangingBannerStateFailedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Standard constructor
     * @param throwable which will be included in the Stack trace
     */
    public ChangingBannerStateFailedException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     * @param throwable which will be included in the Stack trace
     */
    public ChangingBannerStateFailedException(String detailMessage,
            Throwable throwable) {
        // The message stays as given here; the cause is kept apart and printed as a Caused by
        // section.
        super(detailMessage, throwable);        
    }

}
