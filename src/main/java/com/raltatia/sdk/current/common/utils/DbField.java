package com.raltatia.sdk.current.common.utils;

/**
 * getVersionAdded decides which columns getUpgradeStatements adds for a version range.
 */
public interface DbField {
    /**
     * @return the database column name.
     */
    String getName();

    /**
     * @return the 'java' type this column will have.
     */
    Class getType();

    /**
     * @return the database version this column was added.
     */
    int getVersionAdded();
}
