package com.calldorado.android.blocking;

/**
 * One entry of the SDK's block list. The blocking dialogs and CallBlocker put the country prefix
 * in number and the rest of the phone number in name; type 4 blocks that exact number, type 3
 * every number that starts with name. The note says why it was blocked, or is null.
 */
public class BlockObject {

    public static final int TYPE_PREFIX = 3;
    public static final int TYPE_NUMBER = 4;

    private final String number;
    private final String name;
    private final int type;
    private final String note;

    public BlockObject(String number, String name, int type, String note) {
        this.number = number == null ? "" : number;
        this.name = name == null ? "" : name;
        this.type = type;
        this.note = note;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getNote() {
        return note;
    }
}
