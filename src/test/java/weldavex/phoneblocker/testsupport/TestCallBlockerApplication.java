package weldavex.phoneblocker.testsupport;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.room.MultiInstanceInvalidationService;

import org.robolectric.shadows.ShadowContentResolver;

import weldavex.phoneblocker.CallBlockerApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's application as the tests and the start command create it (named in robolectric.properties):
 * CallBlockerApplication itself, with Room's multi-instance invalidation service bound as Android binds it, since
 * Robolectric runs no service on a bind; the blocking database binds it while the application starts. The content
 * providers the manifest declares are created before it starts, as Android creates them, which Robolectric leaves out.
 */
public class TestCallBlockerApplication extends CallBlockerApplication {

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MultiInstanceInvalidationService.class),
                new MultiInstanceInvalidationService().onBind(new Intent()));
        super.onCreate();
    }
}
