/*
 * Holds a string and reports whether it contains a given substring.
 */
package com.calldorado.android;

public final class TextMatcher
{
  private String text = "";
  
  public TextMatcher(String paramString)
  {
    this.text = paramString;
  }
  
  public final boolean contains(String paramString)
  {
    return this.text.contains(paramString);
  }
}
