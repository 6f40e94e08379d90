/*
 * Provides static wrappers over android.util.Log that format the message with String.format and
 * send it to the Log method matching the level. Output only happens when the constant debug flag
 * is on and the level reaches the threshold.
 */
package cn.garrerix.bluetooth.utils;

import android.util.Log;

public class LogUtil {

	private static final boolean MODE_DEBUG = true;

	// 可增加参数，修改级别大于level的测试所用的打印信息
	private static final int LEVEL_THRESHOLD = Log.VERBOSE;

	private static void println(String tag, int level, String msg, Object... args) {
		// The threshold is VERBOSE, the lowest standard priority, so all five public methods log
		// while MODE_DEBUG is true; formatting runs only after this check.
		if (MODE_DEBUG && level >= LEVEL_THRESHOLD) {
			print(tag, level, String.format(msg, args));
		}
	}

	private static void print(String tag, int level, String msg) {
		switch (level) {
		case Log.VERBOSE:
			Log.v(tag, msg);
			break;
		case Log.DEBUG:
			Log.d(tag, msg);
			break;
		case Log.INFO:
			Log.i(tag, msg);
			break;
		case Log.WARN:
			Log.w(tag, msg);
			break;
		case Log.ERROR:
			Log.e(tag, msg);
			break;
		case Log.ASSERT:
			Log.wtf(tag, msg);
			break;
		// Levels outside the six Log priorities are dropped silently.
		default:
			break;
		}
	}

	public static void v(String tag, String format, Object... args) {
		println(tag, Log.VERBOSE, format, args);
	}

	public static void d(String tag, String format, Object... args) {
		println(tag, Log.DEBUG, format, args);
	}

	public static void i(String tag, String format, Object... args) {
		println(tag, Log.INFO, format, args);
	}

	public static void w(String tag, String format, Object... args) {
		println(tag, Log.WARN, format, args);
	}

	public static void e(String tag, String format, Object... args) {
		println(tag, Log.ERROR, format, args);
	}
}
