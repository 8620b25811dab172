/*
 * An in-app-update activity base that makes each subclass expose its view model and bind to it
 * during creation.
 */
package weldavex.phoneblocker.presentation.base

import android.os.Bundle
import com.calldorado.inappupdate.InAppUpdateActivity
import weldavex.phoneblocker.presentation.base.viewmodel.BaseViewModel

abstract class BaseInAppUpdateActivity<T : BaseViewModel<*>> : InAppUpdateActivity() {

    abstract fun getViewModel(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the activity is set up before the subclass binds to its
        // view model.
        bindViewModel()
    }

    protected abstract fun bindViewModel()
}
