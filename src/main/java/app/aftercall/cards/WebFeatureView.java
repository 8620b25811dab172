/*
 * Action tab that, when selected, opens a fixed web address in whichever app handles view intents.
 * It shows a browser icon and has no content view of its own.
 */
package app.aftercall.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.calldorado.android.R;
import com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView;

public class WebFeatureView extends CalldoradoFeatureView {
    public static final String TAG = "vTU";
    private Context context;


    public WebFeatureView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onSelected() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
        startActivity(browserIntent);
    }

    @Override
    public Drawable getIcon() {
        // Loads the drawable anew on every call instead of caching it.
        return AppCompatResources.getDrawable(context, R.drawable.cdo_ic_browser);
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public boolean isActionTab() {
        return true;
    }

}
