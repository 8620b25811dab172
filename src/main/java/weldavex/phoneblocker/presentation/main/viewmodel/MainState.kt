/*
 * The home screen's steps. Only Ready carries flags, and all of them except
 * appLovinAdsInAppAllowed default to false.
 */
package weldavex.phoneblocker.presentation.main.viewmodel

sealed interface MainState {
    object Initialising : MainState
    object StartOptin : MainState
    object ShowCMPConsentDialog : MainState
    data class Ready(
        val appLovinAdsInAppAllowed: Boolean,
        val personalisedAdsInCdoAllowed: Boolean = false,
        val showCMPOptionInMenu: Boolean = false,
    ) : MainState
}
