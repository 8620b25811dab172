/*
 * A startup initializer that gives CoroutineLauncher its dispatcher on every start, then, when
 * PhoneManufacturerGuard reports no restriction, stores the application context and the default
 * config before launching StartupTask on the application scope. Both values are assigned first, so
 * they are in place before the task is launched. On restricted devices only the dispatcher is set.
 */
package com.calldorado.lookup.contentprovider;

import android.content.Context;

import com.calldorado.lookup.device.guard.PhoneManufacturerGuard;
import com.calldorado.lookup.app.AppContextHolder;
import com.calldorado.lookup.app.DefaultConfig;
import com.calldorado.lookup.platform.components.StartupInitializer;
import com.calldorado.lookup.coroutines.ApplicationScopeProvider;
import com.calldorado.lookup.coroutines.internal.launch.CoroutineLauncher;
import com.calldorado.lookup.config.ConfigStore;
import com.calldorado.lookup.startup.DispatcherWrapper;
import com.calldorado.lookup.startup.StartupTask;
import com.calldorado.lookup.dispatch.DispatcherHolder;

public final class EmojiProvider extends StartupInitializer {
    @Override
    public final void initialize(Context context) {
        // Install the dispatcher, then, unless restricted, store the app context and launch the startup task
        CoroutineLauncher.dispatcher = new DispatcherWrapper(new DispatcherHolder());
        if (!PhoneManufacturerGuard.isRestricted()) {
            Context appContext = AppContextHolder.appContext;
            AppContextHolder.appContext = context.getApplicationContext();
            ConfigStore.config = DefaultConfig.config;
            CoroutineLauncher.launch(ApplicationScopeProvider.getScope(), null, new StartupTask(context, true, null), 3);
        }
    }
}
