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

  /*
   * The two grid steps SupportMailer's digraph decoder calls. Its cipher table is not in the tree
   * (SupportMailer holds it empty), so no decoding is written: both report the missing table.
   */
  public static int quotient(char c, char width) {
    throw new IllegalStateException("the cipher table of the hidden strings is not in the tree");
  }

  public static int toIndex(int row, int col, char width) {
    throw new IllegalStateException("the cipher table of the hidden strings is not in the tree");
  }
}
