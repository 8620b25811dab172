/*
 * Restarts BlockerService on any broadcast it receives by stopping it and then starting it again
 * with the same explicit intent.
 */
package weldavex.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import weldavex.service.BlockerService;

public class OnUpgradeReciver extends BroadcastReceiver 
{
   @Override
    public void onReceive(Context context, Intent intent) 
    {	
	   Intent intentService = new Intent(context, BlockerService.class);
	   context.stopService(intentService);
	   context.startService(intentService);
    }
}
