/*
 * Raw mirror of the location permission status, with one constant per model value and mappings
 * both ways.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.consent.LocationPermissionStatus

enum class LocationPermissionStatusRawV1 {
  WHEN_IN_USE,
  ALWAYS,
  DENIED;

  /**
   * The mapping is by matching names, so adding a constant on either side breaks these exhaustive
   * whens until both are updated.
   */
  fun toModel(): LocationPermissionStatus = when (this) {
    LocationPermissionStatusRawV1.WHEN_IN_USE -> LocationPermissionStatus.WHEN_IN_USE
    LocationPermissionStatusRawV1.ALWAYS -> LocationPermissionStatus.ALWAYS
    LocationPermissionStatusRawV1.DENIED -> LocationPermissionStatus.DENIED
  }


  companion object {
    /**
     * Inverse of toModel, so a round trip returns the same constant.
     */
    fun fromModel(permission: LocationPermissionStatus): LocationPermissionStatusRawV1 = when (permission) {
      LocationPermissionStatus.WHEN_IN_USE -> WHEN_IN_USE
      LocationPermissionStatus.ALWAYS -> ALWAYS
      LocationPermissionStatus.DENIED -> DENIED
    }
  }
}
