package com.elnezo.cuebiqsdk.models.consent

enum class LocationPermissionStatus {
    ALWAYS,
    WHEN_IN_USE,
    DENIED
}
