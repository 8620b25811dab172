/*
 * Registers CMPRepositoryImpl with Koin as the CMPRepository; factory builds a new instance for
 * each injection.
 */
package weldavex.phoneblocker.data.cmp.di

import weldavex.phoneblocker.data.cmp.CMPRepositoryImpl
import weldavex.phoneblocker.domain.cmp.CMPRepository

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val cmpRepoModule = module {
    factory<CMPRepository> { CMPRepositoryImpl(androidContext()) }
}
