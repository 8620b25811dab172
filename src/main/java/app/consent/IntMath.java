/*
 * Small integer helpers for division, remainder and index arithmetic.
 */
package app.consent;

public final class IntMath {
  public static int divide(int a, int b) {
    return a / b;
  }

  public static int remainder(int a, int b) {
    return a % b;
  }

  public static int previousIndex(int i, int size) {
    // Steps back one place with wraparound: i 0 and size 5 give (0+5-1)%5 = 4; this needs size >
    // 0.
    return (i + size - 1) % size;
  }

  public static int linearIndex(int ix, int x, int width) {
    return ix * width + x;
  }
}
