/*
 * Declares shared database columns as enum constants. Each constant reports its enum name as the
 * column name, plus a Java type and a version number.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.sdk.current.common.utils.DbField;

public class GeneralDbFields {

    public enum SaveableField implements DbField {
        /**
         * Both columns report the same value from getVersionAdded().
         */
        NAME(3000000, String.class),
        SESSION_INTERRUPTED(3000000, Boolean.class);

        public final Class type;

        public final int version;

        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            // The enum constant's own name, for example "NAME", is used as the column name.
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }
    }
}
