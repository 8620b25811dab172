/*
 * Models whether an advertising ID could be read: Unavailable, or Available with the ID string and
 * a Status derived from the limit-ad-tracking flag.
 */
package com.elnezo.cuebiqsdk.models.consent

sealed class GAID {
    object Unavailable : GAID()
    data class Available(val gaid: String, val status: Status) : GAID()

    enum class Status {
        Enabled,
        Disabled;

        companion object {

            /**
             * Inverts the flag: limit-ad-tracking true gives Disabled, false gives Enabled.
             */
            fun getGaidStatus(isLimitAdTrackingEnabled: Boolean) = if (isLimitAdTrackingEnabled) {
                Disabled
            } else {
                Enabled
            }

        }
    }

    companion object {

        fun available(gaid: String, status: Status): GAID = Available(gaid, status)
        fun unavailable(): GAID = Unavailable
    }
}
