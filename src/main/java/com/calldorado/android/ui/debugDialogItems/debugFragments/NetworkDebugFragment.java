/*
 * Shows a debug list of network events in a RecyclerView, with buttons to clear the stored log or
 * email it. On API 21 and above the list is loaded once from storage through DebugDialogUtils. On
 * older versions the fragment binds to AdLoadingService, starts with an empty list, replaces it
 * with the service's events once the connection arrives, and then keeps receiving pushes through a
 * NetworkListener. The resumed flag, set in onResume and cleared in onPause, decides whether those
 * updates reach the adapter. The bound flag decides whether onDestroy must unbind.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.consent.NetworkDebugAdapter;
import app.consent.NetworkListener;
import app.consent.NetworkModelList;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;

public class NetworkDebugFragment extends BaseDebugFragment {
    private static final String LOG_TAG = "k43";

    /**
     * Looked up in getView and used later by onPageSelected to scroll. It is null until the view
     * exists, which onPageSelected checks.
     */
    private RecyclerView recyclerView;
    /**
     * Shared by the list, the clear and email buttons and the service callbacks. Every update
     * replaces its whole list through setItems.
     */
    NetworkDebugAdapter adapter;

    /**
     * True only between onResume and onPause. List updates that arrive while it is false are
     * dropped, not queued.
     */
    private boolean resumed = false;
    /**
     * Set when bindService succeeds, so onDestroy unbinds only a live binding.
     */
    private boolean bound = false;

    public static NetworkDebugFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Network");
        NetworkDebugFragment fragment = new NetworkDebugFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        // BaseDebugFragment inflates this layout and then passes the result to getView.
        return R.layout.cdo_fragment_debug_network;
    }


    @Override
    protected View getView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_debug_network_rv);

        // From API 21 the saved models are read directly. Below that, the data comes from
        // AdLoadingService through serviceConnection.
        if(Build.VERSION.SDK_INT >= 21) {
            adapter = new NetworkDebugAdapter(getDebugActivity(), DebugDialogUtils.loadNetworkModels(getDebugActivity()));
        } else {
            Intent i = new Intent(getDebugActivity(), AdLoadingService.class);
            // BIND_AUTO_CREATE starts the service if needed, and the list is filled later in
            // onServiceConnected.
            bound = getDebugActivity().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            // Start with an empty list until the service is bound
            adapter = new NetworkDebugAdapter(getDebugActivity(), new NetworkModelList());

        }


        RecyclerView.LayoutManager layoutManager =  new LinearLayoutManager(getDebugActivity());
        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        // Reverse layout places item 0 at the bottom, with later items stacked above it.
        llm.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        final FloatingActionButton clearFab = (FloatingActionButton) view.findViewById(R.id.fab_clear);
        final FloatingActionButton emailFab = (FloatingActionButton) view.findViewById(R.id.fab_email);

        // The enabled and pressed states map to the same orange, so the buttons keep one colour
        // when pressed. The same list tints both buttons.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[]{
                ContextCompat.getColor(getDebugActivity(), R.color.cdo_orange),
                ContextCompat.getColor(getDebugActivity(), R.color.cdo_orange)
        };

        ColorStateList list = new ColorStateList(states, colors);
        clearFab.setBackgroundTintList(list);
        clearFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final AlertDialog alertDialog = new AlertDialog.Builder(getDebugActivity()).create();
                LayoutInflater li = getLayoutInflater();

                View convertView = li.inflate(R.layout.cdo_list, null);
                alertDialog.setView(convertView);
                alertDialog.setTitle("Clear all network logs");
                ListView lv = (ListView) convertView.findViewById(R.id.listView1);
                // Entries come from the network_items array, but the handler below never reads
                // position, so whichever entry is tapped performs the same full clear.
                String[] choices = getResources().getStringArray(R.array.network_items);

                // This local adapter shadows the field, which is why the code below writes
                // NetworkDebugFragment.this.adapter to reach the RecyclerView's adapter.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getDebugActivity(), android.R.layout.simple_list_item_1, choices);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // A new empty list replaces the stored models and, if the page is resumed,
                        // the items on screen.
                        final NetworkModelList networkModelList = new NetworkModelList();
                        {
                            // The save is skipped when the fragment is no longer attached to an
                            // activity.
                            if(getDebugActivity() != null) {
                                DebugDialogUtils.saveNetworkModels(getDebugActivity(), networkModelList);
                            }


                            if (resumed)
                                getDebugActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NetworkDebugFragment.this.adapter != null)
                                            NetworkDebugFragment.this.adapter.setItems(networkModelList);
                                    }
                                });

                            // The dialog closes and a Snackbar on the tapped button confirms the
                            // clear, even if the list on screen was not updated because the page
                            // was paused.
                            alertDialog.dismiss();
                            Snackbar.make(v, "Cleared logs", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });

                alertDialog.show();
            }
        });

        emailFab.setBackgroundTintList(list);
        emailFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Here adapter is the field, and nothing is sent when it holds no items list.
                if(adapter != null && adapter.getItems() != null) {
                    String[] TO = {"to@mail.example"};
                    String[] CC = {"cc@mail.example"};
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");

                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    emailIntent.putExtra(Intent.EXTRA_CC, CC);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Network issue");

                    // The body is a prompt for the user followed by the current items rendered
                    // with toFormattedString, so the email carries what the list holds at the
                    // moment of the tap.
                    String TEXT = "Describe the network problem or the scenario:\n" +
                            "\n\n --------------------------------\n" +
                            "Network log: \n" + adapter.getItems().toFormattedString();
                    emailIntent.putExtra(Intent.EXTRA_TEXT, TEXT);

                    try {
                        // A chooser lets the user pick a mail app. If no activity can handle the
                        // intent, a toast is shown instead.
                        getDebugActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getDebugActivity(),
                                "There is no email client installed.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        return view;
    }

    @Override
    public void onPageSelected() {
        // When the view and the items both exist, scrolls to the position equal to the item count.
        // Otherwise it only logs which of them is missing. onServiceConnected also calls it after
        // filling the list.
        if(recyclerView != null && adapter != null && adapter.getItems() != null) {
            DiagnosticLog.debug(LOG_TAG, "smoothScrollToPosition "+adapter.getItems().size());
            recyclerView.smoothScrollToPosition(adapter.getItems().size());
        } else {
            DiagnosticLog.debug(LOG_TAG, "recyclerView="+recyclerView+", networkModelsList=" + (adapter != null ? adapter.getItems() : null));
        }

    }

    @Override
    public String getFragmentName() {
        return "Network";
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onPause() {
        // resumed is cleared before super.onPause, so callbacks arriving after this stop posting
        // updates.
        this.resumed = false;
        super.onPause();
    }

    /**
     * Only ever connected by the bindService call in getView, so it is used only below API 21. It
     * expects the service to return an AdLoadingService.LocalBinder.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DiagnosticLog.debug(LOG_TAG, "Bound to AdLoadingService");
            AdLoadingService.LocalBinder binder = (AdLoadingService.LocalBinder) service;
            AdLoadingService s = binder.getService();

            bound = true;
            // Each push from the service is posted to the UI thread so the adapter changes only
            // there, and only while the page is resumed.
            s.setNetworkListener(new NetworkListener() {
                @Override
                public void onNetworkModelsUpdated(final NetworkModelList g) {
                    if (resumed)
                        getDebugActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null)
                                    adapter.setItems(g);
                            }
                        });
                }
            });
            s.refreshNetworkCallback();

            // Takes the events the service already holds, so the list fills without waiting for
            // the next push.
            final NetworkModelList events = s.getDebugEvents();
            if (resumed)
                getDebugActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null)
                            adapter.setItems(events);
                    }
                });
            // Scrolls now that the list may have content.
            onPageSelected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays registered after the service process dies, so onDestroy still unbinds.
            DiagnosticLog.debug(LOG_TAG, "unbinding from AdLoadingService");

        }
    };

    @Override
    public void onDestroy() {
        // Unbinds only if a binding was made. On API 21 and above no binding is started, so
        // bound stays false.
        if(bound) {
            getDebugActivity().unbindService(serviceConnection);
        }
        super.onDestroy();
    }
}
