package core;

/**
 * The grid arithmetic of the digraph substitution with which CryptoUtils hides its cipher names and
 * keys. The grid's alphabet and the encoded strings are not in the tree (CryptoUtils holds them
 * empty), so no decoding is written here: every call reports that the table is missing.
 */
public final class GridMath {
    private GridMath() {
    }

    public static int row(char c, char size) {
        throw missing();
    }

    public static int column(char c, char size) {
        throw missing();
    }

    public static int shift(int index, char size) {
        throw missing();
    }

    public static int cell(int row, int column, char size) {
        throw missing();
    }

    private static IllegalStateException missing() {
        return new IllegalStateException("the cipher grid of the hidden strings is not in the tree");
    }
}
