/*
 * Declares compile-time string constants for the end-user license agreement, partner data transfer
 * and privacy policy pages.
 */
package com.calldorado.optin

const val EULA_URL = "https://legal.vendor.example/end-user-license-agreement/"
const val PARTNER_URL = "https://legal.vendor.example/privacy-policy#transfer-of-data"
const val PRIVACY_POLICY_URL = "https://legal.vendor.example/privacy-policy/"
