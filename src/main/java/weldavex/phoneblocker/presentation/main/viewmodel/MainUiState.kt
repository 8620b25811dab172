package weldavex.phoneblocker.presentation.main.viewmodel

/**
 * UI state of the Main screen
 */
data class MainUiState(

    val state: MainState = MainState.Initialising

)
