/*
 * Holds an IpAddress as a bare string for the raw layer and converts it back and forth.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.collection.IpAddress

data class IpAddressRawV1(val ip: String) {

  /**
   * Rebuilds the model straight from the stored string, with no check here.
   */
  fun toModel(): IpAddress = IpAddress.unsafeConstructor(ip)

  companion object {
    fun fromModel(ipAddress: IpAddress): IpAddressRawV1 {
      return IpAddressRawV1(ipAddress.ip)
    }
  }
}
