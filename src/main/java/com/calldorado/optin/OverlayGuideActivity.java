package com.calldorado.optin;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.calldorado.optin.databinding.ActivityOverlayGuide11Binding;

/**
 * Shown by the overlay page on top of the system's overlay settings: it shows which app to switch
 * on there, and closes at the first touch.
 */
public class OverlayGuideActivity extends AppCompatActivity {

    private ActivityOverlayGuide11Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_overlay_guide_11);
        try {
            PackageManager pm = getPackageManager();
            binding.overlayGuideAppIconTop.setImageDrawable(pm.getApplicationIcon(getPackageName()));
            binding.overlayGuideAppIconBottom.setImageDrawable(pm.getApplicationIcon(getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        binding.overlayGuideAppNameBottom.setText(Utils.getAppName(this));
        binding.overlayRoot.setOnClickListener(v -> finish());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
