/*
 * Numeric ids of data binding variables; DataBinderMapperImpl maps them back to names.
 */
package weldavex.phoneblocker;

public class BR {
  public static final int _all = 0;

  public static final int includingz = 1;

  public static final int includus = 2;

  public static final int onClickClass = 3;
}
