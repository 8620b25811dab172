package app.aftercall.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.calldorado.android.R;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView;
import com.calldorado.util.ViewUtil;

public final class MuteMicFeatureView extends CalldoradoFeatureView {
    private Context context;
    private Drawable icon;
    private boolean muted;
    Thread muteWatcher;

    public final View getRootView() {
        return null;
    }

    public final boolean isActionTab() {
        return true;
    }

    public final boolean shouldShow() {
        return getCallData(this.context).getPhoneState() == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    public MuteMicFeatureView(Context context) {
        super(context);
        this.muted = false;
        this.muteWatcher = new Thread() {
            public final void run() {
                try {
                    while (true) {
                        if (MuteMicFeatureView.this.getCallData(MuteMicFeatureView.this.context).getPhoneState() != TelephonyManager.CALL_STATE_IDLE) {
                            sleep(1000);
                            final AudioManager audioManager = (AudioManager) MuteMicFeatureView.this.context.getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setMode(AudioManager.MODE_IN_CALL);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public final void run() {
                                    if (!audioManager.isMicrophoneMute()) {
                                        Logger.debug("MuteMicViewPage", "run: false");
                                        MuteMicFeatureView.this.muted = false;
                                        if (MuteMicFeatureView.this.icon != null) {
                                            MuteMicFeatureView.this.icon.clearColorFilter();
                                        }
                                    } else {
                                        Logger.debug("MuteMicViewPage", "run: true");
                                        MuteMicFeatureView.this.muted = true;
                                        ViewUtil.changeDrawableColor(MuteMicFeatureView.this.icon, Color.WHITE);
                                    }
                                }
                            });
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.context = context.getApplicationContext();
        this.icon = AppCompatResources.getDrawable(context, R.drawable.cdo_ic_mic);
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final void onSelected() {
        Logger.debug("MuteMicViewPage", "onSelected: " + this.muted);
        if (!this.muted) {
            this.muted = true;
            this.icon = AppCompatResources.getDrawable(this.context, R.drawable.cdo_ic_microphone_on);
            ViewUtil.changeDrawableColor(this.icon, Color.WHITE);
            Toast makeText = Toast.makeText(this.context.getApplicationContext(), LocalizedStrings.getInstance(this.context).micMutedMessage, Toast.LENGTH_LONG);
            makeText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            makeText.show();
            StatsReceiver.broadCastWicClickEvent(this.context, "wic_microphone_muted");
        } else {
            this.muted = false;
            if (this.icon != null) {
                this.icon = AppCompatResources.getDrawable(this.context, R.drawable.cdo_ic_mic);
                this.icon.clearColorFilter();
            }
            Toast makeText2 = Toast.makeText(this.context.getApplicationContext(), LocalizedStrings.getInstance(this.context).micUnmutedMessage, Toast.LENGTH_SHORT);
            makeText2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            makeText2.show();
            StatsReceiver.broadCastWicClickEvent(this.context, "wic_microphone_unmuted");
        }
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setMicrophoneMute(this.muted);
        }
    }
}
