/*
 * Collects shared names and values: a database version, the preference file and its keys, the
 * notification channel and ID for the upgrade service, and table and database names.
 */
package com.calldorado.blocking.utils

internal const val DATABASE_VERSION_CODE = 6
/**
 * PreferencesManager opens this file, so renaming it would leave values already saved under the
 * old name unread.
 */
internal const val PREF_FILE_NAME = "cdo_preferences"

internal const val PREF_SHOULD_BLOCK_HIDDEN = "shouldBlockHidden"
internal const val PREF_SHOULD_BLOCK_CONTACTS = "shouldBlockContacts"
internal const val PREF_BLOCK_TYPE = "blockType"
internal const val PREF_WHITELIST_ACTIVE_PROFILE = "whitelistActiveProfile"
internal const val PREF_BLOCKING_STATE = "blockingState"
internal const val PREF_SHOULD_BLOCK_INTERNATIONAL_NR = "shouldBlockInternationalNr"
internal const val PREF_BLOCKING_ACTIVITY_CLASS_NAME = "pref_blocking_activity_class_name"

/**
 * Used both to create the channel and to build the notification, so the two must keep the same
 * value.
 */
internal const val CHANNEL_ID = "65264"

/**
 * Shared by startForeground and the cancel in removeNotification; the cancel only clears the
 * notification if both use this same value.
 */
internal const val NOTIFICATION_ID = 556677



internal const val TABLE_REMINDERS_NAME = "reminders"
internal const val TABLE_INCOMPLETE_CALL_HISTORY_NAME = "incomplete_call_history"
internal const val TABLE_LAST_CALLER_NAME = "last_caller"
internal const val TABLE_CONTACT_NAME = "contacts"
internal const val TABLE_BLOCKING_BLACKLIST = "blocking_blacklist"
internal const val TABLE_BLOCKING_WHITELIST = "blocking_whitelist"
internal const val TABLE_BLOCKING_PREFIX = "blocking_prefix"
internal const val TABLE_BLOCKING_NUMBER_STARTING_WITH = "blocking_number_starting_with"

internal const val OLD_BLACKLIST_DB_NAME = "cdoblockdb"
internal const val OLD_WHITELIST_DB_NAME ="cdoblockwhitedb"
