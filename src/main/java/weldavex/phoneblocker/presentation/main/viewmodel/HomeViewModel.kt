/*
 * Walks the home screen through steps in a fixed order: an optional opt-in, then the consent
 * dialog if it is enabled, then a Ready state with ad permissions. The screen calls
 * onOptinFinished, onConsentCompleted or onConsentError as each step ends. Every path ends in
 * setState, which reads the stored consents and publishes Ready.
 */
package weldavex.phoneblocker.presentation.main.viewmodel

import androidx.lifecycle.viewModelScope
import weldavex.phoneblocker.domain.cmp.AdditionalConsentProvider
import weldavex.phoneblocker.domain.cmp.usecases.GetAdditionalConsentsUseCase
import weldavex.phoneblocker.domain.remoteconfig.usecases.IsCmpEnabledUseCase
import weldavex.phoneblocker.presentation.base.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(
    private val shouldShowOptin: Boolean,
    private val isCmpEnabledUseCase: IsCmpEnabledUseCase,
    private val getAdditionalConsentsUseCase: GetAdditionalConsentsUseCase,
) : BaseViewModel<MainUiState>(MainUiState()) {

    init {
        // Runs at construction, so the first step is chosen without the screen asking.
        prepare()
    }

    private fun prepare() {
        viewModelScope.launch(Dispatchers.IO) {
            // With the flag set, the consent check waits for onOptinFinished.
            if (shouldShowOptin) {
                updateUiState { it.copy(state = MainState.StartOptin) }
            } else {
                presentCMPIfNeeded()
            }
        }
    }

    private suspend fun presentCMPIfNeeded() {
        // When enabled, Ready waits until the screen reports the dialog's outcome.
        if (isCmpEnabledUseCase.execute()) {
            updateUiState { it.copy(state = MainState.ShowCMPConsentDialog) }
        } else {
            setState()
        }
    }

    private fun setState(failedCMP: Boolean = false) {
        viewModelScope.launch {
            val entity = getAdditionalConsentsUseCase.execute()
            val appLovinAdsInAppAllowed =
                entity.inAppConsentsGiven.contains(AdditionalConsentProvider.AppLovin)
            val personalisedAdsInCdoAllowed = entity.allowPersonalisedAdsInCdo
            // Asked again here so the menu shows the consent option only when it is enabled.
            val showCMPOptionInMenu = isCmpEnabledUseCase.execute()

            updateUiState {
                it.copy(
                    state = MainState.Ready(
                        appLovinAdsInAppAllowed = appLovinAdsInAppAllowed,
                        personalisedAdsInCdoAllowed = personalisedAdsInCdoAllowed,
                        showCMPOptionInMenu = showCMPOptionInMenu,
                    )
                )
            }
        }
    }

    fun onOptinFinished() {
        viewModelScope.launch(Dispatchers.IO) { presentCMPIfNeeded() }
    }

    fun onConsentCompleted() {
        setState()
    }

    fun onConsentError() {
        setState(failedCMP = true)
    }
}
