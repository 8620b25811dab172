package weldavex.phoneblocker.data.remoteconfig

/**
 * Keys of the firebase remote config.
 * [value] is the name of the key in the firebase remote config.
 */
sealed class RemoteConfigKey(val value: String) {
    /**
     * value must equal the remote parameter name, or only defaults apply.
     */
    object CMPenabled : RemoteConfigKey("cmp_enabled")
}
