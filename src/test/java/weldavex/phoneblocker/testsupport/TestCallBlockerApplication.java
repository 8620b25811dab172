package weldavex.phoneblocker.testsupport;

import android.content.ComponentName;
import android.content.Intent;

import androidx.room.MultiInstanceInvalidationService;

import weldavex.phoneblocker.CallBlockerApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's application as the tests and the start command create it (named in robolectric.properties):
 * CallBlockerApplication itself, with Room's multi-instance invalidation service bound as Android binds it, since
 * Robolectric runs no service on a bind; the blocking database binds it while the application starts.
 */
public class TestCallBlockerApplication extends CallBlockerApplication {

    @Override
    public void onCreate() {
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MultiInstanceInvalidationService.class),
                new MultiInstanceInvalidationService().onBind(new Intent()));
        super.onCreate();
    }
}
