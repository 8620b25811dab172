package weldavex.phoneblocker.testsupport;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.impl.WorkManagerImpl;

import org.koin.core.context.GlobalContext;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates the application afresh for every test but keeps one JVM (and its statics): the process-wide
 * state that CallBlockerApplication.onCreate sets up once per process, Koin, WorkManager and the LocalBroadcastManager
 * that holds its receivers, is let go before each
 * test's application is created, as a new process would start without it. Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class ProcessStateReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        GlobalContext.INSTANCE.stopKoin();
        WorkManagerImpl.setDelegate(null);
        try {
            java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
