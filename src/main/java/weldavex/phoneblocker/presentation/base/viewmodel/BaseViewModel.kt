package weldavex.phoneblocker.presentation.base.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A view model holding one UI state. Subclasses change it with updateUiState (safe from any thread); screens
 * observe uiState.
 */
abstract class BaseViewModel<S>(initialState: S) : ViewModel() {

    private val _uiState = MutableStateFlow(initialState)

    val uiState: StateFlow<S> = _uiState.asStateFlow()

    protected fun updateUiState(transform: (S) -> S) {
        _uiState.update(transform)
    }
}
