/*
 * Installs a process-wide uncaught-exception handler that writes a crash report, then passes the
 * exception on to the handler that was installed before it. init stores the context and the
 * previous default handler, then registers itself, so it must run before a crash can be reported.
 * On a crash, a new thread gathers the app version and Build fields, writes them and the stack
 * traces to a timestamped file, and only then calls the previous handler.
 */
package com.baidu.agile.framework.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baidu.agile.framework.configurations.CrashConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class BaiduCrashHandlerFactory {

	public static class CrashHandlerHolder {
		/**
		 * The single CrashHandler is built when this holder class is first initialized, which
		 * happens on the first getCrashHandler call or the first access to this field.
		 */
		public static CrashHandler instance = new CrashHandler();
	}

	public static CrashHandler getCrashHandler() {
		return CrashHandlerHolder.instance;
	}

	public static class CrashHandler implements Thread.UncaughtExceptionHandler {
		public static final String TAG = CrashHandler.class.getSimpleName();
		/**
		 * Gives month-day, then hour, minute and second on a 12-hour clock, with no year; the
		 * shared instance is only used inside the synchronized report writer.
		 */
		private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd_hh_mm_ss",
				Locale.getDefault());
		private Thread.UncaughtExceptionHandler defaultHandler;
		private Context context;
		private Properties deviceInfo = new Properties();

		private CrashHandler() {
		}

		public final void init(final Context appContext) {
			context = appContext;
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

		@Override
		public void uncaughtException(final Thread thread, final Throwable ex) {
			// With no previous handler, nothing happens: no report is written and no other handler
			// is called.
			if (defaultHandler != null) {
				if (ex == null) {
					defaultHandler.uncaughtException(thread, ex);
				} else {
					StringWriter stackTrace = new StringWriter();
					PrintWriter printWriter = new PrintWriter(stackTrace);
					ex.printStackTrace(printWriter);
					stackTrace.toString();
					printWriter.close();
					// The report is built on a fresh thread, and the previous handler is called
					// from that thread only after the file has been written.
					new Thread(new Runnable() {
						@Override
						public void run() {
							PackageInfoProxy proxy = new PackageInfoProxy(context);
							deviceInfo.put("versionName", proxy.getVersionName());
							deviceInfo.put("versionCode", "" + proxy.getVersionCode());

							// Reads every declared Build field with a null receiver; a field whose
							// value is null or unreadable is stored as an empty string.
							Field[] fields = Build.class.getDeclaredFields();
							for (Field field : fields) {
								try {
									field.setAccessible(true);
									String info = "";
									try {
										info = field.get(null).toString();
									} catch (Exception e) {
										e.printStackTrace();
									}
									deviceInfo.put(field.getName(), info);
								} catch (Exception e) {
									Log.e(TAG, "Error while collecting device info", e);
								}
							}

							writeCrashReport(ex);
							defaultHandler.uncaughtException(thread, ex);
						}
					}).start();

				}
			}
		}

		/**
		 * Synchronized, so only one report is written at a time.
		 */
		private synchronized void writeCrashReport(Throwable throwable) {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			printWriter.write("\n=========printStackTrace()==========\n");
			throwable.printStackTrace(printWriter);

			printWriter.write("\n\n=========getCause()==========\n");
			Throwable cause = throwable.getCause();
			// Walks the full cause chain, printing each cause's trace after the main trace.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			String stackTrace = stringWriter.toString();
			printWriter.close();

			try {
				long timestamp = System.currentTimeMillis();
				String time = dateFormat.format(new Date(timestamp));
				String name = time + ".txt";
				File file = new File(CrashConfiguration.crashDir, name);
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file);
				// The device properties come first in the file, followed by the trace bytes in the
				// platform's default charset.
				deviceInfo.store(fos, "");
				fos.write(stackTrace.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				Log.e(TAG, "an error occured while writing report file", e);
			}
		}
	}
}
