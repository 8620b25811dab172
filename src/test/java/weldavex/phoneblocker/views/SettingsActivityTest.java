package weldavex.phoneblocker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calldorado.blocking.BlockingState;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.utils.SharedPreference;

/** The settings screen stores its choices and hands them on to the blocking rules; it opens the SDK settings and links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void blockingMethodAndPrivateNumbers() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        TextView method = activity.findViewById(R.id.textView_blockMethod);
        assertEquals(activity.getString(R.string.hang_up), method.getText().toString());

        activity.findViewById(R.id.layout_blockMethod).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) prefs.getBlockingMethod());
        assertEquals(activity.getString(R.string.mute), method.getText().toString());

        SwitchMaterial privateNumbers = activity.findViewById(R.id.switch_blockPrivate);
        assertFalse(prefs.getBlockingPrivateNumbers());
        privateNumbers.performClick();
        assertTrue(prefs.getBlockingPrivateNumbers());
    }

    @Test
    public void contactsOnlyDateFormatAndLinks() {
        BlockingProbe.init(RuntimeEnvironment.getApplication());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SwitchMaterial) activity.findViewById(R.id.switch_blockExceptContacts)).performClick();
        assertEquals(BlockingState.WHITELIST_BLOCKING, BlockingProbe.state());

        ((RadioButton) activity.findViewById(R.id.radioBtn_monthFirst)).performClick();
        assertTrue(new SharedPreference(activity).getDateFormatSharedPref());

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.linearLayout_callInfSettings).performClick();
        assertEquals(com.calldorado.ui.settings.SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.linearLayout_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        activity.findViewById(R.id.linearLayout_termsConditions).performClick();
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
    }
}
