/*
 * Walks the user through finding a way this device lets the app answer and hang up calls, trying
 * one strategy at a time on real incoming calls. onCreate stops BlockerService, probes the hidden
 * ITelephony interface, builds the fake headset intents, registers a phone-state receiver and
 * picks the first strategy of each kind. answerCall and endCall apply whichever strategy is
 * current; the timeout messages clear the static fixed flags when a step does not take effect in
 * time. updateStatus then advances to the next strategy or ends the setup. On success the chosen
 * flags are saved to default SharedPreferences, and onDestroy starts BlockerService again.
 */
package weldavex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import weldavex.common.Report;
import weldavex.dialog.CustomAlert;
import weldavex.phoneblocker.R;
import weldavex.reciver.SetupAnswerHangupCallReciver;
import weldavex.service.BlockerService;

import java.lang.reflect.Method;

public class SetupAnswerHangupActivity extends MenuActivity {

    /**
     * Used as Message.what for the delayed timeout messages, so each kind can be removed
     * separately.
     */
    public static final int MSG_ANSWER_FAIL = 1;
    public static final int MSG_HANGUP_FAIL = 2;

    /**
     * Public and static, so code outside this instance can read them. They start each trial as
     * true, the handler clears them on timeout, and updateStatus reads them to decide between
     * finishing and the next strategy.
     */
    public static boolean mAnswerFixed = true;
    public static boolean mHangupFixed = true;

    private String REPORT_MAIL = "setup-reports@mail.example";

    private SetupAnswerHangupCallReciver mCallReciver = null;

    /**
     * True means answer or end the call through ITelephony directly; false means use the media
     * button broadcasts chosen by the two fields below. Both start from the probe in
     * checkITelephony.
     */
    private boolean mITelephony_answerRingingCall = true;
    private boolean mITelephony_endCall = true;

    private ITelephony mITelephony = null;

    /**
     * Key action sent: 0 is the headset-hook key-up intent, 1 the key-down one.
     */
    private int mMediaButton = 0;
    /**
     * How the key is delivered: 0 ordered broadcast, 1 ordered broadcast between fake headset plug
     * and unplug broadcasts, 2 plain sendBroadcast.
     */
    private int mMediaButtonBroadcastType = 0;

    // Priority of the phone state receiver
    private int mCallReciverPriority = 999;

    private Intent mMediaHeadsetPlugged = null;
    private Intent mMediaHeadsetUnPlugged = null;
    private Intent mMediaButtonHeadsetHook_UP = null;
    private Intent mMediaButtonHeadsetHook_DOWN = null;

    private TextView mTextViewAnswer = null;
    private TextView mTextViewHangup = null;

    private ProgressBar mProgressBar = null;
    private TextView mTextViewStepCount = null;
    private TextView mTextViewPleaseCall = null;
    private TextView mTextViewPleaseCallInfo = null;

    /**
     * Delay in milliseconds before a timeout message is handled, unless removeTimeoutMessage
     * cancels it first.
     */
    private final int TIMEOUT_DELTA = 3000;

    /**
     * Progress bar maximum; finishSetup jumps mStepCount straight to it.
     */
    private final int MAX_STEPS = 10;

    /**
     * Strategy counters for answering and hanging up; each nextStep call adds one, and FAIL marks
     * that every strategy of that kind has been used up. mStepCount is only the number shown to
     * the user.
     */
    private int mStepFixAnswerCall = 0;
    private int mStepFixHangupCall = 0;
    private int mStepCount = 1;

    private final int FAIL = -1;

    /**
     * When non-null, its text is added to the emailed report.
     */
    public Bundle mBundle = null;

    private boolean mShowSetupExplanation = true;

    /**
     * Collects the text of caught exceptions, each ending with NL, and is appended to the report
     * body.
     */
    private String mLog = "";
    private String NL = "\r\n";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setup_answerhangup_activity);

        ((TextView) findViewById(R.id.textViewTitleName)).setText("Setup");
        findViewById(R.id.imageViewHome).setOnClickListener(this);

        mTextViewAnswer = (TextView) findViewById(R.id.textViewAnswer);
        mTextViewHangup = (TextView) findViewById(R.id.textViewHangup);
       
        mTextViewAnswer.setVisibility(View.GONE);
        mTextViewHangup.setVisibility(View.GONE);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setMax(MAX_STEPS);
        mProgressBar.setProgress(1);

        mTextViewStepCount = (TextView) findViewById(R.id.textViewCount);

        findViewById(R.id.relativeLayoutReport).setVisibility(View.GONE);
        findViewById(R.id.buttonReport).setOnClickListener(this);

        mTextViewPleaseCall = (TextView) findViewById(R.id.textViewPleaseCall);
        mTextViewPleaseCallInfo = (TextView) findViewById(R.id.textViewPleaseCallInfo);

        // The blocker service is stopped for the whole setup and restarted in onDestroy.
        this.stopService(new Intent(this, BlockerService.class));
        
        // The probe has to run before nextStepAnswerCall, because step 1 depends on its result.
        checkITelephony();
        prepareMediaIntents();
        registerCallReciver();

        // Both flags are set before the first step so that each starts as an assumed success.
        mAnswerFixed = true;
        mHangupFixed = true;

        nextStepAnswerCall();
        nextStepHangupCall();

        updateProgress(false);
        
        // Runs after the first strategies are chosen, so the dialog only explains and changes no
        // state.
        showSetupExplanation();
        
        mLog="None" + mLog;
    }
	
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, TroubleshootActivity.class);
        startMenuActivity(intent);
        finish();
    }
    
    @Override
    protected void onPause() {
    	// mFinishActivty is inherited from MenuActivity and is cleared on every pause.
    	mFinishActivty = false;
        super.onPause();
    }

	@Override
    public void onClick(View v) {
        int id = v.getId();
        switch ( id ) {
        case R.id.buttonReport:
        	Report report = new Report(this);
	        String body = report.generateReport();
			if (mBundle != null) {
				body += report.NL + "BUNDLE: " + mBundle.toString();
	        }
	        body += mLog + NL;
			String subject = "[SETUP FAIL] Blocker v" + report.getVersion() + " REPORT";
			// The subject marks setup as OK only when the last trial left both flags true.
			if (mAnswerFixed && mHangupFixed) {
				subject = "SAMSUNG APPS [SETUP OK] Blocker v" + report.getVersion() + " REPORT";
	        }
			report.sendMail(REPORT_MAIL, subject, body);      	
        	break;
        }
        // Clicks this switch does not handle, such as the home icon, are passed to MenuActivity.
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        // finishSetup unregisters the receiver and nulls the field, so the null check prevents
        // unregistering it a second time.
        if ( mCallReciver != null )
            unregisterReceiver(mCallReciver);

        this.startService(new Intent(this, BlockerService.class));
        super.onDestroy();
    }

    /**
     * Any exception from the direct call, including a null mITelephony, is only logged. The media
     * fallback runs only when the direct route is not the current strategy, not after a failed
     * direct call.
     */
    public void answerCall() {
        try {
            if( true == mITelephony_answerRingingCall ) {  
                mITelephony.answerRingingCall();
            }
        } catch ( Exception e ) {
        	mLog += "answerCall:" +  e.toString() + NL;
        }

        if( false == mITelephony_answerRingingCall ) {
            if( mMediaButtonBroadcastType == 0 ){
                // Both ordered sends pass CALL_PRIVILEGED as the receiver permission, so only
                // receivers that hold it get the key event.
                if( mMediaButton == 0 )
                    sendOrderedBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
                else 
                    sendOrderedBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
            } else if( mMediaButtonBroadcastType == 1 ){
                // The plug and unplug sends are guarded, here and in endCall, so a
                // SecurityException from them does not propagate.
                try {
                    // The key event goes out between a fake plugged and unplugged headset
                    // broadcast.
                    sendOrderedBroadcast(mMediaHeadsetPlugged, null);
                } catch (SecurityException e) {
                }
                if( mMediaButton == 0 )
                    sendOrderedBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
                else 
                    sendOrderedBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");

                try {
                    sendOrderedBroadcast(mMediaHeadsetUnPlugged, null);
                } catch (SecurityException e) {
                }

            } else if( mMediaButtonBroadcastType == 2 ){
                // Type 2 uses a plain broadcast, so the key event reaches receivers in no set
                // order and no receiver can abort it.
                if( mMediaButton == 0 )
                    sendBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
                else 
                    sendBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
            }
        }
    }

    /**
     * Mirrors answerCall but is gated by mITelephony_endCall, so hanging up can use a different
     * route from answering.
     */
    public void endCall() {
    	try {
            if( true == mITelephony_endCall ) {  
                mITelephony.endCall();
            }
        } catch ( Exception e ) {
        	mLog += "endCall:" +  e.toString() + NL;
        }

        if( false == mITelephony_endCall ) {
            if( mMediaButtonBroadcastType == 0 ){
                if( mMediaButton == 0 )
                    sendOrderedBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
                else 
                    sendOrderedBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
            } else if( mMediaButtonBroadcastType == 1 ){
                try {
                    sendOrderedBroadcast(mMediaHeadsetPlugged, null);
                } catch (SecurityException e) {
                }
                if( mMediaButton == 0 )
                    sendOrderedBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
                else 
                    sendOrderedBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");

                try {
                    sendOrderedBroadcast(mMediaHeadsetUnPlugged, null);
                } catch (SecurityException e) {
                }

            } else if( mMediaButtonBroadcastType == 2 ){
                if( mMediaButton == 0 )
                    sendBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
                else 
                    sendBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
            }
        }
    }

    /**
     * Builds the four intents once for reuse by answerCall and endCall. The headset plug intents
     * carry state 1 or 0, and FLAG_RECEIVER_REGISTERED_ONLY limits them to receivers registered at
     * runtime.
     */
    private void prepareMediaIntents(){

        mMediaButtonHeadsetHook_UP = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mMediaButtonHeadsetHook_UP.putExtra(Intent.EXTRA_KEY_EVENT, 
                new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_HEADSETHOOK));

        mMediaButtonHeadsetHook_DOWN = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mMediaButtonHeadsetHook_DOWN.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_HEADSETHOOK));

        mMediaHeadsetPlugged = new Intent(Intent.ACTION_HEADSET_PLUG);
        mMediaHeadsetPlugged.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        mMediaHeadsetPlugged.putExtra("state", 1);
        mMediaHeadsetPlugged.putExtra("name", "Headset");

        mMediaHeadsetUnPlugged = new Intent(Intent.ACTION_HEADSET_PLUG);
        mMediaHeadsetUnPlugged.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        mMediaHeadsetUnPlugged.putExtra("state", 0);
        mMediaHeadsetUnPlugged.putExtra("name", "Headset");

    }

    /**
     * Replaces any receiver that is already registered, so two receivers never handle the same
     * phone state change.
     */
    private void registerCallReciver() {
        if ( mCallReciver != null )
            unregisterReceiver(mCallReciver);
        mCallReciver = new SetupAnswerHangupCallReciver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Priority 999 places this receiver early among receivers of the same ordered broadcast.
        intentFilter.setPriority(mCallReciverPriority);
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(mCallReciver, intentFilter);
    }

    /**
     * Both rows become visible here, each with an ok or fail icon for the strategy just tried.
     */
    private void updateAnswerHangupResults() {

        if ( mAnswerFixed ) {
            mTextViewAnswer.setVisibility(View.VISIBLE);
            mTextViewAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ok, 0);

        } else {
            mTextViewAnswer.setVisibility(View.VISIBLE);
            mTextViewAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fail, 0);
        }

        if ( mHangupFixed ) {
            mTextViewHangup.setVisibility(View.VISIBLE);
            mTextViewHangup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ok, 0);

        } else {
            mTextViewHangup.setVisibility(View.VISIBLE);
            mTextViewHangup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fail, 0);
        }

    }

    /**
     * Only the step label and bar change during the first call from onCreate; later calls also
     * show the result icons and ask for another call.
     */
    private void updateProgress( boolean bUpdateAnswerHangupResults){
        mProgressBar.setProgress(mStepCount);
        mTextViewStepCount.setText("Step " + mStepCount);
        if( true == bUpdateAnswerHangupResults ) {
        	mTextViewPleaseCall.setText("Please call again");
        	updateAnswerHangupResults();
        }
    }

    /**
     * Chooses the next answer strategy by filling mITelephony_answerRingingCall, mMediaButton and
     * mMediaButtonBroadcastType. Step 1 keeps the direct ITelephony call if the probe accepted it.
     * If the probe failed, the method recurses straight to step 2 (key-up, ordered) and adds one
     * to mStepCount, so the label starts at 2. After step 7 the counter becomes FAIL and
     * mAnswerFixed false.
     */
    private void nextStepAnswerCall() {
        mStepFixAnswerCall += 1;

        switch ( mStepFixAnswerCall ){
        case 1:
            if( true == mITelephony_answerRingingCall ){
                // Step 1 also resets hang-up to the direct call.
                mITelephony_answerRingingCall = true;
                mITelephony_endCall = true;
            } else {
                nextStepAnswerCall();
                mStepCount +=1;
                return;
            }
            break;

        case 2: // Btn UP, ordered broadcast
            mITelephony_answerRingingCall = false;
            mMediaButton = 0;
            mMediaButtonBroadcastType = 0;
            break;

        case 3: // Btn DOWN, ordered broadcast
            mITelephony_answerRingingCall = false;
            mMediaButton = 1;
            mMediaButtonBroadcastType = 0;
            break;

        case 4: // plugged Btn UP, seq broadcast
            mITelephony_answerRingingCall = false;
            mMediaButton = 0;
            mMediaButtonBroadcastType = 1;
            break;

        case 5: // plugged Btn DOWN, seq broadcast
            mITelephony_answerRingingCall = false;
            mMediaButton = 1;
            mMediaButtonBroadcastType = 1;
            break;

        case 6: // Btn UP, send broadcast
            mITelephony_answerRingingCall = false;
            mMediaButton = 0;
            mMediaButtonBroadcastType = 2;
            break;

        case 7: // Btn DOWN, send broadcast
            mITelephony_answerRingingCall = false;
            mMediaButton = 1;
            mMediaButtonBroadcastType = 2;
            break;

        default:
            mStepFixAnswerCall = FAIL;
            mAnswerFixed = false;
            break;
        }

        // Logs the chosen strategy so that each attempt can be followed in logcat.
        Log.i("weldavex"," nextStepAnswerCall answer " +mITelephony_answerRingingCall+" media" +mMediaButton+ " order" + mMediaButtonBroadcastType );
    }

    private void nextStepHangupCall()
    {
        // Hang-up strategies: 1 = direct endCall, 2 = broadcast using the answer step's button and
        // type, 3 = the same with the opposite button while answering uses the direct call.
        // Anything past that marks failure.
        mStepFixHangupCall += 1;

        switch ( mStepFixHangupCall ){
        case 1:
            mITelephony_endCall = true;
            break;

        case 2:
            mITelephony_endCall = false;
            break;

        case 3:
            // Flips the button chosen by the answer step. For example, a working answer with
            // ITelephony and key-up (0) for hang-up tries key-down (1). This value is what
            // storeConfiguration saves. An answer by media button sends the same key, so then no
            // strategy is left.
            if( true == mITelephony_answerRingingCall ){
                mITelephony_endCall = false;
                mMediaButton = ( mMediaButton == 0) ? 1 : 0;
                break;
            }

        default:
            mStepFixHangupCall = FAIL;
            mHangupFixed = false;
            break;
        }
    }

    private void finishSetup(boolean bSuccess) {
        // Jumps to the maximum, so the bar is full whether setup succeeded or failed.
        mStepCount = MAX_STEPS;
        updateProgress(true);
        
        findViewById(R.id.imageView).setVisibility(View.GONE);

        // Unregistering here stops further phone-state handling once the result is final.
        if( mCallReciver != null )
            unregisterReceiver(mCallReciver);
        mCallReciver = null;

        findViewById(R.id.relativeLayoutReport).setVisibility(View.VISIBLE);
        mTextViewPleaseCall.setText("Done!");
        mTextViewPleaseCallInfo.setText("Please read description below");
        
        
        if ( bSuccess ) {
        	((TextView)findViewById(R.id.textViewSetupResult)).setText("Setup successful");
        	// Only a successful run saves the strategy, so a failed run keeps whatever
        	// configuration was stored before.
        	storeConfiguration();
        } else {
        	((TextView)findViewById(R.id.textViewSetupResult)).setText("Setup failed");
        }
    }

    /**
     * Called after each trial call. While a flag is false, only one side advances, answering
     * first: a failed answer moves to the next answer strategy and leaves hang-up as it is. If
     * neither counter reached FAIL, both flags are set true again for the next call; otherwise
     * setup ends as failed.
     */
    public void updateStatus() {
        if( true == mAnswerFixed && true == mHangupFixed ){
            finishSetup(true);
        } else {
            mStepCount += 1;

            updateProgress(true);

            if ( false == mAnswerFixed ) {
                nextStepAnswerCall();
            } else if ( false == mHangupFixed ) {
                nextStepHangupCall();
            }

            if (  FAIL != mStepFixAnswerCall && FAIL != mStepFixHangupCall ){
                mAnswerFixed = true;
                mHangupFixed = true;
            } else {
                finishSetup(false);
            }
        }
    }

    /**
     * Built with the no-argument constructor during construction, so it runs on the looper of the
     * thread that creates the activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if( msg.what == MSG_ANSWER_FAIL ) {
                // A failed answer also clears the hang-up flag, since hanging up was not tested on
                // that call. The handler then tries to drop the ringing call directly.
                mAnswerFixed = false;
                mHangupFixed = false;
                showMsg();
                try {
                    if ( mITelephony != null ) {
                        mITelephony.endCall();
                    } else
                        mLog += "service.iTel is null" + NL;
                } catch ( RemoteException e ) {
                	mLog += "handleMessage:"+ e.toString() + NL;
                } catch ( SecurityException e ) {
                	mLog += "handleMessage:"+ e.toString() + NL;
                }
            } else if( msg.what == MSG_HANGUP_FAIL ) {
                mHangupFixed = false;
                showMsg();
            }
        }
    };

    /**
     * Message.obtain reuses a pooled Message that targets mHandler, and the timeout fires after
     * TIMEOUT_DELTA unless it is removed first.
     */
    public void sendTimeoutMessage( int msgId ) {
        Message msg = Message.obtain(mHandler, msgId);
        mHandler.sendMessageDelayed(msg, TIMEOUT_DELTA );
    }

    /**
     * Removes every pending message with this id, which stops a timeout from marking the step as
     * failed.
     */
    public void removeTimeoutMessage(int msgId) {
        mHandler.removeMessages(msgId);
    }

    private void showMsg() {

        Toast toast = new Toast(SetupAnswerHangupActivity.this);
        toast.setDuration(Toast.LENGTH_LONG);
        // The toast uses a custom layout inflated from toast_layout instead of a text message.
        toast.setView(getLayoutInflater().inflate(R.layout.toast_layout,(ViewGroup)findViewById(R.id.toast_layout_root)));
        toast.show();
    }

    /**
     * The preference keys match the field names, and the booleans are stored as 1 or 0 ints.
     * commit writes them synchronously before setup reports success.
     */
    private void storeConfiguration(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString("prefConfiguration","CFG_SETUP_AH");

        prefsEditor.putInt("mMediaButton", mMediaButton);
        prefsEditor.putInt("mMediaButtonBroadcastType", mMediaButtonBroadcastType);
        prefsEditor.putInt("mITelephony_answerRingingCall", mITelephony_answerRingingCall ?1 :0);
        prefsEditor.putInt("mITelephony_endCall", mITelephony_endCall ?1 :0);

        prefsEditor.commit();
    }
    
    private void showSetupExplanation() {
    	// The flag limits the dialog to once per activity instance.
    	if ( true == mShowSetupExplanation) {
    		mShowSetupExplanation = false;
    		
    		CustomAlert alert = new CustomAlert(this);
    		alert.setTitle("Instructions");
    		alert.setIcon(R.drawable.ic_help);
            alert.setMessage(getResources().getString(R.string.answer_hangup_setup_screen));
            alert.setPositiveButton("Setup",null);
            alert.setCancelable(false);
            alert.show();
            // The dialog is added to the inherited mDialogList.
            mDialogList.add(alert);
    	}
    }

    // Get the internal ITelephony object via reflection
    private ITelephony getITelephony( ) {
        Method mGetITelephony = null;
        TelephonyManager tm;
        ITelephony service = null;
        try {
            tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = null;
            // The runtime class of the TelephonyManager instance is used, because getITelephony is
            // a hidden declared method reached through setAccessible. Any failure is logged and
            // gives null.
            c = Class.forName(tm.getClass().getName());
            mGetITelephony = c.getDeclaredMethod("getITelephony");
            mGetITelephony.setAccessible(true);
            service = (ITelephony) mGetITelephony.invoke(tm);
        } catch ( Exception e ) {
        	mLog += "getITelephony " + e.toString() + NL;
        }
        return service;
    }

    /**
     * Calls both methods once and treats the lack of an exception as support for them. If
     * getITelephony gives null, both flags keep their current values.
     */
    private void checkITelephony() {
        mITelephony = getITelephony();
        if ( mITelephony != null ) {

            try {
                mITelephony.answerRingingCall();
                mITelephony_answerRingingCall = true;
            } catch ( Exception e ) {
                mITelephony_answerRingingCall = false;
            }

            try {
                mITelephony.endCall();
                mITelephony_endCall = true;
            } catch ( Exception e ) {
                mITelephony_endCall = false;
            }
        }

    }

}
