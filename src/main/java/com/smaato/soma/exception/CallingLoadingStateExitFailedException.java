/*
 * A checked exception holding only an optional message and cause; each constructor forwards its
 * arguments unchanged to Exception, so code that throws it must declare or catch it.
 */
package com.smaato.soma.exception;

/**
 * Thrown when calling the exit of the loading state failed
 */
public class CallingLoadingStateExitFailedException extends Exception {
    
    /**
     * Fixed so serialization does not compute a version number from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public CallingLoadingStateExitFailedException() {
        super();        
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     */
    public CallingLoadingStateExitFailedException(String detailMessage) {
        super(detailMessage);        
    }

    /**
     * Standard constructor
     * @param throwable which will be included in the Stack trace
     */
    public CallingLoadingStateExitFailedException(Throwable throwable) {
        // A non-null cause also becomes the message, as the cause's toString text.
        super(throwable);        
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     * @param throwable which will be included in the Stack trace
     */
    public CallingLoadingStateExitFailedException(String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);        
    }

}
