/*
 * Mirrors debug and error messages to logcat and appends them to a text file under
 * LogConfiguration.logDir. Each write first calls openLogFile, which opens the file once and marks
 * it ready. If the stream is missing or has reported an error, the ready flag is cleared so that
 * the next write reopens the file. Writes are serialized on the class lock.
 */
package com.baidu.agile.framework.log;

import android.util.Log;

import com.baidu.agile.framework.configurations.LogConfiguration;
import com.baidu.android.sdk.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public class LogTool {

	static final String logTag = LogUtil.class.getSimpleName();
	static boolean fileLogReady = false;
	static PrintStream logStream;

	public static void logDebug(String msg) {
		logDebug("DemoApp", msg);
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
		writeLog("D", tag, msg);
	}

	public static void logError(String msg) {
		logError("DemoApp", msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
		writeLog("E", tag, msg);
	}

	private static synchronized void writeLog(String level, String tag, String msg) {
		// "[yyyy-MM-dd HH:mm:ss][log level][log tag]msg"
		openLogFile();
		// A stream whose checkError returns true has failed a write or flush, so the file is not
		// written this time and is reopened on the next call.
		if (logStream != null && !logStream.checkError()) {
			try {
				Date now = new Date(System.currentTimeMillis());
				// Gives one line per message in the form "[date time][level][tag]msg", with the
				// date as %tF (year-month-day) and the time as %tT (24-hour).
				logStream.printf("[%tF %tT][%s][%s]%s", now, now, level, tag, msg);
				logStream.println();
				logStream.flush();
			} catch (Exception e) {
			}
		} else {
			synchronized (LogTool.class) {
				fileLogReady = false;
			}
		}
	}

	public static synchronized void openLogFile() {
		try {
			if (!fileLogReady && LogConfiguration.logDir != null) {
				final File logFile = new File(LogConfiguration.logDir, "DemoApp_LOG.txt");

				// The 2 MiB limit (2097152 bytes) is checked only when the file is opened, not on
				// each write, and an oversized file is deleted and started fresh.
				if (logFile.exists() && logFile.length() > 2 * 1024 * 1024) {
					logFile.delete();
				}
				logFile.createNewFile();
				Log.d(logTag, " : Log to file : " + logFile);

				if (logStream != null) {
					logStream.close();
				}
				logStream = new PrintStream(new FileOutputStream(logFile, true), true);
				fileLogReady = true;
			}
		} catch (Exception e) {
			Log.e(logTag, "init log stream failed", e);
		}
	}
}
