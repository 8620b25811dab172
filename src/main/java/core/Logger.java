package core;

import android.util.Log;

/**
 * The SDK's log helper. The same logger is imported under several names (common.Logger,
 * logging.Logger, app.aftercall.cards.Logger, com.calldorado.android.Logger,
 * unnamed.ReportingLogger); those are thin names for this class.
 */
public class Logger {

	/** Set from the debug settings; when false only warnings and errors are written. */
	private static boolean debugEnabled = true;

	protected Logger() {
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	private static String text(String message) {
		return message == null ? "null" : message;
	}

	public static void log(String tag, String message) {
		debug(tag, message);
	}

	public static void trace(String tag) {
		if (debugEnabled) Log.v(tag, Log.getStackTraceString(new Throwable("trace")));
	}

	public static void verbose(String tag, String message) {
		if (debugEnabled) Log.v(tag, text(message));
	}

	public static void debug(String tag, String message) {
		if (debugEnabled) Log.d(tag, text(message));
	}

	public static void debug(String tag, String message, Throwable throwable) {
		if (debugEnabled) Log.d(tag, text(message), throwable);
	}

	public static void info(String tag, String message) {
		if (debugEnabled) Log.i(tag, text(message));
	}

	public static void warn(String tag, String message) {
		Log.w(tag, text(message));
	}

	public static void warn(String tag, String message, Throwable throwable) {
		Log.w(tag, text(message), throwable);
	}

	public static void error(String tag, String message) {
		Log.e(tag, text(message));
	}

	public static void error(String tag, String message, Throwable throwable) {
		Log.e(tag, text(message), throwable);
	}

	public static void d(String tag, String message) {
		debug(tag, message);
	}

	public static void i(String tag, String message) {
		info(tag, message);
	}

	public static void w(String tag, String message) {
		warn(tag, message);
	}

	public static void e(String tag, String message) {
		error(tag, message);
	}

	public static void e(String tag, String message, Throwable throwable) {
		error(tag, message, throwable);
	}

	public static void logDebug(String tag, String message) {
		debug(tag, message);
	}

	public static void logInfo(String tag, String message) {
		info(tag, message);
	}

	public static void logError(String tag, String message) {
		error(tag, message);
	}
}
