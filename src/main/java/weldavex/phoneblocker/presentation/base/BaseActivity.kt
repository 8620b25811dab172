/*
 * Supplies getViewModel from a Koin view model of the class passed in, built with parameters from
 * viewModelParams.
 */
package weldavex.phoneblocker.presentation.base

import weldavex.phoneblocker.presentation.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModelForClass
import org.koin.core.parameter.ParametersHolder
import kotlin.reflect.KClass

abstract class BaseActivity<T : BaseViewModel<*>>(
    viewModelClass: KClass<T>
) : BaseInAppUpdateActivity<T>() {

    /**
     * Being lazy, the lookup runs on the first getViewModel call, so viewModelParams must be ready
     * by then.
     */
    private val viewModelInstance: T by lazy {
        viewModelForClass(
            clazz = viewModelClass,
            parameters = { viewModelParams() }
        ).value
    }

    abstract fun viewModelParams(): ParametersHolder

    override fun getViewModel(): T {
        return viewModelInstance
    }
}
