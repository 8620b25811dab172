/*
 * Performs the third-party data deletion that the cleaner base class asks for: doCleaningWork runs
 * ThirdParties.deleteUserData and answers the listener with the outcome. On success, it also
 * reports consent as withdrawn to ElnezoSDK under the SETTINGS flow before signalling completion.
 * On failure, it signals failure and leaves consent alone.
 */
package weldavex.new_design.helper;

import android.content.Context;
import android.util.Log;

import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;
import com.calldorado.util.third_party.ThirdPartyListener;
import com.elnezo.cuebiqsdk.ElnezoSDK;

import weldavex.phoneblocker.R;

public class DeleteUserDataCommunicator extends CalldoradoThirdPartyCleaner {
    @Override
    public void doCleaningWork(Context context, ThirdPartyListener thirdPartyListener) {
        Log.d(TAG, "doCleaningWork: ");
        ThirdParties.deleteUserData(context, new ThirdParties.DeleteDataListner() {
            @Override
            public void deleteSuccesfull(boolean success) {
                Log.d(CalldoradoThirdPartyCleaner.TAG, "deleteSuccesfull: " + success);
                if(success){

                    // Uses the same delete-data text and SETTINGS flow that ElnezoInitClass maps
                    // to stored flow 2.
                    ElnezoSDK.userUpdatedConsentGranting(context,false,ElnezoSDK.RegulationConsentFlow.SETTINGS, context.getResources().getString(R.string.cdo_delete_data_string));
                    // Each callback ends in exactly one of onAllDone or onAllFail.
                    thirdPartyListener.onAllDone();
                }else{
                    thirdPartyListener.onAllFail();
                }
            }
        });
    }
}
