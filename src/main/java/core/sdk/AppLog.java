/*
 * Static logging front end: every call is dropped unless logging is enabled; otherwise it goes to
 * each entry in the sinks array, which holds one logcat sink. buildTag normalizes tags so each
 * message carries a base prefix. setEnabled also tells registered listeners the new state,
 * synchronously and in registration order.
 */
package core.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLog implements Component {
	/**
	 * volatile, so a change made on one thread is seen by logging calls on other threads.
	 */
	private static volatile boolean enabled;
	private static final LogSink[] sinks = { new LogcatSink() };
	/**
	 * Keeps registration order; addListener refuses null and duplicates.
	 */
	private static final List listeners = new ArrayList();

	private static class LogcatSink implements LogSink {
		@Override
		public void logError(String tag, String message) {
			Log.e(tag, message);
		}

		@Override
		public void logWarn(String tag, String message) {
			Log.w(tag, message);
		}

		@Override
		public void logDebug(String tag, String message) {
			Log.d(tag, message);
		}

		@Override
		public void logInfo(String tag, String message) {
			Log.i(tag, message);
		}

		@Override
		public void logException(String tag, Exception e) {
			// A null exception logs fixed text in place of a stack trace; otherwise the cause's
			// message is included when a cause exists.
			logError(tag, e != null
					? StringDecoder.decode("") + (e.getCause() == null ? StringDecoder.decode("") : e.getCause().getLocalizedMessage())
							+ StringDecoder.decode("") + Log.getStackTraceString(e)
					: StringDecoder.decode(""));
		}
	}

	public static abstract interface LogListener {
		public abstract void onEnabledChanged(boolean enable);
	}

	public static abstract interface LogSink {
		public abstract void logError(String tag, String message);

		public abstract void logWarn(String tag, String message);

		public abstract void logDebug(String tag, String message);

		public abstract void logInfo(String tag, String message);

		public abstract void logException(String tag, Exception e);
	}

	public static void setEnabled(final boolean enable) {
		enabled = enable;
		notifyListeners(enable);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	private static boolean isActive() {
		return enabled;
	}

	/**
	 * Routes through stackTrace, so exceptions logged this way come out at debug level, not error
	 * level.
	 */
	public static void errorException(Exception e) {
		stackTrace(null, e);
	}

	public static void warnWithTag(final String tag, final String message) {
		if (!isActive())
			return;
		for (final LogSink sink : sinks) {
			sink.logWarn(buildTag(tag), message);
		}
	}

	public static void error(final String message) {
		errorWithTag(null, message);
	}

	public static void exception(Exception e) {
		exceptionWithTag(null, e);
	}

	public static void addListener(LogListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(LogListener listener) {
		listeners.remove(listener);
	}

	private static void notifyListeners(final boolean enable) {
		for (Object obj : listeners) {
			((LogListener) obj).onEnabledChanged(enable);
		}
	}

	public static void exceptionWithTag(final String tag, Exception e) {
		if (!isActive())
			return;

		for (final LogSink sink : sinks) {
			sink.logException(buildTag(tag), e);
		}
	}

	/**
	 * Builds the same text as LogcatSink.logException but sends it through debug.
	 */
	public static void stackTrace(final String tag, final Exception e) {
		if (!isActive())
			return;
		final String msg = e != null ? StringDecoder.decode("")
				+ (e.getCause() == null ? StringDecoder.decode("") : e.getCause().getLocalizedMessage()) + StringDecoder.decode("")
				+ Log.getStackTraceString(e) : StringDecoder.decode("");
		debug(tag, msg);

	}

	public static void warn(final String message) {
		warnWithTag(null, message);
	}

	public static void info(final String message) {
		infoWithTag(null, message);
	}

	public static void infoWithTag(final String tag, final String message) {
		if (!isActive())
			return;
		for (final LogSink sink : sinks) {
			sink.logInfo(buildTag(tag), message);
		}
	}

	public static void debug(final String tag, final String message) {
		if (!isActive())
			return;
		for (final LogSink sink : sinks) {
			sink.logDebug(buildTag(tag), message);
		}
	}

	/**
	 * Uses a default base when the configured name is blank, and returns just the base for a blank
	 * tag. The tag is trimmed and kept as is when it equals the base or starts with the base plus
	 * AppCore.EMPTY; otherwise the base is prefixed to it.
	 */
	private static String buildTag(final String tag) {
		String baseTag = NativeLoader.getConfigName();
		if (baseTag == null || baseTag.trim().isEmpty())
			baseTag = StringDecoder.decode("");
		if (tag == null || tag.trim().isEmpty())
			return baseTag;
		final String trimmedTag = tag.trim();
		if (trimmedTag.equals(baseTag))
			return trimmedTag;
		if (trimmedTag.startsWith(baseTag + AppCore.EMPTY))
			return trimmedTag;
		return baseTag + AppCore.EMPTY + trimmedTag;
	}

	public static void debugMessage(final String message) {
		debug(null, message);
	}

	public static void errorWithTag(final String tag, final String message) {
		if (!isActive())
			return;
		for (final LogSink sink : sinks) {
			sink.logError(buildTag(tag), message);
		}
	}
}
