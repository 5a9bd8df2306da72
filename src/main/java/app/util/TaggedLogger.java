package app.util;

import android.util.Log;

/**
 * Writes to android.util.Log under one tag. A message with arguments is a String.format pattern.
 */
public class TaggedLogger {

	private final String tag;

	public TaggedLogger(String tag) {
		this.tag = tag;
	}

	public void info(String message, Object... args) {
		Log.i(tag, format(message, args));
	}

	public void debug(String message, Object... args) {
		Log.d(tag, format(message, args));
	}

	public void error(String message, Object... args) {
		Log.e(tag, format(message, args));
	}

	private static String format(String message, Object[] args) {
		// With no arguments the message is logged as is, so a '%' in it needs no escaping and
		// cannot make format throw.
		return args.length == 0 ? message : String.format(message, args);
	}
}
