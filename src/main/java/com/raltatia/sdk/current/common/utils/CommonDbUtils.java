/*
 * Builds SQLite schema text from DbField descriptors and fills ContentValues by runtime type.
 * buildColumnDefinitions gives the column list for a create statement, and getUpgradeStatements
 * gives the alter statements for columns added between two versions. Both map Java classes to SQL
 * type names through getSqlType.
 */
package com.raltatia.sdk.current.common.utils;

import android.content.ContentValues;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class CommonDbUtils {

    /**
     * Example: fields name (String) and age (Integer) give "name TEXT,age INTEGER". At least one
     * field is needed, because the trailing comma is removed unconditionally.
     */
    public static String buildColumnDefinitions(DbField[] dbFields) {
        StringBuilder fieldsStringBuilder = new StringBuilder();
        for (DbField dbField : dbFields) {
            fieldsStringBuilder.append(dbField.getName())
                    .append(" ")
                    .append(getSqlType(dbField.getType()))
                    .append(",");
        }

        // Remove the last ","
        fieldsStringBuilder.deleteCharAt(fieldsStringBuilder.length() - 1);

        return fieldsStringBuilder.toString();
    }

    public static List<String> getUpgradeStatements(
            int newVersion,
            int oldVersion,
            String tableName,
            DbField[] dbFields) {
        List<String> sqls = new ArrayList<>();
        for (DbField field : dbFields) {
            // A column is added when oldVersion < versionAdded <= newVersion. With oldVersion 2
            // and newVersion 4, fields added in 3 and 4 get a statement, while one added in 2
            // already exists and is skipped. Statements follow the order of dbFields.
            if (field.getVersionAdded() <= newVersion && field.getVersionAdded() > oldVersion) {
                sqls.add("alter table " + tableName + " add column " + field.getName() + " "
                        + getSqlType(field.getType()));
            }
        }
        return sqls;
    }

    public static ContentValues putValue(
            final ContentValues contentValues,
            final String key,
            final Object value
    ) {
        // null is stored as an empty string rather than SQL NULL. Any type not listed below is
        // stored as its toString text.
        if (value == null) {
            contentValues.put(key, "");
        } else if (value instanceof Double) {
            contentValues.put(key, (Double) value);
        } else if (value instanceof String) {
            contentValues.put(key, (String) value);
        } else if (value instanceof Float) {
            contentValues.put(key, (Float) value);
        } else if (value instanceof Boolean) {
            contentValues.put(key, (Boolean) value);
        } else if (value instanceof Integer) {
            contentValues.put(key, (Integer) value);
        } else if (value instanceof Long) {
            contentValues.put(key, (Long) value);
        } else {
            contentValues.put(key, value + "");
        }
        return contentValues;
    }

    /**
     * Time and Long share INTEGER with Integer, Boolean maps to NUMERIC, and any unlisted class
     * falls back to TEXT.
     */
    public static String getSqlType(Class clazz) {
        if (clazz.equals(String.class)) {
            return SqlType.TEXT.name();
        } else if (clazz.equals(Integer.class)) {
            return SqlType.INTEGER.name();
        } else if (clazz.equals(Time.class)) {
            return SqlType.INTEGER.name();
        } else if (clazz.equals(Long.class)) {
            return SqlType.INTEGER.name();
        } else if (clazz.equals(Double.class)) {
            return SqlType.REAL.name();
        } else if (clazz.equals(Float.class)) {
            return SqlType.REAL.name();
        } else if (clazz.equals(Boolean.class)) {
            return SqlType.NUMERIC.name();
        }
        return SqlType.TEXT.name();
    }


    public enum SqlType {
        TEXT,
        INTEGER,
        REAL,
        NUMERIC
    }
}
