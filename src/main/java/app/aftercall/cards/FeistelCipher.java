package app.aftercall.cards;

public final class FeistelCipher {
    public static int[] encryptBlock(char[] inBlock, int[] key, boolean encrypt) {
        int left = (inBlock[0] << 16) + inBlock[1];
        int right = (inBlock[2] << 16) + inBlock[3];
        // decryption runs the rounds with the subkeys in reverse order
        if (!encrypt) {
            reverse(key);
        }
        int round = 0;
        while (round < 16) {
            int mixed = left ^ key[round];
            left = right ^ roundFunction(mixed);
            round++;
            right = mixed;
        }
        int outRight = left ^ key[16];
        int outLeft = key[17] ^ right;
        int[] result = {outLeft, outRight};
        inBlock[0] = (char) (outLeft >>> 16);
        inBlock[1] = (char) outLeft;
        inBlock[2] = (char) (outRight >>> 16);
        inBlock[3] = (char) outRight;
        if (!encrypt) {
            reverse(key);
        }
        return result;
    }

    public static void reverse(int[] array) {
        for (int count = 0; count < array.length / 2; count++) {
            int temp = array[count];
            array[count] = array[array.length - count - 1];
            array[array.length - count - 1] = temp;
        }
    }

    public static int roundFunction(int r) {
        CipherTables tables = CipherTables.INSTANCE;
        return (tables.sBoxes[0][r >>> 24] + tables.sBoxes[1][r >>> 16 & 0xff] ^ tables.sBoxes[2][r >>> 8 & 0xff]) + tables.sBoxes[3][r & 0xff];
    }
}
