/*
 * Raw mirror of the location service status with ON, OFF and UNKNOWN, converted by name in both
 * directions.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.consent.LocationServiceStatus

enum class LocationServiceStatusRawV1 {
  ON,
  OFF,
  UNKNOWN;

  companion object {
    fun fromModel(serviceStatus: LocationServiceStatus): LocationServiceStatusRawV1 {
      return when(serviceStatus) {
        LocationServiceStatus.ON -> ON
        LocationServiceStatus.OFF -> OFF
        LocationServiceStatus.UNKNOWN -> UNKNOWN
      }
    }
  }
}


/**
 * Declared as an extension rather than a member; the when is exhaustive, so a new constant needs a
 * new branch here.
 */
fun LocationServiceStatusRawV1.toModel(): LocationServiceStatus {
  return when (this) {
    LocationServiceStatusRawV1.ON -> LocationServiceStatus.ON
    LocationServiceStatusRawV1.OFF -> LocationServiceStatus.OFF
    LocationServiceStatusRawV1.UNKNOWN -> LocationServiceStatus.UNKNOWN
  }
}
