/*
 * Starts Koin for the app with the application context and the CMP, remote config and main feature
 * modules, so later injections can resolve their definitions.
 */
package weldavex.phoneblocker.di

import android.app.Application
import weldavex.phoneblocker.data.cmp.di.cmpRepoModule
import weldavex.phoneblocker.data.remoteconfig.di.remoteConfigRepoModule
import weldavex.phoneblocker.domain.cmp.di.cmpDomainModule
import weldavex.phoneblocker.domain.remoteconfig.di.remoteConfigDomainModule
import weldavex.phoneblocker.presentation.main.di.mainFeatureModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class KoinHelper {
    companion object {
        /**
         * startKoin throws if Koin is already running, so this must run only once per process.
         */
        fun start(app: Application) {
            startKoin {
                // Definitions that ask for an Android context receive the application context.
                androidContext(app.applicationContext)
                modules(
                    cmpDomainModule,
                    cmpRepoModule,
                    remoteConfigDomainModule,
                    remoteConfigRepoModule,
                    mainFeatureModule,
                )
            }
        }
    }
}
