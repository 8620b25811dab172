package com.calldorado.android.ui;

/**
 * What a highlighted link in a text does when tapped (LinkHighlighter).
 */
public interface TextAction {

    void execute();
}
