/*
 * Gets update information for the running app, either from a cached JSON reply or by posting
 * device and version details to an update service on a background thread. requestUpdateInfo stores
 * the callback and checks the cached entry in the "update" preferences, starting GetUpdateInfoTask
 * only when that entry is not a forced update above the installed version. The task builds the
 * request, posts it, parses and caches the reply, and onPostExecute maps the result to status 1, 2
 * or 3 on the main thread.
 */
package com.baidu.android.sdk.appupdate.strategy.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.sdk.appupdate.base.BaseTool;
import com.baidu.android.sdk.appupdate.bean.AppUpdateErrorInfo;
import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;
import com.baidu.android.sdk.appupdate.core.AppUpdateConfiguration;
import com.baidu.android.sdk.tools.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
class DefaultGetUpdateInfoStrategy implements IGetUpdateInfoStrategy {
	private SharedPreferences preferences;

	/**
	 * Overwritten on every requestUpdateInfo call and read only when a task finishes, so a second
	 * request made before the first completes receives both results.
	 */
	private IGetUpdateInfoCallback updateCallback;

	private Context context;

	private String channel;

	private int productId;

	public DefaultGetUpdateInfoStrategy(AppUpdateConfiguration configuration) {
		context = configuration.context;
		preferences = context.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		// The configuration's appName and updateMode become the request's channel and productID
		// entries.
		channel = configuration.appName;
		productId = configuration.updateMode;
	}

	@Override
	public final void requestUpdateInfo(IGetUpdateInfoCallback callback) {
		updateCallback = callback;

		// A cached forced update newer than the installed version is reported without a request
		AppUpdateInfo info = parseUpdateInfo(preferences
				.getString("update_info", ""));
		// The cached entry is used even when its hasUpdate was false, as long as force is set,
		// e.g. a cached versionCode of 12 against an installed 10 reports 1 at once.
		if (info.versionInfo.forceUpdate
				&& info.versionInfo.versionCode > BaseTool.getVersionCode(context)) {
			updateCallback.onUpdateInfoResult(1, info);
		} else {
			// The shared thread pool keeps this task from queuing behind other AsyncTasks on the
			// default serial executor.
			new GetUpdateInfoTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	/**
	 * Returns a fresh AppUpdateInfo for empty input; on a missing or mistyped key the exception is
	 * only logged, so fields read before it keep their values and later ones are left unset.
	 */
	private static AppUpdateInfo parseUpdateInfo(String result) {
		AppUpdateInfo info = new AppUpdateInfo();
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jResult = new JSONObject(result);
				info.valid = jResult.getBoolean("hasUpdate");

				JSONObject jObject = jResult.getJSONObject("updateVersionInfo");
				info.versionInfo.versionCode = jObject.getInt("versionCode");
				info.versionInfo.versionName = jObject.getString("versionName");
				info.versionInfo.description = jObject.getString("description");
				info.versionInfo.forceUpdate = jObject.getBoolean("force");

				jObject = jResult.getJSONObject("updateAppInfo");
				info.appInfo.downloadUrl = jObject.getString("url");
				info.appInfo.md5 = jObject.getString("checksum");
				info.appInfo.fileSize = jObject.getLong("size");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	private class GetUpdateInfoTask extends AsyncTask<Void, Long, AppUpdateInfo> {

		@Override
		protected AppUpdateInfo doInBackground(Void... params) {
			return fetchUpdateInfo();
		}

		@Override
		protected void onPostExecute(AppUpdateInfo result) {
			// Null comes from no connected network, a reply other than 200 or 206, a server status
			// other than 0, or any exception; valid follows the reply's hasUpdate flag.
			if (result == null) {
				updateCallback.onUpdateInfoResult(3, null);
			} else if (result.valid) {
				updateCallback.onUpdateInfoResult(1, result);
			} else {
				updateCallback.onUpdateInfoResult(2, result);
			}
		}

		/**
		 * A JSONException is only logged, so the entries put before it are still returned as text.
		 */
		private String buildRequestJson() {
			JSONObject jData = new JSONObject();
			try {
				jData.put("productID", productId);
				jData.put("platform", 1);
				jData.put("versionCode", BaseTool.getVersionCode(context));
				jData.put("versionName", BaseTool.getVersionName(context));

				JSONObject jFilterInfo = new JSONObject();
				jFilterInfo.put("device", Build.DEVICE);
				jFilterInfo.put("model", Build.MODEL);
				jFilterInfo.put("product", Build.PRODUCT);
				jFilterInfo.put("display", Build.DISPLAY);
				jFilterInfo.put("osCode", Build.VERSION.SDK_INT);
				jFilterInfo.put("osName", Build.VERSION.CODENAME);

				TelephonyManager tManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Without a telephony service, imei and imsi are left out instead of failing the
				// request.
				if (tManager != null) {
					jFilterInfo.put("imei", tManager.getDeviceId());
					jFilterInfo.put("imsi", tManager.getSubscriberId());
				}

				if (channel != null) {
					jFilterInfo.put("channel", channel);
				}

				jData.put("filterInfo", jFilterInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jData.toString();
		}

		/**
		 * Runs on the worker thread and returns null unless a connected network exists and the
		 * reply parses with status 0.
		 */
		private AppUpdateInfo fetchUpdateInfo() {
			AppUpdateInfo info = null;

			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean hasNetwork = false;
			if (cManager != null) {
				NetworkInfo netInfo = cManager.getActiveNetworkInfo();
				if (netInfo != null) {
					hasNetwork = netInfo.isConnected();
				}
			}

			if (hasNetwork) {
				HttpClient client = null;
				try {
					client = new DefaultHttpClient();
					HttpPost post = new HttpPost(NetUtil.toServer(
							"https://update.example/json/updateService/getUpdateInfo"));
					String reqData = buildRequestJson();
					byte[] b = reqData.getBytes("utf-8");
					ByteArrayEntity entity = new ByteArrayEntity(b);
					post.setEntity(entity);
					post.addHeader("Content-Type", "text/json; charset=utf-8");
					HttpResponse response = client.execute(post);
					int statusCode = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == statusCode
							|| HttpStatus.SC_PARTIAL_CONTENT == statusCode) {
						InputStream is = response.getEntity().getContent();
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						int i = -1;
						byte[] buffer = new byte[4096];
						// The whole body is collected before decoding as UTF-8, so a multibyte
						// character split across two 4096-byte reads is not corrupted.
						while ((i = is.read(buffer)) >= 0) {
							os.write(buffer, 0, i);
							os.flush();
						}
						String resultJson = new String(os.toByteArray(), "utf-8");
						JSONObject jResult = new JSONObject(resultJson);
						int status = jResult.getInt("status");
						// A nonzero status reads the error code and message but leaves info null,
						// so onPostExecute reports 3.
						if (status != 0) {
							AppUpdateErrorInfo errorInfo = new AppUpdateErrorInfo();
							JSONObject jError = jResult.getJSONObject("error");
							errorInfo.errorCode = jError.getInt("code");
							errorInfo.errorMessage = jError.getString("msg");
						} else {
							String jsonInfo = jResult.getJSONObject("updateInfo").toString();
							info = parseUpdateInfo(jsonInfo);
							// Only a reply that reached this point replaces the cache, which the
							// next requestUpdateInfo reads.
							preferences.edit().putString("update_info", jsonInfo.toString()).apply();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Shutting down in finally releases the client's connections whether the
					// request succeeded or threw.
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}
			}

			return info;
		}
	}
}
