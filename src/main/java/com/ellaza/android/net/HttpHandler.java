/*
 * Runs one HTTP GET or POST per handler instance as a background task and hands the status, status
 * text and body bytes to an HttpHandlerListener. All instances share a single client. A caller
 * must call setRequest, may then call setCache, setGzip, setHeader, addPostParamete or
 * setPostData, and then calls execute, which passes the URL on to doInBackground. doInBackground
 * first tries the on-disk HttpDataCache under a time-bucketed key from formatCacheUrl, then checks
 * for an active network, then makes up to three attempts, reading and, where the response says so,
 * un-gzipping the body. A successful result is stored in the cache unless a manual cache type was
 * chosen. getHttpClient builds the shared client lazily, and resetHttpClient discards it after the
 * last attempt fails.
 */
package com.ellaza.android.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.ellaza.android.net.cache.HttpDataCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * <p>
 * 1.基于AsyncTaskEx,采用多线程方式实现的http连接处理类；<br>
 * 2.自带连接池，模拟http线程池处理网络请求；<br>
 * 3.设置连接超时，请求失败时自动重试；<br>
 * 4.封装了自动缓存机制；<br>
 * </p>
 * <p>
 * 使用：<br>
 * 1.创建子类实例：HttpHandler handler = new HttpHandler("Name", this) { ... };<br>
 * 2.初始化请求： handler.setRequest("URL", HttpHandler.HttpRequestType.GET);<br>
 * 3.设置缓存方式(可选)：handler.setCache(HttpHandler.CacheType.NOCACHE);<br>
 * 注：如果不设定则为无缓存;(详见CacheType)<br>
 * 4.设置结果处理接口： handler.setHttpHandlerListener(listener);<br>
 * 5.开始执行访问：handler.execute();<br>
 * </p>
 */
public abstract class HttpHandler extends AsyncTaskEx<Object, Integer, Object> implements ConnectionListener {

	private String METHOD, CACHE_TYPE, URL;
	/**
	 * Static, so every handler uses the Context passed to the most recent constructor;
	 * getHttpClient and the constructors read it.
	 */
	private static Context mContext;
	/**
	 * Thirty seconds, used both for connecting and for waiting on socket reads.
	 */
	private static final int CONNECT_TIMEOUT = 30 * 1000;
	private static HttpClient mHttpClient;
	/**
	 * Total attempts, not extra retries: the loop in doInBackground runs at most three times.
	 */
	private static final int NUM_RETRY = 3;
	private byte[] POST_DATA;

	/**
	 * Set by onCancelled. Only the final listener call checks it, so a cache hit or the no-network
	 * reply still reaches the listener after cancellation.
	 */
	private boolean bCancelled = false;

	/**
	 * USE_GZIP starts true, so Accept-Encoding: gzip is sent unless setGzip(false) is called.
	 * USE_CACHE stays false until setCache picks a type other than NOCACHE.
	 */
	private boolean USE_GZIP = true, USE_CACHE;
	/**
	 * SimpleDateFormat holds mutable state, so these shared formatters are only used through
	 * formatNow, which locks on the formatter. mSDF1 gives an 8-digit day stamp and mSDF2 a
	 * 10-digit hour stamp.
	 */
	private static SimpleDateFormat mSDF1 = new SimpleDateFormat("yyyyMMdd"), mSDF2 = new SimpleDateFormat("yyyyMMddHH");
	public static HashMap<String, String> ipCache = new HashMap<String, String>();

	private ConnectivityManager mConnMgr;
	private ConnectedReceiver mConnectedReceiver;

	private String mMapbarSpace;
	private TelephonyManager telMgr;
	/**
	 * Static, so the first constructor registers the listener with the TelephonyManager and later
	 * instances reuse it.
	 */
	private static PhoneStateListener mPhoneStateListener;

	/**
	 * Builds the shared client on first use: HTTP/1.1 with UTF-8 content charset and Expect:
	 * 100-continue, a one-second wait for a pooled connection, and 30-second connect and read
	 * timeouts. The thread-safe connection manager lets concurrent handlers share it. If setting
	 * up the https scheme throws, only http on port 80 is registered. Routes go through the JVM
	 * default ProxySelector, and setProxy may add an explicit default proxy on mobile networks.
	 */
	private static synchronized HttpClient getHttpClient() {
		if (mHttpClient == null) {
			synchronized (HttpHandler.class) {
				if (mHttpClient == null) {
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
					HttpProtocolParams.setUseExpectContinue(params, true);
					ConnManagerParams.setTimeout(params, 1000);
					HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
					HttpConnectionParams.setSoTimeout(params, CONNECT_TIMEOUT);
					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
					try {
						KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
						// Loading with a null stream creates an empty key store, which the
						// superclass constructor requires.
						trustStore.load(null, null);
						SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
						schReg.register(new Scheme("https", sf, 443));
					} catch (Exception e) {
						e.printStackTrace();
					}
					ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
					mHttpClient = new DefaultHttpClient(conMgr, params);
					((DefaultHttpClient) mHttpClient).setRoutePlanner(new ProxySelectorRoutePlanner(schReg, ProxySelector.getDefault()));
					Utils.writeMobileInfo(mContext);
				}
			}
		}
		return mHttpClient;
	}

	/**
	 * Creates TLS sockets from an SSLContext initialised with the platform default key and trust
	 * managers.
	 */
	static class SSLSocketFactoryEx extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
				UnrecoverableKeyException {
			super(truststore);
			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	/**
	 * Each instance takes the shared ConnectedReceiver's ConnectivityManager for its network
	 * check, and only the first instance registers the signal-strength listener.
	 */
	public HttpHandler(String name, Context context) {
		super(name);
		mContext = context;
		mConnectedReceiver = ConnectedReceiver.getInstance(mContext);
		mConnMgr = mConnectedReceiver.getConnectivityManager();
		mMapbarSpace = null;
		telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (mPhoneStateListener == null) {
			mPhoneStateListener = newSignalStrengthListener();
			telMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	/**
	 * GSM strength arrives as asu from 0 to 31 and is scaled to a percentage string in
	 * Utils.signalStrength: asu 15 gives 15 * 100 / 31 = 48 with integer division, stored as
	 * "48%". Non-GSM readings leave the value unchanged.
	 */
	private static PhoneStateListener newSignalStrengthListener() {
		return new PhoneStateListener() {
			public void onSignalStrengthsChanged(SignalStrength asu) {
				super.onSignalStrengthsChanged(asu);
				if (asu.isGsm()) {
					Utils.signalStrength = String.valueOf(asu.getGsmSignalStrength() * 100 / 31) + "%";
				}
			}
		};
	}

	private HttpDataCache mCache;

	public enum HttpRequestType {
		GET, POST
	}

	public enum CacheType {
		ONE_HOUR, ONE_DAY, TODAY, NOCACHE, MANUAL_CACHE_HOUR, MANUAL_CACHE_DAY
	}

	/**
	 * Passes the URL as the task argument. doInBackground reads the fields directly, so setRequest
	 * must have been called first.
	 */
	public void execute() {
		super.execute(URL);
	}

	/**
	 * NOCACHE turns off both lookup and saving. Any other type turns them on, but only if the
	 * cache directory could be prepared, because mCache stays null otherwise. The type is kept as
	 * its enum name and parsed back in formatCacheUrl.
	 */
	public void setCache(CacheType ct) {
		USE_CACHE = !(ct == CacheType.NOCACHE);
		CACHE_TYPE = ct.name();
		if (USE_CACHE) {
			File cachePatch = getCachePath(mContext);
			if (cachePatch != null)
				mCache = HttpDataCache.getInstance(cachePatch);
		}
	}

	/**
	 * 使用缓存机制
	 * 
	 * @param useCache
	 *            未使用，是否缓存由ct决定(建议使用setCache(CacheType ct)方法)
	 * @param ct
	 *            缓存策略(HttpHandler.CacheType.ONE_DAY/HttpHandler.CacheType.ONE_HOUR)
	 */
	public void setCache(boolean useCache, CacheType ct) {
		// The boolean is ignored; only ct decides.
		setCache(ct);
	}

	/**
	 * 设置是否请求GZIP压缩的响应
	 * 
	 * @param zip
	 *            是否发送Accept-Encoding请求头
	 */
	public void setGzip(boolean zip) {
		USE_GZIP = zip;
	}

	/**
	 * 设置请求
	 * 
	 * @param url
	 *            请求地址
	 * @param met
	 *            请求方式
	 */
	public void setRequest(String url, HttpRequestType met) {
		try {
			// Stripping CR and LF keeps line breaks out of the request line. An exception, such as
			// one from a null url, is swallowed and url is left as it was.
			url = url.trim().replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
		} catch (Exception e) {
		}
		this.URL = url;
		// Stored as the enum name and converted back with valueOf each time an attempt builds its
		// request.
		METHOD = met.name();
	}

	/**
	 * POST方式直接发送二进制数据
	 * 
	 * @param data
	 *            未设置表单参数时作为请求体发送
	 */
	public void setPostData(byte[] data) {
		POST_DATA = data;
	}

	public interface HttpHandlerListener {
		public void onResponse(int status, String result, byte[] bytes);
	}

	private HttpHandlerListener httpHandlerListener;

	public void setHttpHandlerListener(HttpHandlerListener httpHandlerListener) {
		this.httpHandlerListener = httpHandlerListener;
	}

	public void setMapbarSapce(String mMapbarSpace) {
		this.mMapbarSpace = mMapbarSpace;
	}

	@Override
	protected void onCancelled() {
		bCancelled = true;
		super.onCancelled();
	}

	@Override
	public Object doInBackground(Object... arg0) {
		Utils.writeSignalStrength(mContext);
		if (Utils.getNetType(mContext) != 0)
			Utils.writeSelfIpAndDNSAddress(mContext);
		if (URL == null || METHOD == null)
			throw new NullPointerException("Must call HttpHandler.setRequest(String url, HttpRequestType requestType). " + "url="
					+ URL + "; HttpRequestType=" + METHOD);
		HttpRequestBase requestBase;
		String response = "";
		byte[] bytes = null;
		int responseCode = 0;
		String cacheUrl = formatCacheUrl(URL);
		// A non-empty entry calls the listener with status 200 and the cached bytes and skips the
		// network entirely. A missing or empty entry falls through to a live request.
		if (USE_CACHE && mCache != null) {
			bytes = (byte[]) mCache.loadData(cacheUrl);
			if (httpHandlerListener != null && bytes != null && bytes.length > 0) {
				httpHandlerListener.onResponse(200, "Http catch 200 OK.", bytes);
				if (URL.contains("http://wireless.example/navi/")) {
					Utils.writeLog(3000, "走缓存 this.URL== " + URL);
				}
				return null;
			}
		}
		NetworkInfo mNetworkInfo = mConnMgr.getActiveNetworkInfo();
		// With no active network, the listener gets 503 and a null body and no attempt is made.
		if (mNetworkInfo == null && httpHandlerListener != null) {// 无网络,直接返回空数据.
			httpHandlerListener.onResponse(503, "Network Close", null);
			return null;
		}
		// Each attempt builds a new request object because the previous one has been aborted. On
		// the first two attempts a non-200 status is turned into an exception to force a retry. On
		// the third attempt it is accepted, and its body is read and returned with that status.
		for (int i = 0; i < NUM_RETRY; i++) {
			HttpClient mHttpClient = getHttpClient();
			switch (HttpRequestType.valueOf(METHOD)) {
			case POST:
				requestBase = new HttpPost(URL);
				break;
			case GET:
				requestBase = new HttpGet(URL);
				break;
			default:
				requestBase = null;
				break;
			}
			// Runs before every attempt, so the shared client picks up the current mobile proxy
			// setting.
			setProxy(mHttpClient, mNetworkInfo);
			setParameter(requestBase);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS");
			try {
				HttpResponse mHttpResponse = null;
				long time = System.currentTimeMillis();
				Utils.writeLog(3000, Thread.currentThread().getId() + "=\"" + URL + "\"");
				Utils.writeLog(3000, Thread.currentThread().getId() + "=" + sdf.format(new Date()));
				mHttpResponse = mHttpClient.execute(requestBase);
				responseCode = mHttpResponse.getStatusLine().getStatusCode();
				response = mHttpResponse.getStatusLine().toString();
				Utils.writeLog(3000, Thread.currentThread().getId() + "=" + responseCode);
				Utils.writeLog(3000, Thread.currentThread().getId() + "=" + sdf.format(System.currentTimeMillis()));
				Utils.writeLog(5000, Thread.currentThread().getId() + "=" + ((System.currentTimeMillis() - time) / 1000.0));
				// Example: 500, then 500, then 404 ends with responseCode 404 and the 404 body.
				// Three exceptions end with 202 and null bytes.
				if (responseCode != HttpStatus.SC_OK && i < NUM_RETRY - 1) {
					throw new Exception();
				}
				int size = 2048;
				int length = 0;
				String encode = null;
				try {
					// getContentLength returns -1 when the length is unknown. Without a
					// Content-Encoding header, getValue throws after length has already been set,
					// and the catch below sizes the buffer from it.
					length = (int) mHttpResponse.getEntity().getContentLength();
					encode = mHttpResponse.getEntity().getContentEncoding().getValue();
					// The read buffer never exceeds 2048 bytes: length 500 gives 500, length 10000
					// gives 2048, and -1 keeps 2048.
					if (length >= 0) {
						size = Math.min(length, size);
					}
				} catch (Exception e) {
					// 无编码头时按内容长度分配缓冲(不超过2048)，长度未知则用2048
					size = (length > 0 ? Math.min(length, 2048) : 2048);
				}
				boolean bZip = false;
				// Only a Content-Encoding containing gzip triggers decompression; any other
				// encoding is returned as raw bytes.
				if (encode != null && encode.indexOf("gzip") > -1) {
					bZip = true;
				}
				ByteArrayOutputStream baos = null;
				baos = new ByteArrayOutputStream();
				InputStream is = null;
				try {
					if (bZip) {
						is = new GZIPInputStream(mHttpResponse.getEntity().getContent());
					} else {
						is = mHttpResponse.getEntity().getContent();
					}
					byte[] data = new byte[size];
					int count = is.read(data);
					// Reads until the stream returns -1. A Content-Length of 0 gives a zero-size
					// buffer, so the first read returns 0 and the body is empty.
					while (count > 0) {
						baos.write(data, 0, count);
						count = is.read(data);
					}
					bytes = baos.toByteArray();
				} catch (Exception e) {
					response = e.toString();
					e.printStackTrace();
					bytes = null;
				} finally {
					try {
						baos.close();
					} catch (Exception e) {
					}
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				// Aborting releases the connection. The finally block below aborts again, covering
				// every way out of the attempt.
				requestBase.abort();
				break;
			} catch (Exception e) {
				response = e.toString();
				if (i < NUM_RETRY - 1) {
					requestBase.abort();
					continue;
				} else {
					// After the last failed attempt the caller sees 202 with the exception text as
					// status text. The shared client is reset so that later requests build a fresh
					// one.
					responseCode = HttpStatus.SC_ACCEPTED;
					e.printStackTrace();
					requestBase.abort();
					resetHttpClient();
					bytes = null;
					break;
				}
			} finally {
				requestBase.abort();
			}
		}
		// Extra headers apply to one execution only. When the map came from setHeader(HashMap),
		// this also empties the caller's own map.
		headerMap.clear();
		// Results are saved automatically only for ONE_HOUR, ONE_DAY and TODAY, since NOCACHE
		// leaves USE_CACHE false. Only a non-empty 200 body is stored. Manual types are read from
		// the cache but must be written through saveCache.
		if (USE_CACHE && mCache != null && !CACHE_TYPE.equals(CacheType.MANUAL_CACHE_DAY.name())
				&& !CACHE_TYPE.equals(CacheType.MANUAL_CACHE_HOUR.name())) {
			if (bytes != null && bytes.length > 0 && responseCode == HttpStatus.SC_OK)
				mCache.saveData(cacheUrl, bytes);
		}
		if (!bCancelled && httpHandlerListener != null)
			httpHandlerListener.onResponse(responseCode, response, bytes);
		return null;
	}

	/**
	 * 手动写入缓存，MANUAL_CACHE_DAY/MANUAL_CACHE_HOUR方式下请求结果不会自动缓存
	 * 
	 * @param URL
	 *            请求地址
	 * @param bytes
	 *            要缓存的数据
	 */
	public void saveCache(String URL, byte[] bytes) {
		// Builds the key from the current CACHE_TYPE and time bucket, so it matches lookups made
		// in the same hour or day under the same cache type. mCache must already exist, which
		// requires setCache with a caching type.
		String cacheUrl = formatCacheUrl(URL);
		if (bytes != null && bytes.length > 0)
			mCache.saveData(cacheUrl, bytes);
	}

	private HashMap<String, String> headerMap = new HashMap<String, String>();

	public void setHeader(String header, String value) {
		if (header != null && value != null)
			headerMap.put(header, value);
	}

	/**
	 * Replaces the header map with the caller's map instead of copying it; a null or empty map is
	 * ignored.
	 */
	public void setHeader(HashMap<String, String> header2value) {
		if (header2value != null && header2value.size() > 0) {
			headerMap = header2value;
		}
	}

	/**
	 * Adds the fixed headers first: maptag, Accept-Encoding when gzip is on, Version, IMEI, and
	 * the user agent sent both as User-Agent and s_n. Host comes next. Caller headers are then
	 * added with addHeader, so a caller header with an existing name is sent alongside the fixed
	 * one rather than replacing it.
	 */
	private void setParameter(HttpRequestBase requestBase) {
		if (getMapTag() != null && getMapTag().trim().length() > 0)
			requestBase.addHeader("maptag", getMapTag());
		if (USE_GZIP)
			requestBase.setHeader("Accept-Encoding", "gzip");
		if (mMapbarSpace != null)
			requestBase.addHeader("MapbarSpace", mMapbarSpace);
		requestBase.addHeader("Version", getSoftVersion());
		requestBase.addHeader("IMEI", getIMEI());
		requestBase.setHeader("User-Agent", getUserAgentString());
		requestBase.addHeader("s_n", getUserAgentString());
		String host = null;
		String url = URL.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
		int indexOf = url.indexOf("/");
		if (indexOf > -1) {
			host = url.substring(0, indexOf);
		} else {
			host = url;
		}
		System.out.println("host=" + host);
		requestBase.setHeader("Host", host);
		for (String key : headerMap.keySet()) {
			requestBase.addHeader(key, headerMap.get(key));
		}
		// Form parameters take precedence. When addPostParamete was used, they are sent
		// URL-encoded in UTF-8 and POST_DATA is ignored. Otherwise POST_DATA, if set, is sent as
		// the raw body with no Content-Type header added here.
		if (METHOD.equals(HttpRequestType.POST.name())) {
			UrlEncodedFormEntity formData = getPostEntity(hmPostParam);
			if (formData != null) {
				requestBase.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				((HttpPost) requestBase).setEntity(formData);
			} else {
				if (POST_DATA != null) {
					ByteArrayEntity baEntity = new ByteArrayEntity(POST_DATA);
					((HttpPost) requestBase).setEntity(baEntity);
				}
			}
		}
	}

	/**
	 * Changes settings only on mobile connections. There, the system default proxy host becomes
	 * the client's default proxy, with port -1 replaced by 80, and a null host removes it. Other
	 * network types leave the parameter as it was. Exceptions are printed and ignored.
	 */
	private void setProxy(HttpClient mHttpClient, NetworkInfo mNetworkInfo) {
		try {
			switch (mNetworkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				// 2g/3g网络
				String PROXY_ADDR = Proxy.getDefaultHost();
				int PROXY_PORT = Proxy.getDefaultPort();
				PROXY_PORT = PROXY_PORT == -1 ? 80 : Proxy.getDefaultPort();// 如果是-1端口,默认改为80
				if (PROXY_ADDR != null) {
					HttpHost proxy = new HttpHost(PROXY_ADDR, PROXY_PORT, "http");
					mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else {
					mHttpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cache key is the url plus "?" (if url has none) and "&ct=" plus a time bucket. yyyyMMdd
	 * (8 digits) changes at midnight and yyyyMMddHH (10 digits) changes hourly, so stale entries
	 * are never looked up. NOCACHE appends time plus a random fraction, making every key unique.
	 */
	private String formatCacheUrl(String url) {
		// If setCache was never called, CACHE_TYPE is null and valueOf throws; the exception is
		// printed and the key is just the URL plus the added "?". TODAY and MANUAL_CACHE_DAY use
		// the same day bucket as ONE_DAY, and MANUAL_CACHE_HOUR the same hour bucket as ONE_HOUR,
		// so they yield identical keys for the same URL.
		StringBuilder str = new StringBuilder();
		str.append(url);
		try {
			if (url.indexOf("?") < 0)
				str.append("?");
			switch (CacheType.valueOf(CACHE_TYPE)) {
			case ONE_DAY:
				str.append("&ct=");
				str.append(formatNow(mSDF1));
				break;
			case ONE_HOUR:
				str.append("&ct=");
				str.append(formatNow(mSDF2));
				break;
			case NOCACHE:
				str.append("&ct=");
				str.append(System.currentTimeMillis() + Math.random());
				break;
			case TODAY:
				str.append("&ct=");
				str.append(formatNow(mSDF1));
				break;
			case MANUAL_CACHE_DAY:
				str.append("&ct=");
				str.append(formatNow(mSDF1));
				break;
			case MANUAL_CACHE_HOUR:
				str.append("&ct=");
				str.append(formatNow(mSDF2));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str.toString();
	}

	private static String formatNow(SimpleDateFormat sdf) {
		// Locks on the formatter itself because both formatters are static and shared by every
		// handler running at once.
		synchronized (sdf) {
			return sdf.format(System.currentTimeMillis());
		}
	}

	private HashMap<String, String> hmPostParam;

	/**
	 * A repeated key overwrites its earlier value. Parameters persist across executions because
	 * nothing clears this map.
	 */
	public void addPostParamete(String key, String value) {
		if (hmPostParam == null)
			hmPostParam = new HashMap<String, String>();
		hmPostParam.put(key, value);
	}

	public void onReceive(Context arg0, Intent intent) {
		// When a connectivity broadcast reports no connectivity at all, the ConnectedReceiver is
		// told to stop using its network feature; other broadcasts are ignored.
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
				mConnectedReceiver.stopUsingNetworkFeature();
			}
		}
	}

	/**
	 * Closes idle pooled connections for all handlers. The next getHttpClient call builds a new
	 * client.
	 */
	public static void resetHttpClient() {
		synchronized (HttpHandler.class) {
			if (mHttpClient != null) {
				ClientConnectionManager mgr = mHttpClient.getConnectionManager();
				// Only idle connections are closed here; a request still running keeps using the
				// old client.
				mgr.closeIdleConnections(0, TimeUnit.MILLISECONDS);
				mHttpClient = null;
			}
		}
	}

	/**
	 * Returns <cache dir>/net, replacing a plain file of that name with a directory. The path is
	 * returned even if mkdirs fails; null comes back only when an exception is thrown.
	 */
	private File getCachePath(Context context) {
		try {
			File path = new File(context.getCacheDir(), "net");
			if (path.exists()) {
				if (!path.isDirectory()) {
					path.delete();
					path.mkdirs();
				}
			} else {
				path.mkdirs();
			}
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Built once and shared by all instances, so it holds the values read by the first handler
	 * that asked for it.
	 */
	private static StringBuffer MAPBAR_USER_AGENT;

	protected String getUserAgentString() {
		if (MAPBAR_USER_AGENT == null) {
			try {
				MAPBAR_USER_AGENT = new StringBuffer();
				// Layout: platform_product_version;IMEI;SIM serial;brand;model;SDK level. A null
				// from any getter appears as "null".
				MAPBAR_USER_AGENT.append(getPlatform()).append("_").append(getProduct()).append("_").append(getSoftVersion()).append(";")
						.append(getIMEI()).append(";").append(getIMSI()).append(";").append(android.os.Build.BRAND).append(";")
						.append(android.os.Build.MODEL).append(";").append(android.os.Build.VERSION.SDK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return MAPBAR_USER_AGENT.toString();
	}

	private String getMapTag() {
		return "mapbar";
	}

	/**
	 * Returns null for a null or empty map, which makes setParameter fall back to POST_DATA. An
	 * encoding failure also yields null.
	 */
	private UrlEncodedFormEntity getPostEntity(HashMap<String, String> hmPostParam2) {
		if (hmPostParam2 != null && hmPostParam2.size() > 0) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : hmPostParam2.entrySet()) {
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			UrlEncodedFormEntity postEntity = null;
			try {
				// utf-8
				postEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return postEntity;
		}
		return null;
	}

	private String getSoftVersion() {
		try {
			// The installed versionName, or null if the package lookup fails.
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 作为产品标识.
	 * 
	 * 为了防止中文乱码.此处将值用utf-8进行编码.
	 */
	private String getProduct() {
		try {
			return URLEncoder.encode(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).applicationInfo
					.loadLabel(mContext.getPackageManager()).toString(), "utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	private String getIMEI() {
		return telMgr.getDeviceId();
	}

	private String getIMSI() {
		// Returns the SIM serial number, not the subscriber ID.
		return telMgr.getSimSerialNumber();
	}

	private String getPlatform() {
		return "Android";
	}
}
