package cipher;

/**
 * The grid arithmetic of the digraph substitution with which EncryptionUtil hides its cipher names
 * and keys. The grid's alphabet and the encoded strings are not in the tree (EncryptionUtil holds
 * them empty), so no decoding is written here: every call reports that the table is missing.
 */
public final class CharCipherTable {
    private CharCipherTable() {
    }

    public static int rowOf(char c, char key) {
        throw missing();
    }

    public static int colOf(char c, char key) {
        throw missing();
    }

    public static int normalize(int index, char key) {
        throw missing();
    }

    public static int indexOf(int row, int col, char key) {
        throw missing();
    }

    private static IllegalStateException missing() {
        return new IllegalStateException("the cipher table of the hidden strings is not in the tree");
    }
}
