package com.calldorado.android;

import android.content.Context;
import android.os.AsyncTask;

import com.calldorado.util.AppIconLoader;

/**
 * Class helps to periodically check for network connection. It uses an asynchronous calling thread to run the checks.
 * 
 */
public class NetworkPollTask extends AsyncTask {

	private static final String TAG = "in";
    private boolean connected = false;
    private NetworkCallback callback;
    private boolean callbackDelivered = false;
    private Context context;

    private final long maxSleepTime = 1024000L;
    private long sleepTime = 100L;

    /**
     * Creates a new instance of {@link NetworkPollTask}.
     * @param context The android {@link Context}.
     * @param callback The {@link NetworkCallback} callback used for notifying subscribers when the network state has changed.
     */
    public NetworkPollTask(Context context, NetworkCallback callback){
        this.context = context;
        this.callback = callback;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return pollNetwork();
    }


    @Override
    protected void onPostExecute(Object status) {
        connected = (Boolean) status;
        DiagnosticLog.info(TAG, "Post Execute - Network connected? "+connected);
    	if(callback != null && !callbackDelivered){
        	callbackDelivered = true;
        	callback.onConnectivityChanged(connected);
    	}
    }


	private Boolean pollNetwork(){
    	while(!connected && !isCancelled()) {
    		try{
    			DiagnosticLog.debug(TAG, "Polling network - isNetworkConnected="+connected);
    			if(AppIconLoader.isNetworkConnected(context)){
    				connected = true;
    				DiagnosticLog.debug(TAG, "Polling network - isNetworkConnected="+connected);
    				return connected;    				
    			}
				DiagnosticLog.info(TAG, "SleepTime="+sleepTime);
    			Thread.sleep(sleepTime);
    			// Increase it exponentially until the maximum is passed
            	if(sleepTime < maxSleepTime){
            		sleepTime *= 2;
            		DiagnosticLog.info(TAG, "Increasing sleeptime exponentially");
            	}
    		}
    		catch(InterruptedException e){
				Thread.interrupted();
			}

    	}
    	return connected;
    }
}
