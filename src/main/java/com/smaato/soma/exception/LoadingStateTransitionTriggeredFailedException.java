/*
 * A checked exception with no state of its own; its four constructors forward an optional message
 * and cause to Exception without change, so code that throws it must declare or catch it.
 */
package com.smaato.soma.exception;

/**
 * Thrown in case trigerring state transition on Banner State failed 
 */
public class LoadingStateTransitionTriggeredFailedException extends Exception {
    
    /**
     * The explicit value keeps serialization from deriving a version from the members.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public LoadingStateTransitionTriggeredFailedException() {
        super();        
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     */
    public LoadingStateTransitionTriggeredFailedException(String detailMessage) {
        super(detailMessage);        
    }

    /**
     * Standard constructor
     * @param throwable which will be included in the Stack trace
     */
    public LoadingStateTransitionTriggeredFailedException(Throwable throwable) {
        // A cause IllegalStateException("busy") becomes the message
        // "java.lang.IllegalStateException: busy".
        super(throwable);        
    }

    /**
     * Standard constructor
     * @param detailMessage which will be included in the Stack trace
     * @param throwable which will be included in the Stack trace
     */
    public LoadingStateTransitionTriggeredFailedException(String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);        
    }

}
