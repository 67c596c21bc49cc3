/*
 * Decides whether the app may use one feature (map, search, navi or location) for a given
 * activation key on this device. check() reads permission flags from the key, then loads a JSON
 * record from external storage that is masked with the device number. It trusts that record while
 * it is fresh, and otherwise asks a server over an HTTP POST and rewrites the record. The result
 * is true, false, or an Exception whose message is the text to show the user. KEY_VAL and TYPE are
 * set by check() and read by activate() and getRes(). AUTH_MAP and AUTH_TYPE_VAL are static, so
 * all instances share them.
 */
package com.ellaza.navi.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Navi {

	/**
	 * Supplies the telephony, connectivity and package-name services; the package name replaces
	 * MARK in the cache path.
	 */
	private Context CONTEXT = null;
	private final static String MARK = "[PK]";
	private static final String ACTIVATE = "activatKey";
	private static final String CHECK = "isReNew";
	private static final String URL = "url";
	private static final String IM_TYPE = "type";
	private static final String IMEI = "imei";
	private static final String IMSI = "imsi";
	private static final String DATE = "date";
	private static final String KEY = "key";
	private static final String FLAG = "flag";
	private static final String COMPARE = "compare";
	private static final String METHOD = "method";
	private static final String STATUS = "status";
	private static final String CHECKTIME = "nowDate";
	private static final String ZHUXIAO = "zhuxiao";
	private static final String SHANGXIAN = "shangxian";
	private static final String DAOQI = "daoqi";
	/**
	 * Built once when the class loads; each use swaps MARK for the package name, giving
	 * .../NaviSysCode/<package>/system.ora.
	 */
	private static final String CACHEFILE = Environment
			.getExternalStorageDirectory().toString()
			+ "/Android/data/NaviSysCode/" + MARK + "/system.ora";
	/**
	 * A count of days, compared with getCountDate between the stored server time and now.
	 */
	private static final int INTERVAL = 30;
	private String KEY_VAL = null;
	private static final String NO_NET = "没有可用网络，无法激活";
	private static final String DEVICEID = "无法检测到SIM卡号，激活失败";
	private static final String LOGIN_OUT = "此激活码已经被注销，请更换激活码";
	private static final String COUNT_OUT = "激活码激活次数已用完，请为激活码续费或更换激活码";
	private static final String TIME_OUT = "激活码已过期，请为激活码续费或更换激活码";
	private static final String ACTIVATE_FAIL = "激活失败";
	private static final String NO_AUTH = "没有{info}权限";
	private static final String NO_SDCARD = "没有检测到内存卡，无法启动设备";
	private String TYPE = null;
	/**
	 * Set by check() from AUTH_MAP; 1 means the requested feature is granted.
	 */
	private static int AUTH_TYPE_VAL = 0;
	private static final String[] AUTH_TYPE = { "map", "search", "navi",
			"location" };
	private static final Map<String, Integer> AUTH_MAP = new HashMap<String, Integer>();

	public Navi(Context context) {
		CONTEXT = context;
	}

	/**
	 * The type must be one of the AUTH_TYPE names. Otherwise AUTH_MAP.get returns null, unboxing
	 * throws, and the outer catch rethrows with that exception's message.
	 */
	public synchronized boolean check(String key, String type) throws Exception {
		KEY_VAL = key;
		TYPE = type.toLowerCase();
		try {
			boolean result = false;
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				throw new Exception(NO_SDCARD);
			}
			String imNumber = getNumber();
			if ("".equals(imNumber) || imNumber == null) {
				throw new Exception(DEVICEID);
			}

			// Must run before the AUTH_MAP lookup because it resets the map for this key.
			readAuth(KEY_VAL);

			AUTH_TYPE_VAL = AUTH_MAP.get(TYPE);
			String sysStr = read(imNumber);
			if (sysStr == null || "".equals(sysStr)) {
				return activate();
			} else {
				try {
					JSONObject sysObj = new JSONObject(sysStr);
					boolean flag = sysObj.getBoolean(FLAG);
					if (!flag) {
						return activate();
					} else {
						SimpleDateFormat dateSdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// DATE is parsed as yyyy-MM-dd HH:mm:ss and acts as the limit: use is
						// allowed only while the current time is before it. CHECKTIME is the
						// server time in milliseconds.
						Date dataDate = dateSdf.parse((String) sysObj
								.getString(DATE));
						long date = sysObj.getLong(CHECKTIME);
						String imei = sysObj.getString(IMEI);
						String keyVal = sysObj.getString(KEY);
						String compare = sysObj.getString(COMPARE);
						// A record written for another device or key is ignored and activation
						// starts over.
						if (imNumber.equals(imei) && KEY_VAL.equals(keyVal)) {

							long systime = System.currentTimeMillis();
							long dataLong = dataDate.getTime();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMdd");
							String tDate = sdf.format(new Date());
							// The record counts as fresh when now is before DATE and fewer than 30
							// whole days have passed since CHECKTIME, or when it was written
							// today. For example, a check 10 days ago with DATE next month needs
							// no network call.
							if ((systime < dataLong && getCountDate(date,
									systime) < INTERVAL)
									|| (tDate.equals(compare))) {
								// flag is always true in this branch, so only the feature grant
								// decides.
								if (!flag || AUTH_TYPE_VAL != 1) {
									String status = sysObj.getString(STATUS);
									throw new Exception(getRes(status));
								}
							} else {
								// When offline, a stale record is still accepted while now is at
								// or before DATE and the feature is granted.
								if (!getNetworkStatus()) {
									if (flag && AUTH_TYPE_VAL == 1) {
										if (systime <= dataLong) {
											return true;
										}
									}
									throw new Exception(NO_NET);
								} else {

									JSONObject checkObj = http(CHECK, KEY_VAL,
											imNumber);
									// If the request or its JSON fails, http() returns null, and
									// check() then returns false instead of throwing.
									if (checkObj == null) {
										return result;
									}
									flag = checkObj.getBoolean(FLAG);
									String status = checkObj.getString(STATUS);
									if (!flag || AUTH_TYPE_VAL != 1) {
										// The denial is saved into the old record so that later
										// checks see flag false and go through activate().
										sysObj.put(FLAG, flag);
										sysObj.put(STATUS, status);
										write(sysObj);
										throw new Exception(getRes(status));
									}

									String newDate = checkObj.getString(DATE);
									String newNowTime = checkObj
											.getString(CHECKTIME);
									JSONObject newSysObj = new JSONObject();
									newSysObj.put(IMEI, imNumber);
									newSysObj.put(DATE, newDate);
									newSysObj.put(CHECKTIME, newNowTime);
									// COMPARE is set to today so that further calls the same day
									// skip the network.
									newSysObj.put(COMPARE, tDate);
									newSysObj.put(FLAG, flag);
									newSysObj.put(STATUS, status);
									newSysObj.put(KEY, KEY_VAL);
									write(newSysObj);
								}
							}
							return true;
						} else {
							return activate();
						}
					}
				} catch (Exception e) {
					// Only messages containing the type name, such as the NO_AUTH text from
					// getRes, pass through. Any other failure, including the expired, used-up or
					// revoked messages and parse errors, deletes the record and retries
					// activation.
					if (e.getMessage().contains(TYPE)) {
						throw new Exception(e.getMessage());
					}
					delAuth();
					return activate();
				}
			}
		} catch (Exception e) {
			// Rewraps as a plain Exception carrying only the message.
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	private boolean activate() throws Exception {

		try {

			String imei = getNumber();
			if ("".equals(imei) || imei == null) {
				throw new Exception(DEVICEID);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String mDate = sdf.format(new Date());

			String sysStr = read(imei);
			JSONObject sysObj = null;
			if (!(sysStr == null || "".equals(sysStr))) {
				sysObj = new JSONObject(sysStr);
				String keyVal = sysObj.getString(KEY);
				String compare = sysObj.getString(COMPARE);
				String status = sysObj.getString(STATUS);
				boolean flag = sysObj.getBoolean(FLAG);
				// A record written today for the same key answers without the network, replaying
				// its stored denial if there was one.
				if (mDate.equals(compare) && keyVal.equals(KEY_VAL)) {
					if (!flag || AUTH_TYPE_VAL != 1) {
						throw new Exception(getRes(status));
					} else {
						return true;
					}
				}
			}

			if (!getNetworkStatus()) {
				throw new Exception(NO_NET);
			} else {
				JSONObject isnet = http(ACTIVATE, KEY_VAL, imei);
				if (isnet == null) {
					throw new Exception(ACTIVATE_FAIL);
				} else {
					try {

						// A reply missing any field throws a JSONException, which is rethrown here
						// without deleting the record.
						boolean flag = isnet.getBoolean(FLAG);
						String date = isnet.getString(DATE);
						String nowTime = isnet.getString(CHECKTIME);
						String status = isnet.getString(STATUS);
						JSONObject result = new JSONObject();
						result.put(IMEI, imei);
						result.put(DATE, date);
						result.put(CHECKTIME, nowTime);
						result.put(COMPARE, mDate);
						result.put(FLAG, flag);
						result.put(STATUS, status);
						result.put(KEY, KEY_VAL);
						// The record is written before the grant check, so a denial is also cached
						// and replayed later the same day.
						write(result);
						if (!flag || AUTH_TYPE_VAL != 1) {
							throw new Exception(getRes(status));
						} else {
							return true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						throw new Exception(e.getMessage());
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// JSONExceptions that reach this point come from parsing the stored record, so it is
			// deleted and the next call goes to the server.
			delAuth();
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * An unknown or empty status falls back to NO_AUTH with TYPE filled in. With type navi, for
	 * example, the message contains "navi", which check() then passes through.
	 */
	private String getRes(String status) {
		String res;
		if (DAOQI.equals(status)) {
			res = TIME_OUT;
		} else if (SHANGXIAN.equals(status)) {
			res = COUNT_OUT;
		} else if (ZHUXIAO.equals(status)) {
			res = LOGIN_OUT;
		} else {
			res = NO_AUTH.replace("{info}", TYPE);
		}
		return res;
	}

	// The characters after the last "a" of the key are '1'/'0' flags, one per entry of AUTH_TYPE.
	private String readAuth(String key) {
		// Clears the grants left by any previous key.
		for (int i = 0; i < 4; i++) {
			AUTH_MAP.put(AUTH_TYPE[i], 0);
		}
		if (key == null || "".equals(key) || !key.toLowerCase().contains("-a")) {
			return key;
		} else {
			// Example: "abc-a1010" gives "a1010", so map=1, search=0, navi=1 and location=0. More
			// than four characters after the 'a' would index past AUTH_TYPE and throw.
			char[] auth = key.substring(key.toLowerCase().lastIndexOf("a"))
					.toCharArray();
			for (int i = 1; i < auth.length; i++) {
				if ("1".equals(new StringBuilder().append(auth[i]).toString())) {
					AUTH_MAP.put(AUTH_TYPE[i - 1], 1);
				} else {
					AUTH_MAP.put(AUTH_TYPE[i - 1], 0);
				}
			}
		}
		return key;
	}

	// The cache file is XOR-masked with the device number.
	private String read(String versionName) {
		String tempCache = CACHEFILE.replace(MARK, getPackage());
		File tempFile = new File(tempCache);
		if (tempFile.exists()) {
			try {
				StringBuffer result = new StringBuffer();
				byte[] buff = new byte[1024];
				int dataSize = 0;
				FileInputStream in = new FileInputStream(tempCache);
				while ((dataSize = in.read(buff)) != -1) {
					result.append(new String(buff, 0, dataSize));
				}
				in.close();
				char[] writeStr = result.toString().toCharArray();
				for (int i = 0; i < writeStr.length; i++) {
					// The XOR is its own inverse, so the same loop in write() produces what this
					// undoes; character i uses key character i mod the key length.
					writeStr[i] = (char) (writeStr[i] ^ versionName
							.charAt(i % versionName.length()));
				}
				return new String(writeStr);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null when the file is absent or unreadable; callers treat this as having no record.
		return null;
	}

	private void write(JSONObject result) {
		try {
			if (result != null) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String resultStr = result.toString();
					// The mask key comes from the record's imei field, which matches what read()
					// uses as long as getNumber() keeps returning the same value.
					String versionName = result.getString("imei");
					char[] writeStr = resultStr.toCharArray();
					for (int i = 0; i < writeStr.length; i++) {
						writeStr[i] = (char) (writeStr[i] ^ versionName
								.charAt(i % versionName.length()));
					}
					resultStr = new String(writeStr);
					String tempCache = CACHEFILE.replace(MARK, getPackage());
					File tempFile = new File(tempCache);
					FileOutputStream fs = null;
					try {
						if (!tempFile.exists()) {
							String dir = tempFile.getParent();
							File sdDir = new File(dir);
							if (!sdDir.exists()) {
								sdDir.mkdirs();
							}
						}
						// false overwrites the old record.
						fs = new FileOutputStream(tempFile, false);
						fs.write(resultStr.getBytes());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							// If the stream never opened, fs is null and the resulting exception
							// is swallowed.
							fs.flush();
							fs.close();
						} catch (Exception e) {

						}
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void delAuth() {
		String tempCache = CACHEFILE.replace(MARK, getPackage());
		File tempFile = new File(tempCache);
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	private String getNumber() {
		// The config value picks IMEI or IMSI; any other value gives "", which callers treat as no
		// device number.
		String type = getUrl(IM_TYPE);
		if (IMEI.equals(type)) {
			return getIMEI();
		} else if (IMSI.equals(type)) {
			return getIMSI();
		} else {
			return "";
		}
	}

	private String getIMEI() {
		// Falls back to ANDROID_ID when the device id is null or empty.
		String deviceId = ((TelephonyManager) CONTEXT
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = Settings.System.getString(CONTEXT
					.getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);

		}
		return deviceId;
	}

	private String getPackage() {
		return CONTEXT.getPackageName();

	}

	private String getIMSI() {
		String IMSI = ((TelephonyManager) CONTEXT
				.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		return IMSI;
	}

	private boolean getNetworkStatus() {
		ConnectivityManager manager = (ConnectivityManager) CONTEXT
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * Posts a UTF-8 JSON body holding method, key and imei to the configured url, routed through
	 * the default ProxySelector. Any failure listed below returns null.
	 */
	private JSONObject http(String method, String key, String imei) {
		try {
			String urlString = getUrl(URL);
			HttpPost httpRequest = new HttpPost(urlString);
			JSONObject paramsArray = new JSONObject();
			paramsArray.put(METHOD, method);
			paramsArray.put(KEY, key);
			paramsArray.put(IMEI, imei);
			httpRequest.setEntity(new StringEntity(paramsArray.toString(),
					HTTP.UTF_8));
			DefaultHttpClient client = new DefaultHttpClient();
			client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
			HttpResponse httpResponse = client.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			JSONObject jsonResult = new JSONObject(strResult);
			return jsonResult;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The argument is a config key, not a language; the result is "" when the key is empty, "null"
	 * or missing.
	 */
	public String getUrl(String lang) {
		ResourceBundle rb = ResourceBundle
				.getBundle("com/ellaza/navi/app/ConfigNavi");
		String url = "";
		if (lang != null && !lang.equals("") && !lang.equals("null")) {
			try {
				url = rb.getString(lang);
			} catch (MissingResourceException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	private int getCountDate(long a, long b) {
		// Whole days from a to b, truncated. A 36-hour gap gives 1, and a negative gap gives a
		// negative count.
		return (int) ((b - a) / (1000 * 3600 * 24));
	}

}
