package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * DiagnosticLog provides the logging to file and to logcat. All the logging methods in this 
 * class are STATIC, so all debug, verbose, info, performance etc METHODS can be called without having to pass a reference 
 * to this class. 
 */
public class DiagnosticLog {

	@SuppressWarnings("unused")
	private static volatile DiagnosticLog instance;
	private Context context = null;
	
	private static boolean verboseEnabled;
	private static boolean warnEnabled;
	private static boolean errorEnabled;
	private static boolean wtfEnabled;
	private static boolean perfLoggingEnabled;


	private static String logFilePrefix = "Clog";
	private static String endOfLogMarker = "<<End of log >>";

	private static long perfStartTime = 0;
	private static boolean perfToggle = false;
	
	private static int maxLogFiles = 1000;

	private static boolean fileLoggingEnabled = false;
	private DiagnosticLog(Context context) {
		this.context = context;
	}

	public static DiagnosticLog getInstance(Context context) {
		if (instance == null) {
			synchronized (DiagnosticLog.class) {
				if (instance == null) {
					instance = new DiagnosticLog(context);
				}
			}
		}
		return instance;
	}

	public static boolean isFileLoggingEnabled() {
		return fileLoggingEnabled;
	}

	public static void setFileLoggingEnabled(boolean fileLogging) {
		fileLoggingEnabled = fileLogging;
	}

	public static void setLevelsEnabled(boolean enabled)
	{
		DiagnosticLog.errorEnabled = enabled;
		DiagnosticLog.verboseEnabled = enabled;
		DiagnosticLog.warnEnabled = enabled;
		DiagnosticLog.perfLoggingEnabled = enabled;
		DiagnosticLog.wtfEnabled = enabled;
	}

	/**
	 * Reads logs
	 * @return  logs in string format
	 */
	public String readLogs() {
		String logLine = null;
		StringBuilder logFileContents = new StringBuilder();
		
		List<String> orderedLogEntries = new ArrayList<String>();
		
		// Loop through all files containing log entries
		for(int i = 0; i < maxLogFiles; i++){
			
			
			String fileName = logFilePrefix + i;
			logLine = null;

			// Load the next log file
			BufferedReader input = null;
			File file = new File(context.getFilesDir(), fileName);
			if(file.exists()) {
				try{
					input = new BufferedReader( new FileReader(file));
					logLine = input.readLine();
					if(logLine != null) {
						orderedLogEntries.add(logLine+"\n");
					} else {
						continue;
					}
				}catch(IOException e) {
					e.printStackTrace();
				} finally {
					if(input != null) {
						try {
							input.close();
						} catch(IOException e) {
							e.printStackTrace();
						}
					}
				}		
			}
		}

		for(String logLine2 : orderedLogEntries)
		{
			logFileContents.append(logLine2);
		}
		
		return logFileContents.toString();
	}

	private synchronized void writeLogEntry(String tag, String message) {
		if(context == null)
		{
			fileLoggingEnabled = false;
			return;
		}
			
		//	 Log the message to disk too, if we're writing logs to file.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
		Date resultdate = new Date(System.currentTimeMillis());
		String logTimestampString = sdf.format(resultdate);
		SharedPreferences prefs = context.getSharedPreferences("clogpref", Context.MODE_PRIVATE);
		int lastnum = prefs.getInt("clogCounter", 0);
		try{
			String fileName = logFilePrefix + lastnum;
			File file = new File(context.getFilesDir(), fileName);
			BufferedWriter output = new BufferedWriter(new FileWriter(file, false));
			try {
				output.write(logTimestampString + "; TAG: " + tag + "; Log message: " + message);
			} finally {
				output.close();
			}
			if(lastnum < maxLogFiles - 1){
				lastnum++;	
			}else{
				lastnum = 0;
			}
			prefs.edit().putInt("clogCounter", lastnum).commit();

		}catch(IOException e){
			e.printStackTrace();
		}
	}	

	/**
	 * Writes logentire to logcat and/or to file based on debug settings
	 */
	public static void verbose(String tag, String message) {
		try {
			logChunked(android.util.Log.VERBOSE, tag, message, null);
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes logentire to logcat and/or to file based on debug settings
	 */
	public static void info(String tag, String message) {
		try {
			logChunked(android.util.Log.INFO, tag, message, null);
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes logentire to logcat and/or to file based on debug settings - without splitting long messages into chunks
	 */
	public static void infoQuiet(String tag, String message) {
		try {
			dispatch(android.util.Log.INFO, tag, message, null);
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes logentire to logcat and/or to file based on debug settings
	 */
	public static void debug(String tag, String message) {
		try {
			logChunked(android.util.Log.DEBUG, tag, message, null);
			
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes logentire to logcat and/or to file based on debug settings
	 */
	public static void debugWithThrowable(String tag, String message, Throwable tr) {
		try {
			logChunked(android.util.Log.DEBUG, tag, message, tr);	
		} catch (NullPointerException e) {
			e.printStackTrace();
		} 
	}
	

	/**
	 * Writes logentire to logcat and/or to file based on debug settings
	 */
	public static void warn(String tag, String message) {
		try {
			logChunked(android.util.Log.WARN, tag, message, null);
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Allows you to log an entire stacktrace, etc. Writes logentire to logcat and/or to file based on debug settings
	 */
	public static void warnWithException(String tag, String message, Exception e) {
		try {
			logChunked(android.util.Log.WARN, tag, message, e);
		}catch(NullPointerException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes logentire to logcat and/or to file based on debug settings
	 */
	public static void error(String tag, String message) {
		try {
			logChunked(android.util.Log.ERROR, tag, message, null);
		}catch(NullPointerException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Allows you to log an entire stacktrace, etc. Writes logentire to logcat and/or to file based on debug settings
	 */
	public static void errorWithException(String tag, String message, Exception e) {
		try {
			logChunked(android.util.Log.ERROR, tag, message, e);
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		} 
	}

	/**
	 * Performance method used to calculate time used on actions. The first time the method is called it 
	 * keeps track of the current time, the next time it is called it generates a logentire with the 
	 * number of milliseconds spent 
	 */
	public static void logPerformance(String tag){
		if(DiagnosticLog.perfLoggingEnabled){
			perfToggle = !perfToggle;
			if(perfToggle) {
				perfStartTime = System.currentTimeMillis();
			} else {
				long now = System.currentTimeMillis();
				if(now > perfStartTime){
					long nowMinusNow = now - perfStartTime;
					if(nowMinusNow > 0) {
						logChunked(99, tag, "Performance logging in milis: " + nowMinusNow +"ms.", null);
					} else if(nowMinusNow == 0) {
						logChunked(5, tag, "Performance logging 1 operation is faster than 1 millisecond", null);
					} else {
						logChunked(6,tag, "Performance logging failed - negative value", null);
					}
			    } else if (now == perfStartTime) {
			    	logChunked(5,tag, "Performance logging 2 operation is faster than 1 millisecond", null);
			    } else { // This dont make no sense!
			    	logChunked(6,tag, "Performance logging failed...negative performance value makes no sense (at least in this universe)", null);
			    }
		      }
		}
	}
	
	  private static void logChunked(int logLevel, String tag, String msg, Throwable tr) {
		  if (msg != null && msg.length() > 4000) {
		  	int length = msg.length();
		  	
		  
		   		  
		      int count = (length - 1) / 4000;

		      for (int i = 0, offset = 0; i <= count; i++, offset += 4000) {
		          if(offset+4000 >= msg.length()) {
		              String header = "chunk " + i + " of " + count + ": ";
		              String chunk = msg.substring(offset);
		              DiagnosticLog.dispatch(logLevel, tag,  header+ chunk, tr);
		          } else {	      	  
		        	  String header = "chunk " + i + " of " + count + ": ";
		        	  String chunk = msg.substring(offset, offset + 4000);
		        	  DiagnosticLog.dispatch(logLevel, tag, header + chunk, tr);
		          }
		      }
		  } else {
		      DiagnosticLog.dispatch(logLevel, tag, msg, tr);
		  	
		  }
	  }
	
	
	/**
	 * Generic method to dispatch logs to LogCat and File if writing to file is enabled
	 */
	private static void dispatch(int level, String tag, String message, Throwable e) {
		

		switch (level) {
		case android.util.Log.ERROR:
			if(errorEnabled)
				android.util.Log.e(tag, " " + message, e);
			break;
		case android.util.Log.WARN:
			if(warnEnabled)
				android.util.Log.w(tag, " " + message, e);
			break;
		case android.util.Log.INFO:
			if(verboseEnabled)
				android.util.Log.i(tag, " " + message, e);
			break;
		case android.util.Log.DEBUG:
			if(verboseEnabled)
				android.util.Log.d(tag, " " + message, e);
			break;
		case android.util.Log.VERBOSE:
			if(verboseEnabled)
				android.util.Log.v(tag, " " + message, e);
			break;
		case android.util.Log.ASSERT:
			if(wtfEnabled)
				android.util.Log.wtf(tag, " " + message, e);
			break;
		// performance log entries
		case 99:
			if(wtfEnabled)
				android.util.Log.i(tag, " " + message, e);
			break;
			
		default:
			if(verboseEnabled)
				android.util.Log.v(tag, " " + message, e);
		}

		if(fileLoggingEnabled && DiagnosticLog.instance != null){	
			DiagnosticLog.instance.writeLogEntry(tag, message);	
		}
	}

}
