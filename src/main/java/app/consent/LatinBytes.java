/*
 * Fills a public 1530-byte table once at class load by encoding a string as ISO-8859-1; setup
 * failures are rethrown unchecked.
 */
package app.consent;

// Carries 1530 bytes taken from a Latin-1 string.
public final class LatinBytes {
    private static int seed = 1;
    public static final byte[] encodedBytes;
    private static int cursor;

    static {
        try {
            String data = "" +
                    "";
            byte[] result = new byte[1530];
            System.arraycopy(data.getBytes("ISO-8859-1"), 0, result, 0, 1530);
            encodedBytes = result;
            int next = seed + 89;
            cursor = next % 128;
            int parity = next % 2;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions pass through undeclared; the declared return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
