/*
 * Creates a StringBuilder that already holds the given text, ready for more appends.
 */
package elnezo;

public class StringBuilders {

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder().append(first);
    }
}
