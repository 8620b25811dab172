/*
 * Receives package broadcasts from other clients, identified by clid. It ignores its own
 * broadcasts, refreshes the sender's timestamp in the stored package info, decrypts the packaged
 * payload with keys rebuilt by decodeString, and parses the result as JSON. The parsed priority
 * list replaces the app state's list when newer, applies settings for the matching package and
 * records the first entry as the priority package. The parsed package info replaces the stored
 * copy only when its created date is later. The static counters counterA and counterB are stepped
 * on most paths and pick branches in initData and decodeName.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.text.TextUtils;

import app.aftercall.cards.AppState;
import app.aftercall.cards.FeistelCipher;
import app.aftercall.cards.Logger;
import app.aftercall.cards.PackageEntry;
import app.aftercall.cards.PackageInfoReply;
import app.aftercall.cards.PackagePriority;
import app.aftercall.cards.PriorityListReply;
import app.aftercall.cards.PayloadBuilder;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.util.crypt.DecryptionPool;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PacemakerReceiver extends ChainReceiver {

	// counterA and counterB steer which branch initData and decodeName take
	private static int counterA;

	/**
	 * Set by initData to one of two values. processPackages keeps only its low two bits as a
	 * decodeName seed.
	 */
	public static int decodeKey = 0;

	private static int counterB = 1;

	/**
	 * The 18-entry table filled by initKeys. decodeString works on a clone of it on each call.
	 */
	private static int[] keys;

	public static byte[] encodedData = null;

	private static final String TAG;

	static {
		// The key table and encodedData must exist before anything decodes, so initKeys and
		// initData run first.
		initKeys();
		initData();
		TAG = PacemakerReceiver.class.getSimpleName();
		// Worked trace: counterB starts at 1, and initData sets counterA to 18. Here step becomes
		// 18 + 99 = 117, so counterB is 117 after class loading.
		int step = counterA + 99;
		counterB = step % 128;
		int parity = step % 2;
	}

	public PacemakerReceiver(Context context) {super(context);}

	@Override
	public final void dispatchIntent(Intent intent) {
			if (intent.getAction().equals("com.calldorado.android.intent.PACEMAKER") || intent
					.getAction().equals("PACEMAKER")) {
				String TAG2 = TAG;
				Logger.info(TAG2," processing intent ...");
				this.intent=intent;
				// getExtras() must not be null. Each of the three extras is looked up under a
				// CALLDORADO_-prefixed key first, falling back to the unprefixed key.
				byte[] byteArray=this.intent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA");
				if (byteArray==null){
					byteArray=this.intent.getExtras().getByteArray("PACKAGES_EXTRA");
				}

				byte[] byteArray2=this.intent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA_2");
				if(byteArray2==null){
					byteArray2 = this.intent.getExtras().getByteArray("PACKAGES_EXTRA_2");
				}
				String stringExtra=this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_3");
				if(stringExtra==null){
					int step = counterB + 21;
					counterA = step % 128;
					int parity = step % 2;
					stringExtra=this.intent.getStringExtra("PACKAGES_EXTRA_3");
				}
				CalldoradoApplication inst=CalldoradoApplication.getInstance(this.context);
				Configs configs=inst.getConfigs();
				StringBuilder sb=new StringBuilder("Broadcast received from clid: ");
				sb.append(stringExtra);
				Logger.debug(TAG2,sb.toString());
				// A clid equal to this app's session clid means the broadcast came from itself. It
				// is dropped before any state is touched.
				if (stringExtra!=null&&stringExtra.equals(configs.getSessionConfig().getClid())){
					Logger.debug(TAG2,"Broadcast received from self...returning");
					int step = counterA + 7;
					counterB = step % 128;
					int parity = step % 2;
					return;
				}
				// The sender's entry gets the same timestamp refresh a heartbeat gives. When no
				// entry matches, the stored info is left unchanged.
				PackageInfoReply packageInfo=configs.getPackageConfig().getPackageInfo();
				if(packageInfo != null){
					PackageEntry findByClid=packageInfo.findByClid(stringExtra);
					if(findByClid != null){
						findByClid.updateTimestamp(System.currentTimeMillis());
						configs.getPackageConfig().setPackageInfo(packageInfo);
					}
				}
				String rawJson;
				try {
					// The two decodeString results, interned, are the first two arguments, the
					// second as bytes in the default charset. byteArray2 is third, and byteArray
					// is what gets decrypted. ImageFormat.getBitsPerPixel(0) and
					// TextUtils.indexOf("", '0') both return -1, so each string keeps all 24 chars
					// of its 12 ints.
					byte[] decryption=DecryptionPool.getDecryption(decodeString(new int[]{-623533825, -691649703, -1901613699, 1556234832, -215498682, -1105870377, -551816872, 1866206346, -523390119, 2086827935, -1391982809, -1194608545}, 23 - ImageFormat.getBitsPerPixel(0)).intern(), decodeString(new int[]{58831847, 385042530, -2082944574, 141926172, -1998084681, -1400764082, -133920243, -848593132, 1978662672, -1822318654, 431041338, 1357136778}, TextUtils.indexOf("", '0') + 25).intern().getBytes(), byteArray2, null).execute(byteArray);
					if (decryption != null) {
						// A null decryption result leaves rawJson null, which skips all further
						// processing.
						rawJson=new String(decryption, 0, decryption.length, "UTF-8");
					}
					else rawJson=null;
				} catch (UnsupportedEncodingException unsupportedEncodingException) {
					// Every Java platform must support UTF-8, so this branch is not expected to
					// run.
					unsupportedEncodingException.printStackTrace();
					rawJson=null;
				}
				if(rawJson != null){
					Logger.info(TAG,"rawJsonStr".concat(String.valueOf(rawJson)));
					JSONObject jsonObject=null;
					try{
						// Malformed JSON is printed and leaves jsonObject null, so nothing from
						// the payload is applied.
						jsonObject=new JSONObject(rawJson);}catch (JSONException jsonException) {
						jsonException.printStackTrace();
					}
					if(jsonObject!=null){
						CalldoradoApplication application=CalldoradoApplication.getInstance(this.context);
						PayloadBuilder fromJson=PayloadBuilder.fromJson(jsonObject);
						// The priority list is processed first, whether or not the payload also
						// carries package info.
						processPackages(application,fromJson.getPriorityList());
						PackageInfoReply receivedPackageInfo=fromJson.getPackageInfo();
						if (receivedPackageInfo != null){
							int step = counterA + 103;
							counterB = step % 128;
							int parity = step % 2;
							PackageInfoReply storedPackageInfo=application.getConfigs().getPackageConfig().getPackageInfo();
							if (storedPackageInfo != null){
								int step2 = counterB + 7;
								counterA = step2 % 128;
								int parity2 = step2 % 2;
								// Only a strictly later created date replaces the stored info. An
								// equal or older date returns here and keeps the stored copy.
								if (!receivedPackageInfo.getCreatedDate().after(storedPackageInfo.getCreatedDate())){
									return;
								}
							}
							application.getConfigs().getPackageConfig().setPackageInfo(receivedPackageInfo);
						}
					}
				}
			}else {
				if(this.nextHandler!=null){
				this.nextHandler.dispatchIntent(intent);
			}
			}
}

	/**
	 * Applies a received priority list. A null list returns at once. Every Throwable is rethrown
	 * unchecked, so reflection errors reach the caller.
	 */
	private void processPackages(CalldoradoApplication application, PriorityListReply priorityList) {
		try {
			int step = counterA + 109;
			counterB = step % 128;
			int parity = step % 2;
			if (priorityList == null){
				return;
			}
			AppState appState=application.getAppState();
			// The list is adopted only when the app state has none or the new list's created date
			// is strictly later. Otherwise no entry is visited.
			if (appState.getPriorityList()==null || priorityList.getCreatedDate().after(appState.getPriorityList().getCreatedDate())) {
				application.getAppState().setPriorityList(priorityList);
				int count=0;
				for(PackagePriority packagePriority : priorityList.getPriorities()){
					Context ctx = this.context;
					String installedPackage;
					try{
						// With decodeKey 165, as set at class load, 165 & 3 gives a seed of 1.
						byte b1 =(byte) (decodeKey & 3);
						byte[] data = encodedData;
						Class<?> targetClass = Class.forName(decodeName(b1,(byte)b1,(byte)data[38]));
						byte b2 = (byte) data[38];
						byte b3 = (byte) b2;
						// The reflected no-argument method is invoked on the receiver's context.
						// Its String result is what each priority entry is matched against.
						installedPackage=(String)targetClass.getMethod(decodeName(b2,b3,(byte)(b3 + 1)), new Class[0]).invoke(ctx, new Object[0]);
					} catch (Throwable throwable) {
						Throwable throwable2 = throwable.getCause();
						if (throwable2 != null)
								throw throwable2;
						throw throwable;
					}
					// The comparison ignores case. Only a matching entry has its settings applied
					// to the session config, with SettingFlag(4).
					if (installedPackage.equalsIgnoreCase(packagePriority.getPackageName())){
						application.getConfigs().getSessionConfig().applySetting(packagePriority.getSettings(), new SettingFlag(4));
						int step2 = counterB + 101;
						counterA = step2 % 128;
						int parity2 = step2 % 2;
					}
					// count is 0 only for the first entry in list order. That entry alone becomes
					// the client's priority package and triggers one config-changed notice tagged
					// "inforeceiver".
					if(count==0){
						int step2 = counterB + 107;
						counterA = step2 % 128;
						int parity2 = step2 % 2;
						application.getConfigs().getClientConfig().setPriorityPackage(packagePriority.getPackageName());
						application.getConfigNotifier().notifyConfigChanged(this.context,"inforeceiver");
					}
					count++;
					int step2 = counterA + 55;
					counterB = step2 % 128;
					int parity2 = step2 % 2;
				}
			}
			int step2 = counterB + 95;
			counterA = step2 % 128;
			if (step2 % 2 != 0) {
				int trap = 25 / 0;
				return;
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Decodes pairs of ints into four chars each, deciphered with the key table
	private static String decodeString(int[] encoded, int length) {
		// Each pair of ints makes one four-char block: bits 16 and up of each int give one char,
		// and the low 16 bits give the next. The block goes through FeistelCipher.encryptBlock
		// with false as its third argument. The array must have an even length, since encoded[i +
		// 1] is read.
		char[] block = new char[4];
		char[] chars = new char[encoded.length << 1];
		// Working on a clone keeps the shared keys table unchanged, whatever the cipher does with
		// its key array.
		int[] key = (int[])keys.clone();
		int step = counterA + 55;
		counterB = step % 128;
		int parity = step % 2;
		for (int i=0;i < encoded.length;i += 2) {
			int step2 = counterB + 43;
			counterA = step2 % 128;
			int parity2 = step2 % 2;
			block[0] = (char)(encoded[i] >> 16);
			block[1] = (char)encoded[i];
			block[2] = (char)(encoded[i +1] >> 16);
			block[3] = (char)encoded[i +1];
			FeistelCipher.encryptBlock(block, key, false);
			chars[i << 1] = block[0];
			chars[(i << 1) + 1] = block[1];
			chars[(i << 1) + 2] = block[2];
			chars[(i << 1) + 3] = block[3];
		}
		// chars holds two chars per int, so 12 ints give 24. The string is cut to the requested
		// length.
		return new String(chars, 0, length);
	}

	private static void initData(){
		int step = counterB + 17;
		counterA = step % 128;
		int key;
		// At class load counterB is 1, so step is 18, which is even. The second branch runs and
		// decodeKey becomes 165. Both branches assign the same table.
		if (step % 2 != 0) {
			encodedData=new byte[]{35,71,-30,24,-21,2,-22,-5,-2,-3,46,-61,-20,-7,-14,7,-17,-14,62,-29,-52,-7,-14,7,-27,-4,-6,-23,28,-25,-10,-16,2,-14,-6,15,-27,-20,0};
			key = 22204;
		} else {
			encodedData=new byte[]{35,71,-30,24,-21,2,-22,-5,-2,-3,46,-61,-20,-7,-14,7,-17,-14,62,-29,-52,-7,-14,7,-27,-4,-6,-23,28,-25,-10,-16,2,-14,-6,15,-27,-20,0};
			key = 165;
		}
		decodeKey = key;
	}

	// Builds a string from the running differences stored in encodedData
	private static String decodeName(int offsetSeed, int lengthSeed, int valueSeed) {
		int step = counterB + 9;
		int next = step % 128;
		counterA = next;
		int offset;
		int value;
		byte[] data;
		byte[] out;
		int index;
		int last;
		init: {
			// The parity of counterB + 9 selects the formulas for the start offset, the first
			// value and the output length.
			if (step % 2 != 0) {
				offset = 27 << (85 >>> offsetSeed);
				value = (11 >>> valueSeed) + 13;
				int length = lengthSeed * 10 + 72;
				data = encodedData;
				out = new byte[length];
				last = length + 97;
				if (data != null) {
					index = 1;
					break init;
				}
				index = 1;
			} else {
				// In this branch the output has lengthSeed * 9 + 14 bytes (23 for seed 1). The
				// first byte is valueSeed * 6 + 97, and table reading starts at 26 - offsetSeed *
				// 22.
				offset = 26 - offsetSeed * 22;
				value = valueSeed * 6 + 97;
				int length = lengthSeed * 9 + 14;
				data = encodedData;
				out = new byte[length];
				last = length - 1;
				if (data != null) {
					index = 0;
					break init;
				}
				index = 0;
			}
			next += 51;
			counterB = next % 128;
			int parity = next % 2;
			value = last + -offset - 8;
			offset++;
		}
		while(true){
			out[index] = (byte) value;
			if (index == last) {
				return new String(out, 0);
			}
			index++;
			// Each later byte is the previous byte minus data[offset] minus 8. The offset advances
			// after each read, so a 23-byte result consumes 22 table bytes.
			value = value + -data[offset] - 8;
			offset++;
		}
	}

	/**
	 * Builds the 18-int key table once, during class initialisation.
	 */
	static void initKeys(){
		int [] table = new int [18];
		table[0] = -1355274548;
		table[1] = -969546779;
		table[2] = 628288723;
		table[3] = -835988229;
		table[4] = -1326579956;
		table[5] = 637337564;
		table[6] = 1488412447;
		table[7] = -1608906584;
		table[8] = 519709769;
		table[9] = 479174586;
		table[10] = -896368471;
		table[11] = -1158402613;
		table[12] = -145484856;
		table[13] = 2123003608;
		table[14] = -514948420;
		table[15] = -206248732;
		table[16] = 648568669;
		table[17] = -1426766939;
		keys=table;
	}

	/**
	 * The unchecked cast to the erased T throws any Throwable without declaring it. The
	 * RuntimeException return lets callers write "throw sneakyThrow(...)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
