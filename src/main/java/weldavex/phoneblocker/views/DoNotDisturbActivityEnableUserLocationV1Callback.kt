package weldavex.phoneblocker.views

/**
 * A no-op callback.
 */
internal object DoNotDisturbActivityEnableUserLocationV1Callback : () -> Unit {
    /**
     * One shared, stateless instance, so every caller can reuse it.
     */
    override fun invoke() { /* No-op */
    }
}
