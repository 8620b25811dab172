/*
 * Action tab that toggles ringtone muting during an incoming call that is still ringing. Each
 * selection flips the muted flag, swaps the icon between the mute and unmute drawables, shows a
 * short toast near the top of the screen and sends a click statistic. It then pushes the new state
 * to both the phone state data and the call manager. The tab is offered only while the call data
 * reports an incoming call in the ringing state.
 */
package app.aftercall.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView;
import com.calldorado.util.ViewUtil;

public final class MuteRingtoneFeatureView extends CalldoradoFeatureView {
    private Context appContext;
    /**
     * Local toggle state; every new view starts unmuted, whatever state is held elsewhere.
     */
    private boolean muted = false;
    private Drawable icon;

    public MuteRingtoneFeatureView(Context context) {
        super(context);

        appContext = context.getApplicationContext();
        icon = AppCompatResources.getDrawable(context, R.drawable.cdo_ic_mute);
    }

    @Override
    public boolean shouldShow() {
        Logger.log("MuteRingtoneViewPage", "shouldShow: " + getCallData(appContext).getPhoneState());
        // Both checks read the same call data, so once an incoming call is answered or ended the
        // tab is no longer shown.
        return getCallData(appContext).isIncoming() && getCallData(appContext).getPhoneState() == TelephonyManager.CALL_STATE_RINGING;
    }

    @Override
    public void onSelected() {
        if (!muted) {
            muted = true;
            // The unmute icon shows the action available next and is tinted white; the mute icon
            // restored in the other branch has its color filter cleared instead.
            icon = AppCompatResources.getDrawable(appContext, R.drawable.cdo_ic_unmute);
            ViewUtil.changeDrawableColor(icon, Color.WHITE);

            Toast toast = Toast.makeText(appContext.getApplicationContext(), LocalizedStrings.getInstance(appContext).ringtoneMutedMessage, Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            toast.show();

            StatsReceiver.broadCastWicClickEvent(appContext, "wic_ringtone_muted");
        } else {
            muted = false;
            // The reload is skipped when icon is null, so getIcon keeps returning null in that
            // case.
            if (icon != null) {
                icon = AppCompatResources.getDrawable(appContext, R.drawable.cdo_ic_mute);
                icon.clearColorFilter();
            }
            Toast toast = Toast.makeText(appContext.getApplicationContext(), LocalizedStrings.getInstance(appContext).ringtoneUnmutedMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            toast.show();

            StatsReceiver.broadCastWicClickEvent(appContext, "wic_ringtone_unmuted");
        }

        // Runs after either branch, so both holders receive the flag exactly as it was just
        // toggled.
        CalldoradoApplication.getInstance(appContext).getPhoneStateData().setMutePressed(muted);
        com.calldorado.phone.PhoneCallManager.getInstance(appContext).setMuted(muted);
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public View getRootView() {
        // Supplies no content view; this tab does its work in onSelected.
        return null;
    }

    @Override
    public boolean isActionTab() {
        return true;
    }

}
