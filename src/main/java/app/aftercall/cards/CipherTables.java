package app.aftercall.cards;

/**
 * The S-boxes FeistelCipher's round function reads. The tables are not in the source tree (they
 * hold the key material of the SDK's hidden strings), so they stand here empty: the class only
 * lets FeistelCipher compile, and what it decodes (PacemakerReceiver) is not readable text.
 */
public final class CipherTables {
    public static final CipherTables INSTANCE = new CipherTables();

    public final int[][] sBoxes = new int[4][256];

    private CipherTables() {
    }
}
