/*
 * Koin registration for the home screen's view model, with the opt-in flag passed in at request
 * time and both use cases taken from the container.
 */
package weldavex.phoneblocker.presentation.main.di

import weldavex.phoneblocker.domain.cmp.usecases.GetAdditionalConsentsUseCase
import weldavex.phoneblocker.domain.remoteconfig.usecases.IsCmpEnabledUseCase
import weldavex.phoneblocker.presentation.main.viewmodel.HomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val mainFeatureModule = module {
    // Whoever requests this view model must pass the Boolean as a parameter.
    viewModel { (shouldShowOptin: Boolean) ->
        HomeViewModel(
            shouldShowOptin = shouldShowOptin,
            isCmpEnabledUseCase = get<IsCmpEnabledUseCase>(),
            getAdditionalConsentsUseCase = get<GetAdditionalConsentsUseCase>(),
        )
    }
}
