/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps): not served by any registry here. A plain
 * in-memory map: it keeps what the app puts on it and shows a plain view; it draws no tiles.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        // Like the real map view: a control holder (id 1) whose parent also holds the my-location button (id 2).
        RelativeLayout controls = new RelativeLayout(inflater.getContext());
        View holder = new View(inflater.getContext());
        holder.setId(1);
        controls.addView(holder, new RelativeLayout.LayoutParams(0, 0));
        ImageView myLocationButton = new ImageView(inflater.getContext());
        myLocationButton.setId(2);
        myLocationButton.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(96, 96);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        controls.addView(myLocationButton, buttonParams);
        root.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        map = new GoogleMap(myLocationButton);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    /** The callback runs on the main thread once the map's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) deliver();
    }

    private void deliver() {
        handler.post(() -> {
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
            pending.clear();
            for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
        });
    }
}
