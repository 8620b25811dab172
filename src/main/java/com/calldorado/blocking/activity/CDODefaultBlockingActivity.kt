/*
 * Opens the blocking screen by building a repository from the shared dependency manager's
 * preferences and DAOs on each creation, wrapping it in a ViewModel and handing that to the
 * Compose content.
 */
package com.calldorado.blocking.activity

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import com.calldorado.blocking.CalldoradoBlocking

class CDODefaultBlockingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pm = CalldoradoBlocking.mDependencyManager.mPreferencesManager
        val bpd = CalldoradoBlocking.mDependencyManager.mBlockingPrefixDao
        val bbd = CalldoradoBlocking.mDependencyManager.mBlockingBlacklistDao
        val blockingRepo = BlockingActivityRepository(
            mContext = this,
            mPreferencesManager = pm,
            mBlockingPrefixDao = bpd,
            mBlockingBlacklistDao = bbd
        )
        // It is created directly, not through a ViewModelProvider, so it is not kept across
        // configuration changes: each onCreate builds a new one with freshly read settings.
        val blockingVm = BlockingActivityViewModel(repository = blockingRepo)

        setContent {
            CDODefaultBlockingActivityCompose(
                viewModel = blockingVm,
                closeBlockingActivity = {
                    finish()
                }
            )
        }
    }
}
