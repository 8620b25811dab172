/*
 * Builds the SQL that creates or upgrades a data-usage aggregate table from the columns listed in
 * its nested enum. createTableStatements either returns a single CREATE TABLE statement or hands
 * off to CommonDbUtils for upgrade statements. SaveableField supplies each column's name, value
 * type and the version in which it was added.
 */
package com.raltatia.datacollection.measurements.aggregatedata;

import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.util.ArrayList;
import java.util.List;

public class AggregateDataUsageDbDef {
    /**
     * When fromVersion is below 3012000 this returns a single CREATE TABLE holding _id plus every
     * SaveableField column. Otherwise, it returns only the upgrade statements from
     * fromVersion to toVersion.
     */
    public static List<String> createTableStatements(int fromVersion, int toVersion, String tableName) {
        // 3012000 is the versionAdded of every column here. A database older than that gets the
        // whole table built in one statement instead of going through upgrade steps.
        if (fromVersion < 3012000) {
            // create table
            String col = " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    CommonDbUtils.buildColumnDefinitions(SaveableField.values()) + " )";
            String createSql = "CREATE TABLE " + tableName + col;
            // A mutable list holding just the one statement, returned in the same List form as the
            // upgrade branch.
            ArrayList<String> statements = new ArrayList<>();
            statements.add(createSql);
            return statements;
        } else {
            // update table
            return CommonDbUtils.getUpgradeStatements(toVersion, fromVersion, tableName, SaveableField.values());
        }
    }

    /**
     * getName returns the constant name, which is paired with the Java type and the version number
     * when the DbUtils helpers build or upgrade columns.
     */
    public enum SaveableField implements DbField {
        TIME(3012000, Long.class),
        NETWORK_CONNECTION_TYPE(3012000, String.class),
        DIRECTION(3012000, String.class),
        MIN(3012000, Long.class),
        MAX(3012000, Long.class),
        TOTAL(3012000, Long.class);

        public final Class type;
        public final int versionAdded;

        SaveableField(int versionAdded, Class classType) {
            type = classType;
            this.versionAdded = versionAdded;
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
            return versionAdded;
        }
    }
}
