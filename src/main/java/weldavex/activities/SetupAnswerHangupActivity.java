package weldavex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import weldavex.common.Report;
import weldavex.dialogs.CustomAlert;
import weldavex.phoneblocker.R;
import weldavex.receivers.SetupAnswerHangupCallReceiver;
import weldavex.services.BlockerService;

import java.lang.reflect.Method;

/**
 * Walks through answer and hangup strategies, one test call at a time. Each failed call advances
 * one strategy, and the first combination that handles both is saved to preferences. Answering is
 * tried with ITelephony first, then with six media-button variants. Hangup is tried with
 * ITelephony, then with the media button, then, while answering uses ITelephony, with the opposite
 * key action.
 */
public class SetupAnswerHangupActivity extends MenuActivity {
	// Messages from handler
    public static final int MSG_ANSWER_FAIL = 1;
    public static final int MSG_HANGUP_FAIL = 2;
    
    /**
     * Progress bar maximum. finishSetup jumps the bar to this value whatever step was reached.
     */
    private final int MAX_STEPS = 10;
    /**
     * Marks a strategy counter as exhausted. updateStatus ends the setup as soon as either counter
     * holds it.
     */
    private final int FAIL = -1;
    
    // BUNDLE ADDED TO THE REPORT
    public Bundle mBundle = null;
    
    // ANSWEr/HANGUP RECEIVER
    private SetupAnswerHangupCallReceiver mCallReceiver = null;
    
    // ITELEPHONE
    private boolean mITelephony_answerRingingCall = true;
    private boolean mITelephony_endCall = true;
    private ITelephony mITelephony = null;
        
    // MEDIABUTTON UP(0) / DOWN(1)
    private int mMediaButton = 0;
    
    // MEDIA ORDERED BROADCAST TYPE 0-Ordered 1-OrderedPlugged 2-Not Ordered
    private int mMediaButtonBroadcastType = 0;

    // MEDIA BROADCAST
    private Intent mMediaHeadsetPlugged = null;
    private Intent mMediaHeadsetUnPlugged = null;
    private Intent mMediaButtonHeadsetHook_UP = null;
    private Intent mMediaButtonHeadsetHook_DOWN = null;

    // CALL BUTTONS
    private TextView mTextViewAnswer = null;
    private TextView mTextViewHangup = null;

    // PROGRESS BAR
    private ProgressBar mProgressBar = null;
    private TextView mTextViewStepCount = null;
    private TextView mTextViewPleaseCall = null;
    private TextView mTextViewPleaseCallInfo = null;

    // STEP FIND FIX
    private int mStepFixAnswerCall = 0;
    private int mStepFixHangupCall = 0;
    private int mStepCount = 1;
    
    // BOOLEANS
    public static boolean mAnswerFixed = true;
    /**
     * Static and public, so the values outlive this activity instance. updateStatus expects both
     * to be true at the start of each test call and sets them back to true after each failed one.
     */
    public static boolean mHangupFixed = true;
    private boolean mShowSetupExplanation = true;
    
    // LOGGING
    private String mLog = null;
    /**
     * Carriage return followed by line feed, appended after every log entry.
     */
    private String NL = "\r\n";    
    
    /**
     * onCreate sets up the activity
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setup_answerhangup_activity);
        ((TextView) findViewById(R.id.textViewTitleName)).setText(R.string.setup);
        
		// Button home
        findViewById(R.id.imageViewHome).setOnClickListener(this);
        
        // Call buttons
        mTextViewAnswer = (TextView) findViewById(R.id.textViewAnswer);
        mTextViewHangup = (TextView) findViewById(R.id.textViewHangup);
        mTextViewAnswer.setVisibility(View.GONE);
        mTextViewHangup.setVisibility(View.GONE);
        
        // Setup status
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setMax(MAX_STEPS);
        mProgressBar.setProgress(1);
        mTextViewStepCount = (TextView) findViewById(R.id.textViewCount);
    	
        // Hide report
        findViewById(R.id.relativeLayoutReport).setVisibility(View.GONE);
        findViewById(R.id.buttonReport).setOnClickListener(this);
        
        // Call again
        mTextViewPleaseCall = (TextView) findViewById(R.id.textViewPleaseCall);
        mTextViewPleaseCallInfo = (TextView) findViewById(R.id.textViewPleaseCallInfo);
        
        // Stop Blocker service
        stopService(new Intent(this, BlockerService.class));

        // Clean logging
    	mLog = "None";
        mAnswerFixed = true;
        mHangupFixed = true;

        // Get ITelephony object
        checkITelephony();
    		
        // Prepare media button intents
        prepareMediaIntents();
        
        // Register Answer Hangup call reciver
        registerCallReciver();

        // Prepare steps
        nextStepAnswerCall();
		nextStepHangupCall();
		
        // Update progress
        updateProgress(false);

        // Show instructions
        showSetupExplanation();
        
    }
    
    /**
     * onBackPressed goes back to troubleshoot activity
     */
	@Override
    public void onBackPressed() {
    	Intent svcMenu = new Intent(this, TroubleshootActivity.class); 
    	startMenuActivity(svcMenu);
    	finish();
    }
	
    /**
     * onPause clears the finish flag
     */
    protected void onPause() {
    	mFinishActivity = false;
        super.onPause();
    }

    /**
     * onClick buttons listener
     */
    public void onClick(View v) {
		if (v.getId() == R.id.buttonReport) {
            Report report = new Report(this);
            String reportText = report.generateReport();
            if (mBundle != null) {
            	reportText += report.NL + "BUNDLE: " + mBundle.toString();
            }
			reportText += mLog + NL;
            String subject = "[SETUP FAIL] Blocker v" + report.getVersion() + " REPORT";
            // The report button only appears after finishSetup. By then both flags are true only
            // on success, because an exhausted strategy leaves its flag false.
            if (mAnswerFixed && mHangupFixed) {
            	subject = "SAMSUNG APPS [SETUP OK] Blocker v" + report.getVersion() + " REPORT"; 
            }
	        report.sendMail("setup-reports@mail.example", subject, reportText);
		}
		super.onClick(v);
    }

    /**
     * onDestroy clean all components
     */
    protected void onDestroy() {
		// finishSetup already unregisters and clears the receiver, so this covers leaving before
		// the setup ends.
		if (mCallReceiver != null) {
			unregisterReceiver(mCallReceiver);
		}

    	Intent svcMain = new Intent(this, BlockerService.class);
		// From Android O a background startService throws IllegalStateException.
		// startForegroundService requires the service to call startForeground shortly after it
		// starts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			startForegroundService(svcMain);
		else
			startService(svcMain);		
		
    	super.onDestroy();
    }
    
    /**
     * Convert dp to px
     * @param dp Integer
     * @return int
     */
    public static int dpToPx(final int dp) {
        // Truncates toward zero, so 70 dp at density 1.5 gives 105 px. Uses the system display
        // metrics, not this activity's resources.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

	/**
     * answerCall answers incoming call
     */
    public void answerCall() {
    	// Any exception from the ITelephony call, including one from a null mITelephony, is only
    	// appended to mLog.
    	if (mITelephony_answerRingingCall == true) {
	    	try {
	        	mITelephony.answerRingingCall();
	    	} catch (Exception e) {
	    		mLog += "answerCall:" + e.toString() + NL;
	    	}
    	}
    	if (mITelephony_answerRingingCall == false) {
    		// Broadcast type 0 is ordered, 1 is ordered and wrapped in a fake headset plug and
    		// unplug, and 2 is unordered. mMediaButton 0 sends the key-up event and 1 sends the
    		// key-down event. Only receivers holding CALL_PRIVILEGED get the button event.
    		if (mMediaButtonBroadcastType == 0) {
    			if (mMediaButton == 0) {
    				sendOrderedBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
    			} else {
    				sendOrderedBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
    			}
    		} else if (mMediaButtonBroadcastType == 1) {
            	try {
            		// ACTION_HEADSET_PLUG is a protected system broadcast, so sending it can throw
            		// SecurityException. It is caught here so the button event is still sent.
            		sendOrderedBroadcast(mMediaHeadsetPlugged, null);
    			} catch (SecurityException e) {
    				e.printStackTrace();
    			}
    			if (mMediaButton == 0) {
    				sendOrderedBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
    			} else {
    				sendOrderedBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
    			}
            	try {
            		sendOrderedBroadcast(mMediaHeadsetUnPlugged, null);
    			} catch (SecurityException e) {
    				e.printStackTrace();
    			}
    		} else if (mMediaButtonBroadcastType == 2) {
				if (mMediaButton == 0) {
					sendBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
				} else {
					sendBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
				}
    		}
    	}
    }

    /**
     * endCall finishes incoming call
     */
    public void endCall() {
    	if (mITelephony_endCall == true) {
	    	try {
	        	mITelephony.endCall();
	        	
	    	} catch (Exception e) {
	    		mLog += "endCall:" + e.toString() + NL;
	    	}
		}
    	// Same media-button dispatch as answerCall, driven by the same two fields.
    	if (mITelephony_endCall == false) {
            // ORDERED BROADCAST
    		if (mMediaButtonBroadcastType == 0) {
    			if (mMediaButton == 0) {
    				sendOrderedBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
    			} else {
    				sendOrderedBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
    			}

    			// ORDERED PLUGGED BROADCAST
    		} else if (mMediaButtonBroadcastType == 1) {
            	try {
            		sendOrderedBroadcast(mMediaHeadsetPlugged, null);
    			} catch (SecurityException e) {
    				e.printStackTrace();
    			}
    			if (mMediaButton == 0) {
    				sendOrderedBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
    			} else {
    				sendOrderedBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
    			}
            	try {
            		sendOrderedBroadcast(mMediaHeadsetUnPlugged, null);
    			} catch (SecurityException e) {
    				e.printStackTrace();
    			}

    			// NOT ORDERED BROADCAST
    		} else if (mMediaButtonBroadcastType == 2) {
    			if (mMediaButton == 0) {
    				sendBroadcast(mMediaButtonHeadsetHook_UP, "android.permission.CALL_PRIVILEGED");
    			} else {
    				sendBroadcast(mMediaButtonHeadsetHook_DOWN, "android.permission.CALL_PRIVILEGED");
    			}
    		}
    	}
    }

    /**
     * Prepare multimedia intents for sending events
     */
    private void prepareMediaIntents() {
    	// HEADSET_HOOK-UP
    	mMediaButtonHeadsetHook_UP = new Intent(Intent.ACTION_MEDIA_BUTTON);
		// Each intent carries a single key action. A strategy sends either up or down, never both
		// in sequence.
		mMediaButtonHeadsetHook_UP.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));

    	// HEADSET_HOOK-DOWN
    	mMediaButtonHeadsetHook_DOWN = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mMediaButtonHeadsetHook_DOWN.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));

		// HEADSET PLUG
    	mMediaHeadsetPlugged = new Intent(Intent.ACTION_HEADSET_PLUG);
    	// Delivered only to receivers registered at runtime, not to manifest receivers.
    	mMediaHeadsetPlugged.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
    	// "state" 1 means plugged and 0 means unplugged. Both intents use the same "name".
    	mMediaHeadsetPlugged.putExtra("state", 1);
    	mMediaHeadsetPlugged.putExtra("name", "Headset");
    	
    	// HEADSET UNPLUG
    	mMediaHeadsetUnPlugged = new Intent(Intent.ACTION_HEADSET_PLUG);
    	mMediaHeadsetUnPlugged.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
    	mMediaHeadsetUnPlugged.putExtra("state", 0);
    	mMediaHeadsetUnPlugged.putExtra("name", "Headset");
    }   
    
    /**
     * registerCallReciver registers reciver
     */
    private void registerCallReciver() {
		// Drops an earlier registration so the receiver never gets each PHONE_STATE broadcast
		// twice.
		if (mCallReceiver != null) {
			unregisterReceiver(mCallReceiver);
		}
        mCallReceiver = new SetupAnswerHangupCallReceiver(this);

		IntentFilter intentFilter = new IntentFilter();
	    // Places this receiver ahead of lower-priority ones when the broadcast is delivered in
	    // order.
	    intentFilter.setPriority(999);
		intentFilter.addAction("android.intent.action.PHONE_STATE");
		
		registerReceiver(mCallReceiver, intentFilter);
    }

    /**
     * updateAnswerHangupResults update Call buttons status
     */
    private void updateAnswerHangupResults() {
    	if (mAnswerFixed) {
    		mTextViewAnswer.setVisibility(View.VISIBLE);
    		mTextViewAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ok, 0);
    	} else {
    		mTextViewAnswer.setVisibility(View.VISIBLE);
    		mTextViewAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fail, 0);    		
    	}
    	if (mHangupFixed) {
    		mTextViewHangup.setVisibility(View.VISIBLE);
    		mTextViewHangup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ok, 0);
    	} else {
    		mTextViewHangup.setVisibility(View.VISIBLE);
    		mTextViewHangup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fail, 0);
    	}
    }
    
    /**
     * updateProgress update progressbar calls
     */
    private void updateProgress(boolean isFail) {
    	// With isFail set, this also shows the answer and hangup result icons and asks for another
    	// call.
    	mProgressBar.setProgress(mStepCount);
		mTextViewStepCount.setText("Step " + mStepCount);
		if (isFail) {
			mTextViewPleaseCall.setText("Please call again");
			updateAnswerHangupResults();
		}
    }

    /**
     * nextStepAnswerCall changes answer strategy
     */
    private void nextStepAnswerCall() {
    	// Strategy table: 1 is ITelephony, and 2 to 7 cover the media button with key (up, down)
    	// times broadcast type (0, 1, 2). Anything past 7 marks answering as failed. For example,
    	// 5 is key-down sent as an ordered broadcast between plug and unplug.
    	++mStepFixAnswerCall;
    	switch (mStepFixAnswerCall) {
    	// ITELEPHONY
    	case 1:
    		// Case 1 also resets endCall to ITelephony, so hangup is retested that way alongside
    		// the answer.
    		if (mITelephony_answerRingingCall == true) {
    			mITelephony_answerRingingCall = true;
    			mITelephony_endCall = true;
    		} else {
    			// Reaches case 2 by recursion, which cannot return to case 1, so it goes only one
    			// level deep. The extra mStepCount keeps the displayed step in line with the
    			// skipped strategy.
    			nextStepAnswerCall();
    			++mStepCount;
    			return;
    		}
    		break;
    			
    	// MB:KEYUP ORD:TRUE
    	case 2:
			mITelephony_answerRingingCall = false;
			mMediaButton = 0;
			mMediaButtonBroadcastType = 0;
			break;

    	// MB:KEYDN ORD:TRUE
    	case 3:
			mITelephony_answerRingingCall = false;
			mMediaButton = 1;
			mMediaButtonBroadcastType = 0;
			break;

    	// MB:KEYUP ORD:SPECIAL
    	case 4:
			mITelephony_answerRingingCall = false;
			mMediaButton = 0;
			mMediaButtonBroadcastType = 1;
			break;

    	// MB:KEYDN ORD:SPECIAL
    	case 5:
			mITelephony_answerRingingCall = false;
			mMediaButton = 1;
			mMediaButtonBroadcastType = 1;
			break;

    	// MB:KEYUP ORD:FALSE
    	case 6:
			mITelephony_answerRingingCall = false;
			mMediaButton = 0;
			mMediaButtonBroadcastType = 2;
			break;

    	// MB:KEYDN ORD:FALSE
    	case 7:
			mITelephony_answerRingingCall = false;
			mMediaButton = 1;
			mMediaButtonBroadcastType = 2;
			break;

    	// No strategy left - answer can't be fixed
    	default:
    		// Incrementing FAIL later would give 0 and land here again. updateStatus ends the
    		// setup before another step is requested.
    		mStepFixAnswerCall = FAIL;
    		mAnswerFixed = false;
    		break;
    	}
        Log.i("weldavex", " nextStepAnswerCall answer " + mITelephony_answerRingingCall + " media" + mMediaButton + " order" + mMediaButtonBroadcastType); 
    }

    /**
     * nextStepHangupCall changes hangup strategy
     */
    private void nextStepHangupCall() {
    	// Strategy table: 1 is ITelephony endCall. 2 is the media button with whatever
    	// mMediaButton the answer steps left. 3 is the opposite key action, tried only while
    	// answering uses ITelephony. Anything past that marks hangup as failed.
    	++mStepFixHangupCall;
    	switch (mStepFixHangupCall) {
    	// ITELEPHONY ENDCALL
    	case 1:
			mITelephony_endCall = true;
    		break;

    	// MEDIA BUTTON
    	case 2:
			mITelephony_endCall = false;
    		break;

    	// MEDIA BUTTON, OTHER EVENT
    	case 3:
			// Answering by media button sends the same key event, so the key is only switched
			// while answering goes through ITelephony; otherwise no strategy is left.
			if (mITelephony_answerRingingCall) {
				mITelephony_endCall = false;
				// Change media event, switch events HOOK UP/DN
				mMediaButton = (mMediaButton != 0) ? 0 : 1;
				break;
			}

    	// No strategy left - hangup can't be fixed
    	default:
    		mStepFixHangupCall = FAIL;
    		mHangupFixed = false;
    		break;
    	}
    }
    
    /**
     * finishSetup sets UI status and broadcast Ok or Fail
     * @param success
     */
    private void finishSetup(boolean success) {
    	// Fills the bar regardless of how many steps ran.
    	mStepCount = MAX_STEPS;
    	updateProgress(true);

    	// hide image
    	findViewById(R.id.imageView).setVisibility(View.GONE);

    	// stop answer reciver
		if (mCallReceiver != null) {
			// Nulled so onDestroy does not unregister it again, which would throw
			// IllegalArgumentException.
			unregisterReceiver(mCallReceiver);
			mCallReceiver = null;
		}
		
		// Show report
        findViewById(R.id.relativeLayoutReport).setVisibility(View.VISIBLE);
		
    	// Setup finished
    	mTextViewPleaseCall.setText("Done!");
    	mTextViewPleaseCallInfo.setText("Please read description below");
    	
    	// Only a successful run overwrites the stored configuration.
    	if (success) {
    		// Write setup result
    		((TextView) findViewById(R.id.textViewSetupResult)).setText("Setup successful");
            
    		// Store configuration
            storeConfiguration();
    	} else {
    		// Write setup result
    		((TextView) findViewById(R.id.textViewSetupResult)).setText("Setup failed");
    	}
    }

    /**
     * updateStatus sets status strategy
     */
    public void updateStatus() {
    	// Called once per test call, and only one strategy advances per call, answer before
    	// hangup. An answer timeout also fails hangup, so hangup only advances once answering
    	// works.
    	if (mAnswerFixed && mHangupFixed) {
    		finishSetup(true);
    	} else {
        	mStepCount++;
        	updateProgress(true);
        	if (mAnswerFixed == false) {
                nextStepAnswerCall();
        	} else if (mHangupFixed == false) {
                nextStepHangupCall();
        	}
			if (mStepFixAnswerCall == FAIL || mStepFixHangupCall == FAIL) {
				finishSetup(false);
			} else {
				// Both flags go back to true so the next call starts clean. The timeout messages
				// clear them again on failure.
				mAnswerFixed = true;
				mHangupFixed = true;
			}
    	}
    }
    
	/**
	 * sendTimeoutMessage sends thread message with delay
     * @param what MSG_ANSWER_FAIL or MSG_HANGUP_FAIL fail respectively 
	 */
    public void sendTimeoutMessage(final int what) {
    	// Fires after 3000 ms unless removeTimeoutMessage cancels it first.
    	final Message msg = Message.obtain(mHandler, what);
		mHandler.sendMessageDelayed(msg, 3000);
    }
   
    /**
     * removeTimeoutMessage removes timout message
     * @param what MSG_ANSWER_FAIL or MSG_HANGUP_FAIL fail respectively
     */
    public void removeTimeoutMessage(final int what) {
    	// Removes every pending message with this what, not just the latest one.
    	mHandler.removeMessages(what);
    }

   
    /**
     * Handler for answer/hangup timeout messages
     */    
    private final Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		if (msg.what == MSG_ANSWER_FAIL) {
    			// An answer timeout also fails hangup, since there is no answered call to hang up.
    			// The still-ringing call is then ended through ITelephony when it is available.
    			mAnswerFixed = false;
    			mHangupFixed = false;
    			showMsg();
    	    	try {
    	    		if (mITelephony != null) {
    	    			mITelephony.endCall();
    	    		} else {
	    	    		mLog += "service.iTel is null" + NL;
    	    		}
    			} catch (RemoteException e) {
    	    		mLog += "handleMessage:" + e.toString() + NL;
    			} catch (SecurityException e) {
    	    		mLog += "handleMessage:" + e.toString() + NL;
    			}
    		} else if (msg.what == MSG_HANGUP_FAIL) {
    			mHangupFixed = false;
    			showMsg();
    		}
    	}
    };
    
    /**
     * Show Toast notification
     */
    private void showMsg() {
    	Toast toast = new Toast(this);    	
    	toast.setDuration(Toast.LENGTH_LONG);
    	toast.setView(getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root)));
    	toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dpToPx(70));
    	toast.show();
    }

    /**
     * Store configuration
     */
    private void storeConfiguration() {
    	// Booleans are stored as 1 or 0. "CFG_SETUP_AH" marks prefConfiguration, and
    	// TroubleshootActivity resets it to "DEF" without removing the other keys. commit writes
    	// synchronously, before this method returns.
    	SharedPreferences.Editor editPref = PreferenceManager.getDefaultSharedPreferences(this).edit();
    	editPref.putString("prefConfiguration", "CFG_SETUP_AH");
    	editPref.putInt("mMediaButton", mMediaButton);
    	editPref.putInt("mMediaButtonBroadcastType", mMediaButtonBroadcastType);
    	editPref.putInt("mITelephony_answerRingingCall", mITelephony_answerRingingCall ? 1 : 0);
    	editPref.putInt("mITelephony_endCall", mITelephony_endCall ? 1 : 0);
    	editPref.commit();
    }
    
    /**
     * Open alert dialog
     */
    private void showSetupExplanation() {
        // Shown at most once per activity instance.
        if (mShowSetupExplanation) {
        	mShowSetupExplanation = false;
	    	CustomAlert dBox = new CustomAlert(this);
	    	dBox.setTitle(getString(R.string.instructions));
	    	dBox.setIcon(R.drawable.ic_help);
	    	dBox.setMessage(getResources().getString(R.string.answer_hangup_setup_screen));
	    	dBox.setPositiveButton(getString(R.string.setup), null);
	    	// Must be closed with its button; back and outside taps are ignored.
	    	dBox.setCancelable(false);
	    	dBox.show();
			mDialogList.add(dBox);
        }
    }
    
    /**
     * getITelephony extracts iTelephony (endCall/answerRingingCall) from TelephonyManager
     * @return iTelephony object otherwise null
     */
    private ITelephony getITelephony() {
    	ITelephony itelephony = null;
    	try {
    		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    		// getDeclaredMethod only sees methods declared on this exact runtime class, not
    		// inherited ones. setAccessible is needed because the method is not public.
    		Class c = Class.forName(telephonyManager.getClass().getName());
    		Method m = c.getDeclaredMethod("getITelephony");
    		m.setAccessible(true);
    		itelephony = (ITelephony) m.invoke(telephonyManager);
    	} catch (Exception e) { // Many things can go wrong with reflection calls
            mLog += "getITelephony " + e.toString() + NL;
    		e.printStackTrace();
    	}
    	return itelephony;
    }    
    
    /**
     * Check if answerRingingCall/endCall are accessible
     */
    private void checkITelephony() { 
		// Probes by actually invoking both methods while no call is expected. A call that returns
		// without throwing marks that method usable. With a null mITelephony, both flags keep
		// their true defaults.
		mITelephony = getITelephony();
		if (mITelephony != null) {
			try {
				mITelephony.answerRingingCall();
				mITelephony_answerRingingCall = true;
				
			} catch (Exception e) {
				mITelephony_answerRingingCall = false;
			}
			try {
				mITelephony.endCall();
				mITelephony_endCall = true;

			} catch (Exception e) {
    			mITelephony_endCall = false;
    			e.printStackTrace();
			}
		}
    }
}
