/*
 * Raw location status that is either unknown or known, where known carries both the service and
 * permission status, tagged for Jackson polymorphic JSON.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Jackson writes and reads a "type" property whose value "unknown" or "known" picks the subclass,
 * e.g. {"type":"known", ...} becomes Known.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(name = "unknown", value = LocationStatusRawV2.Unknown::class),
    JsonSubTypes.Type(name = "known", value = LocationStatusRawV2.Known::class)
)
sealed class LocationStatusRawV2 {

  object Unknown : LocationStatusRawV2() {
    /**
     * Any instance of the Unknown class counts as equal, so a separately created instance compares
     * equal to the object.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false
      return true
    }

    override fun hashCode(): Int = javaClass.hashCode()
  }

  data class Known(
      val locationServiceStatus: LocationServiceStatusRawV1,
      val locationPermissionStatus: LocationPermissionStatusRawV1
  ) : LocationStatusRawV2()
}
