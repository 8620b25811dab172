/*
 * Maps each raw service status back to the same-named model constant; it has to be internal
 * because its receiver enum is internal.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationServiceStatus

internal fun LocationServiceStatusRawV1.toModel(): LocationServiceStatus = when (this) {
    LocationServiceStatusRawV1.ON ->
        LocationServiceStatus.ON
    LocationServiceStatusRawV1.OFF ->
        LocationServiceStatus.OFF
    LocationServiceStatusRawV1.UNKNOWN ->
        LocationServiceStatus.UNKNOWN
}
