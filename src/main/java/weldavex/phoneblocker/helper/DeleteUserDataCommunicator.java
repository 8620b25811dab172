package weldavex.phoneblocker.helper;

import android.content.Context;
import android.util.Log;

import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;
import com.calldorado.util.third_party.ThirdPartyListener;
import com.elnezo.cuebiqsdk.ElnezoSDK;

import weldavex.phoneblocker.OutLogicHelper;
import weldavex.phoneblocker.R;

/**
 * Called to wipe user data at the partners and report one combined result.
 */
public class DeleteUserDataCommunicator extends CalldoradoThirdPartyCleaner {

    public static final String TAG = "DeleteUserDataCommunicator";

    /**
     * Deletes the user data at the used partners and reports the result of the OutLogic
     * deletion to the passed in listener via onAllDone() or onAllFail().
     *
     * @param context
     * @param listener
     */
    @Override
    public void doCleaningWork(Context context, ThirdPartyListener listener) {
        Log.d(TAG, "doCleaningWork: ");
        // ObraZo data is cleared first. OutLogic deletion runs whether that succeeded or not,
        // and only the OutLogic outcome decides between onAllDone and onAllFail.
        ThirdParties.deleteUserData(context, deleteSuccesfull -> {
            Log.d(TAG, "deleteSuccesfull: " + deleteSuccesfull);
            // On a successful clear, Elnezo is also told that consent was withdrawn through the
            // settings flow.
            if(deleteSuccesfull){
                //Inform Elnezo that the consent was deleted.
                ElnezoSDK.userUpdatedConsentGranting(context, false, ElnezoSDK.RegulationConsentFlow.SETTINGS,  context.getResources().getString(R.string.cdo_delete_data_string));
                //OutLogic delete userdata method
                OutLogicHelper olHelper = new OutLogicHelper();
                olHelper.deleteUserDataOutLogic(out_deleteSuccesfull -> {
                    Log.d(TAG, "OutLogicHelper deleteSuccesfull: " + out_deleteSuccesfull);
                    if(out_deleteSuccesfull){
                        listener.onAllDone();
                    } else {
                        listener.onAllFail();
                    }
                }, context);
            } else {
                //OutLogic delete userdata method
                OutLogicHelper olHelper = new OutLogicHelper();
                // A failed ObraZo clear followed by a successful OutLogic delete still reports
                // onAllDone.
                olHelper.deleteUserDataOutLogic(out_deleteSuccesfull -> {
                    Log.d(TAG, "OutLogicHelper deleteSuccesfull: " + out_deleteSuccesfull);
                    if(out_deleteSuccesfull){
                        listener.onAllDone();
                    } else {
                        listener.onAllFail();
                    }
                }, context);
            }
        });

    }
}
