package com.elnezo.cuebiqsdk.sdk2.models

/**
 * Class containing a log of the current situation of the application.
 * Basically, it contain the data we have until now.
 *
 * @param infoList [InfoList] struct.
 * @param auth [Auth] struct.
 * @param device [Device] struct.
 */
data class Buffer(
        var infoList: InfoList,
        val auth: Auth,
        val device: Device
)
