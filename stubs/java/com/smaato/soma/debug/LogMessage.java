/*
 * Stand-in for the Smaato SOMA SDK's com.smaato.soma.debug.LogMessage: the SDK is not served by
 * any registry here; one log entry (tag, text, level, category).
 */
package com.smaato.soma.debug;

public class LogMessage {
    private final String mTag;
    private final String mMessage;
    private final int mLevel;
    private final DebugCategory mCategory;

    public LogMessage(String tag, String message, int level, DebugCategory category) {
        mTag = tag;
        mMessage = message;
        mLevel = level;
        mCategory = category;
    }

    public String getTag() {
        return mTag;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getLevel() {
        return mLevel;
    }

    public DebugCategory getCategory() {
        return mCategory;
    }
}
