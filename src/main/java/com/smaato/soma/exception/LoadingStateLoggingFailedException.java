/*
 * A checked exception holding only an optional message and cause; each constructor forwards its
 * arguments unchanged to Exception, and the type alone identifies the failure to a catch block.
 */
package com.smaato.soma.exception;

/*
 * Thrown in case loading Banner State logging failed
 */

public class LoadingStateLoggingFailedException extends Exception {
  
    
    /**
     * Pinned serialization version, not derived from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public LoadingStateLoggingFailedException() {
        // With no message and no cause, getMessage returns null.
        super();        
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     */
    public LoadingStateLoggingFailedException(String detailMessage) {
        super(detailMessage);        
    }

    /**
     * Standard constructor
     * @param throwable which will be included in the Stack trace
     */
    public LoadingStateLoggingFailedException(Throwable throwable) {
        super(throwable);        
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     * @param throwable which will be included in the Stack trace
     */
    public LoadingStateLoggingFailedException(String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);
    }

}
