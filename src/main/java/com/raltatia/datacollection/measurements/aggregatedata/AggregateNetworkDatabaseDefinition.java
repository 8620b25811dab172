/*
 * Lists the columns of an aggregate network table as DbField constants, each carrying its value
 * type and the version in which it was added.
 */
package com.raltatia.datacollection.measurements.aggregatedata;

import com.raltatia.sdk.current.common.utils.DbField;

public class AggregateNetworkDatabaseDefinition {
    public enum SaveableField implements DbField {
        TIME(4016, Long.class),
        NETWORK_TYPE(4016, String.class),
        /**
         * NETWORK_TYPE_INT and the two SS_ constants report a later version (4036) than the other
         * three (4016).
         */
        NETWORK_TYPE_INT(4036, String.class),
        SS_STATE(4036, Integer.class),
        SS_ROAMING(4036, Integer.class),
        SAMPLES(4016, Long.class);

        public final Class type;
        public final int version;

        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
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
