/*
 * Wraps the app's remote services in static calls that each build a request, send it, and hand the
 * text reply to an entity parser or straight back to the caller. Bus-service calls go through
 * http_get with query URLs from _MakeURL. The other calls go through one of several POST helpers,
 * each sending a form-encoded body built by _MakeWjURL and reading the reply through readReply.
 * Both paths turn transport errors into AppException.network. Apart from constants no state is
 * kept between calls; getNewsList also writes into shared preferences.
 */
package com.brarafen.zsgj.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;

import com.beldetec.SysApplication;
import com.beldetec.entity.BusNews;
import com.beldetec.entity.FeedBack;
import com.beldetec.entity.FileDetail;
import com.beldetec.entity.GuidRoute;
import com.beldetec.entity.LostGoods;
import com.beldetec.entity.Poi;
import com.beldetec.entity.PriceAdmin;
import com.beldetec.entity.PriceCategory;
import com.beldetec.entity.PriceComp;
import com.beldetec.entity.PriceLaw;
import com.beldetec.entity.PricePeople;
import com.beldetec.entity.RStaRealInfo;
import com.beldetec.entity.RealBus;
import com.beldetec.entity.Route;
import com.beldetec.entity.SmkBill;
import com.beldetec.entity.SmkDt;
import com.beldetec.entity.SmkInfo;
import com.beldetec.entity.Station;
import com.beldetec.entity.StationRealtime;
import com.beldetec.entity.SystemUserInfo;
import com.beldetec.util.AppException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;

public class ApiClient {
	
	private final static int RETRY_TIME = 3;
	/**
	 * Both timeouts are in milliseconds and are used by both transports: 20000 gives 20 seconds to
	 * connect and 20 seconds between reads.
	 */
	private final static int TIMEOUT_SOCKET = 20000;
	private final static int TIMEOUT_CONNECTION = 20000;

	public static final String UTF_8 = "UTF-8";

	
	/**
	 * Base for bus-service operations; _MakeURL appends the operation name, a slash and the query
	 * string.
	 */
	private static final String baseUri = "http://203.0.113.10:8999/BusService/";
	
	
	/**
	 * Builds a new client for every call, so no connection or cookie outlives the call. Returns
	 * the body decoded as UTF-8, or null when an OK reply carries no entity. A non-200 status is
	 * thrown as an IOException holding the status line, which the catch below then wraps like any
	 * other network failure.
	 */
	private static String http_get(String url) throws AppException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT_SOCKET);
		// Routes requests through the system default ProxySelector, so the device's proxy settings
		// apply.
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		String result = null;
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					InputStream instreams = entity.getContent();
					result = ApiClient.readString(instreams, UTF_8);
					
				}
			} else {
				throw new IOException(httpResponse.getStatusLine().toString());
			}

		} catch (ClientProtocolException e) {
			throw AppException.network(e);
		} catch (IOException e) {
			throw AppException.network(e);
		} catch (Exception e) {
			throw AppException.network(e);
		} finally{
			// Shutting the connection manager down in finally releases the socket on success and
			// on every exception path.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	/**
	 * ServerGet picks one of these two endpoints for each request.
	 */
	private static final String mobileUri="http://portal.example:88/mobile/zsjy.jsp";
	private static final String  wjbaseUri= "http://203.0.113.12:9110/mobile/zsjy.jsp";
   private static final String searchUri ="http://203.0.113.12:9110/mobile/zsjy/wjj/search/list.jsp";   
	/**
	 * POSTs data as a form body and returns the reply text. The choice of endpoint is a substring
	 * test on the whole body. getWjj12345 puts method=zswj.wjj12345, so its body contains that
	 * text and goes to mobileUri. add12345 sends "zswj.add12345", which does not contain it, so it
	 * goes to wjbaseUri. So does every other caller.
	 */
	public static  String ServerGet(String data) throws AppException {
		try {
			URL url=null;
			if(data.contains("zswj.wjj12345")){
			   url = new URL(mobileUri);
			}else{
			   url = new URL(wjbaseUri);
			}
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_SOCKET);
			conn.setDoInput(true);
			// Output must be enabled before getOutputStream, and writing the body is what sends
			// the POST.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The body is encoded as UTF-8. Its values were already percent-encoded by _MakeWjURL,
			// so normally only ASCII remains.
			byte[] mydata = EncodingUtils.getBytes(data, UTF_8);
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(mydata);
			// The body is closed before the headers are read; reading the headers is what waits
			// for and parses the server's reply.
			outputStream.close();
			Object object = conn.getHeaderFields().get("Content-Disposition");
			if (object == null)
				object = conn.getHeaderFields().get("content-disposition");
			// readReply returns "error" for any non-OK status instead of throwing, so callers and
			// parsers get that literal text as the reply.
			return readReply(conn, "utf-8");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw AppException.network(e);
		} catch (ProtocolException e) {
			e.printStackTrace();
			throw AppException.network(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.network(e);
		}
	}
	
	private static final String smkUri =  "http://card.example:88/mobile/jysmk";
	
	/**
	 * Same POST as ServerGet, but the URL is smkUri plus a path. The parameter wjbaseUri shadows
	 * the field of the same name and holds only a path here, such as "/login/login.jsp".
	 */
	public static String SmkGet(String data,String wjbaseUri) throws AppException {
		try {
			URL url = new URL(smkUri +  wjbaseUri);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_SOCKET);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] mydata = EncodingUtils.getBytes(data, UTF_8);
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(mydata);
			outputStream.close();
			Object object = conn.getHeaderFields().get("Content-Disposition");
			if (object == null)
				object = conn.getHeaderFields().get("content-disposition");
			return readReply(conn, "utf-8");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw AppException.network(e);
		} catch (ProtocolException e) {
			e.printStackTrace();
			throw AppException.network(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.network(e);
		}
	}
		/**
		 * Same POST sequence against a fixed base to which the given path is appended. For
		 * example, getDrugs passes "/wjj/ypjg/list.jsp". The parameter again shadows the wjbaseUri
		 * field.
		 */
		public static  String ServerGetDrugs(String data,String wjbaseUri) throws AppException {
			try {
				URL url = new URL("http://203.0.113.12:9110/mobile/zsjy" + wjbaseUri);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(TIMEOUT_CONNECTION);
				conn.setReadTimeout(TIMEOUT_SOCKET);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				byte[] mydata = EncodingUtils.getBytes(data, UTF_8);
				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(mydata);
				outputStream.close();
				Object object = conn.getHeaderFields().get("Content-Disposition");
				if (object == null)
					object = conn.getHeaderFields().get("content-disposition");
				return readReply(conn, "utf-8");
			} catch (MalformedURLException e) {
				e.printStackTrace();
				throw AppException.network(e);
			} catch (ProtocolException e) {
				e.printStackTrace();
				throw AppException.network(e);
			} catch (IOException e) {
				e.printStackTrace();
				throw AppException.network(e);
			}
		}
	
	/**
	 * Uses uri unchanged as the full target URL; getPlist, getPeoDetail and getSuggestion pass
	 * complete addresses.
	 */
	public static String ServerSuggestion(String data,String uri) throws AppException {
		try {
			URL url = new URL(uri);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_SOCKET);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] mydata = EncodingUtils.getBytes(data, UTF_8);
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(mydata);
			outputStream.close();
			Object object = conn.getHeaderFields().get("Content-Disposition");
			if (object == null)
				object = conn.getHeaderFields().get("content-disposition");
			return readReply(conn, "utf-8");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw AppException.network(e);
		} catch (ProtocolException e) {
			e.printStackTrace();
			throw AppException.network(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.network(e);
		}
	}
			
			
	/**
	 * Same POST sequence as ServerSuggestion. The body is still encoded as UTF-8, but the reply is
	 * decoded as GBK, so its bytes must be GBK text.
	 */
	public static String ServerWeather(String data,String uri) throws AppException {
			try {
				URL url = new URL(uri);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(TIMEOUT_CONNECTION);
				conn.setReadTimeout(TIMEOUT_SOCKET);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				byte[] mydata = EncodingUtils.getBytes(data, UTF_8);
				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(mydata);
				outputStream.close();
				Object object = conn.getHeaderFields().get("Content-Disposition");
				if (object == null)
					object = conn.getHeaderFields().get("content-disposition");
				return readReply(conn, "gbk");
			} catch (MalformedURLException e) {
				e.printStackTrace();
				throw AppException.network(e);
			} catch (ProtocolException e) {
				e.printStackTrace();
				throw AppException.network(e);
			} catch (IOException e) {
				e.printStackTrace();
				throw AppException.network(e);
			}
		}
	
	
	/**
	 * The path in string is appended to a fixed mobile base. The full URL is logged at error level
	 * before connecting.
	 */
	public static  String SmkRegist(String data, String string) throws AppException {
		try {
			URL url = new URL("http://portal.example:88/mobile"+string);
				Log.e("url", ""+url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(TIMEOUT_CONNECTION);
				conn.setReadTimeout(TIMEOUT_SOCKET);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				byte[] mydata = EncodingUtils.getBytes(data, UTF_8);
				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(mydata);
				outputStream.close();
				Object object = conn.getHeaderFields().get("Content-Disposition");
				if (object == null)
					object = conn.getHeaderFields().get("content-disposition");
				return readReply(conn, "utf-8");
			} catch (MalformedURLException e) {
				e.printStackTrace();
				throw AppException.network(e);
			} catch (ProtocolException e) {
				e.printStackTrace();
				throw AppException.network(e);
			} catch (IOException e) {
				e.printStackTrace();
				throw AppException.network(e);
			}
	}
	
	/**
	 * Reads the reply of an OK status in the given charset; any other status gives "error". The
	 * stream and the connection are closed either way.
	 */
	private static String readReply(HttpURLConnection conn, String charset) throws IOException {
		// The outer finally disconnects even when getResponseCode or reading throws, so the caller
		// never has to clean up.
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "error";
			InputStream inputStream = conn.getInputStream();
			try {
				// The inner finally closes the stream before the connection is disconnected.
				return readString(inputStream, charset);
			} finally {
				inputStream.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Collects the whole stream in 1 KB chunks and decodes the bytes only once at the end. This
	 * way a multi-byte character split across two chunks still decodes correctly. An unknown
	 * CHARSET name raises UnsupportedEncodingException, which is an IOException. The stream is not
	 * closed here; callers close it.
	 */
	protected static String readString(InputStream is, String CHARSET)
			throws IOException {
		byte buf[] = new byte[1024];
		int size;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		while ((size = is.read(buf)) != -1)
			bo.write(buf, 0, size);
		return new String(bo.toByteArray(), CHARSET);
	}

	/**
	 * Builds a GET URL. A name ending in ".jsp" goes under a separate fixed base without a
	 * trailing slash; any other name goes under baseUri followed by "/". For example,
	 * "Query_ByStationID" with {StationID=12, RouteID=-1} gives baseUri +
	 * "Query_ByStationID/?StationID=12&RouteID=-1". The parameter order follows the HashMap's
	 * iteration order.
	 */
	private static String _MakeURL(String p_url, Map<String, Object> params) {
		StringBuilder url = new StringBuilder();
		if (p_url.endsWith(".jsp")) {
			url.append("http://203.0.113.11:8884/bus/");
			url.append(p_url);
		} else {
			url.append(baseUri);
			url.append(p_url + "/");
		}
		// Adds '?' only when the path has none, so a p_url already holding a query keeps it and
		// the parameters are joined with '&'.
		if (url.indexOf("?") < 0)
			url.append('?');
		for (String name : params.keySet()) {
			url.append('&');
			// Names are appended as given, without encoding. Only values are encoded.
			url.append(name);
			url.append('=');
			try {
				// String.valueOf turns a null value into the text "null". Numbers such as an int
				// RouteID become their decimal text.
				url.append(URLEncoder.encode(String.valueOf(params.get(name)),
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		// Removes the '&' that the first parameter placed right after '?'. With an empty map the
		// URL simply ends in '?'.
		return url.toString().replace("?&", "?");
	}

	/**
	 * Encodes parameters the same way as _MakeURL but without a base, and keeps the leading '&'.
	 * For example, {method=zswj.Lists, page=1} gives "&method=zswj.Lists&page=1" in map order. The
	 * result is used as a POST body, not as a URL.
	 */
	private static String _MakeWjURL(Map<String, Object> lst) {
		StringBuilder url = new StringBuilder();
		for (String name : lst.keySet()) {
			url.append('&');
			url.append(name);
			url.append('=');
			try {
				url.append(URLEncoder.encode(String.valueOf(lst.get(name)),
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		return url.toString();
	}

	public static List<Route> getRouteList(Map<String, Object> params)
			throws AppException {

		// A reply of exactly "[]" gives null rather than an empty list; any other text is handed
		// to Route.parse.
		String jsonStr = http_get(_MakeURL("Require_RouteStatData", params));

		if (!jsonStr.equals("[]"))
			return Route.parse(jsonStr);
		else
			return null;

	}
	public static List<BusNews> getNewsList(Context context,int index)
			throws AppException {
		Map<String, Object> params =new HashMap<String, Object>();
		params.put("Index", index);
		List<BusNews> lst = BusNews.parse(context, http_get(_MakeURL("Query_ByNewInfoPartNP", params)));
	
		// Only page 1, when it returns at least one item, stores that first item's date under
		// "RealeaseTime" in the private "share" preferences. commit writes synchronously on the
		// calling thread.
		if(index==1 && lst != null && !lst.isEmpty()){
			SharedPreferences  sharedPreferences=context.getSharedPreferences("share", Context.MODE_PRIVATE);
			sharedPreferences.edit().putString("RealeaseTime",lst.get(0).getDate()).commit();
		}
		
		return lst;

	}
	public static List<BusNews> getNewsListByID(Context context,String RouteID,String Stationid)
			throws AppException {
		Map<String, Object> params =new HashMap<String, Object>();
		params.put("RouteID", RouteID);
		params.put("StationID", Stationid);
		return BusNews.parse(context, http_get(_MakeURL("Query_NewInfoNP", params)));

	}
	
	public static List<BusNews> getNewsList(String TimeStamp)
			throws AppException {
		Map<String, Object> params =new HashMap<String, Object>();
		params.put("TimeStamp", TimeStamp);
	
		// Uses the parser overload without a Context, unlike the two calls above.
		return BusNews.parse(http_get(_MakeURL("Query_ByNewInfoUpdateNP", params)));

	}
	
	public static List<LostGoods> getLostGoodsList(Map<String,Object> params)
			throws AppException {
		return LostGoods.parse(http_get(_MakeURL("Query_LostGoods", params)));

	}
	public static List<Route> getAllRouteList()throws AppException {
		Map<String,Object> params =new HashMap<String, Object>();
		params.put("TimeStamp", "");
		// Uses all_parse, not the parse used by getRouteList.
		return Route.all_parse(http_get(_MakeURL("Require_AllRouteData", params)));
		

	}
	public static List<FeedBack> getFeedBackList(int index)throws AppException {
		Map<String,Object> params =new HashMap<String, Object>();
		params.put("Index", index);
		return FeedBack.parse(http_get(_MakeURL("Query_FeedBackInfo", params)));
	}
	public static List<StationRealtime> getStationReals(Map<String, Object> params) throws AppException {
		// Sends the caller's map unchanged. getStationsByID calls the same operation with RouteID
		// set to "-1" and reads the reply with a different parser.
		return StationRealtime.parse(http_get(_MakeURL("Query_ByStationID", params)));

	}
	public static List<Route> getStationsByID(String staID)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("StationID", staID);
		params.put("RouteID", "-1");
		return Route.parse_pai(http_get(_MakeURL("Query_ByStationID",
				params)));

	}

	public static List<RStaRealInfo> getRouteReals(String RouteID,
			String segmentId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("RouteID", RouteID);
		params.put("Segmentid", segmentId);
		return RStaRealInfo
				.parse(http_get(_MakeURL("Query_ByRouteID", params)));
	}

	public static Station getStationByID(String stationCode)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("StationCode", stationCode);
		return Station.parse_station(http_get(_MakeURL(
				"Query_StaByStationCode", params)));
	}

	public static List<Station> getStationList(String stationName)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("StationName", stationName);
		return Station.parse(http_get(_MakeURL("Query_StaByStationNameOri",
				params)));
	}

	/**
	 * The parameter named String shadows the type name. It is both the operation name and the
	 * parser switch: "Query_NearbyStatInfo" uses sta_parse, "Query_NearbyICInfo" uses ic_parse,
	 * and any other name uses hirecycle_parse. The point is divided by 100000.0, so x = 12030000
	 * is sent as 120.3.
	 */
	public static List<Poi> getNearByList(String String, Point point)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Longitude", point.x / 100000.0);
		params.put("Latitude", point.y / 100000.0);
		String jsonString = http_get(_MakeURL(String, params));
		if (String.equals("Query_NearbyStatInfo")) {
			return Poi.sta_parse(jsonString);
		}else if( String.equals("Query_NearbyICInfo")){
			return Poi.ic_parse(jsonString);
		}else{
			return Poi.hirecycle_parse(jsonString);
		}
	}

	public static List<GuidRoute> getGuidRoutes(String origin, String destination,
			String type) throws AppException, IOException {
		// The name ends in ".jsp", so _MakeURL puts it under its separate base, not baseUri.
		String caption = "getBusBigCity.jsp";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orig", origin);
		params.put("dest", destination);
		params.put("sort", type);
		params.put("city", "无锡市");
		params.put("width", "1088");
		params.put("height", "584");
		params.put("all", "1");
		params.put("encode", "UTF-8");
		params.put("customer", "2");
		params.put("merge", "false");
		params.put("walkShow", "1");
		String result = http_get(_MakeURL(caption, params));
		// The reply is turned back into bytes with the platform default charset for the
		// stream-based parser.
		List<GuidRoute> list = GuidRoute.parse(new ByteArrayInputStream(
				result.getBytes()));
		// The whole raw reply is attached only to the first route. An empty list is returned
		// without it.
		if (list.size() > 0)
			list.get(0).setDetail(result);
		return list;
	}
	public static Map<String, List<Point>> getRouteLine(int RouteID)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("RouteID", RouteID);
		String jsonRouteLine = http_get(_MakeURL("Require_RouteLine", params));
		// Logs the full route-line reply at error level before parsing.
		Log.e("result", jsonRouteLine);
		Map<String, List<Point>> list = Route.parse_routeLine(jsonRouteLine);
		return list;
	}

	public static List<RealBus> getDetailByRouteID(int RouteID,
			String segmentId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("RouteID", RouteID);
		params.put("Segmentid", segmentId);
		return RealBus.parse(http_get(_MakeURL("QueryDetail_ByRouteID", params)));
	}

	/**
	 * Returns the raw reply without parsing. The map is untyped, so its values are turned to text
	 * by String.valueOf in _MakeURL.
	 */
	public static String getBusPosition(Map params) throws AppException {
		return http_get(_MakeURL("Require_BusPosition", params));
	}

	public static Map<String, Object> getLinemomentNP(int RouteID)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("RouteID", RouteID);
		return Route.parse_linemomentNP(http_get(_MakeURL("Query_LinemomentNP",
				params)));
	}

	public static Boolean setFeedBackInfo(Map params) throws AppException {
		// Writes the device ID and five other fixed entries into the caller's map, so the map is
		// changed, and any same-named entries the caller set are overwritten.
		params.put("UniqueCode", SysApplication.DEVICE_ID);
		params.put("ContactInfo", "");
		params.put("Caption", "");
		params.put("pName", "");
		params.put("MailInfo", "");
		params.put("ParentID", "");
		// Boolean.valueOf gives true only for a reply equal to "true", ignoring case. Any other
		// text, and a null reply, gives false.
		return Boolean.valueOf(http_get(_MakeURL("FeedBackInfoNP", params)));
	}

	public static List<FeedBack> getFeedBackInfo(Map params)
			throws AppException {
		return FeedBack.parse(http_get(_MakeURL("Query_FeedBackInfoNP", params)));
	}

	public static List<PriceAdmin> getExtWjjFee(Map<String, Object> params)
			throws AppException {
		// Puts the method entry into the caller's map, which changes that map. The body and the
		// reply are logged at error level.
		params.put("method", "zswj.Lists");
		String url = _MakeWjURL(params);
		Log.e("url", url);
		String json = ServerGet(url);
		Log.e("json", json);
		return PriceAdmin.parse(json);
	}

	public static List<PriceAdmin> getDrugs(Map<String, Object> params)
			throws AppException {
		// Goes through ServerGetDrugs with a path, and sends no method entry, unlike the ServerGet
		// calls.
		String json = ServerGetDrugs(_MakeWjURL(params), "/wjj/ypjg/list.jsp");
		return PriceAdmin.parseDrugs(json);
	}

	/**
	 * Same transport as getDrugs, with the search list path and a separate result parser.
	 */
	public static List<PriceAdmin> getFastSearch(Map<String, Object> params)
			throws AppException {
		String url = _MakeWjURL(params);
		String json = ServerGetDrugs(url,"/wjj/search/list.jsp");
		Log.e("json", json);
		return PriceAdmin.getFastResult(json);
	}

	public static List<PriceAdmin> getYlfw(Map<String, Object> params)
			throws AppException {
		String json = ServerGetDrugs(_MakeWjURL(params), "/wjj/ylfw/list.jsp");
		return PriceAdmin.parseYlfw(json);
	}

	public static PriceAdmin getDrugsDetail(Map<String, Object> params)
			throws AppException {
		String json = ServerGetDrugs(_MakeWjURL(params), "/wjj/ypjg/view.jsp");
		return PriceAdmin.parseDrugsDetail(json);
	}

	public static PriceAdmin getYlfwDetail(Map<String, Object> params)
			throws AppException {
		String json = ServerGetDrugs(_MakeWjURL(params), "/wjj/ylfw/view.jsp");
		return PriceAdmin.parseYlfwDetail(json);
	}

	public static List<PricePeople> getPlist(Map<String, Object> params)
			throws AppException {
		String url = "http://city.example:88/mobile/zsjy/wjj/list/index.jsp";
		// Goes through ServerSuggestion with a full URL. getPeoDetail below does the same with the
		// view page.
		String json = ServerSuggestion(_MakeWjURL(params), url);
		return PricePeople.getPriceList(json);
	}

	public static String getPeoDetail(Map<String, Object> params)
			throws AppException {
		String url = "http://city.example:88/mobile/zsjy/wjj/list/view.jsp";
		String json = ServerSuggestion(_MakeWjURL(params), url);
		return PricePeople.getPriceDetail(json);
	}

	public static List<PriceLaw> getLaw(Map<String, Object> params)
			throws AppException {
		// Sends the same method value as getExtWjjFee, but reads the reply with PriceLaw's parser.
		params.put("method", "zswj.Lists");
		String json = ServerGet(_MakeWjURL(params));
		return PriceLaw.parse(json);
	}

	public static List<PriceCategory> getExtWjjDept(Map<String, Object> params)
			throws AppException {
		params.put("method", "zswj.deptLists");
		String json = ServerGet(_MakeWjURL(params));
		return PriceCategory.parse(json);
	}

	public static List<PriceComp> getWjj12345(Map<String, Object> params)
			throws AppException {
		// This method value is the one ServerGet checks for, so this call goes to mobileUri.
		params.put("method", "zswj.wjj12345");
		String json = ServerGet(_MakeWjURL(params));
		return PriceComp.parse(json);
	}
	
	public static FileDetail getFile(Map<String, Object> params) throws AppException{
		// Like every ServerGet call apart from getWjj12345, this goes to wjbaseUri.
		params.put("method", "zswj.getFile");
		String json = ServerGet(_MakeWjURL(params));
		return FileDetail.parse(json);
	}

	public static String add12345(Map<String, Object> params)
			throws AppException {
		params.put("method", "zswj.add12345");
		// Returns the raw reply, or "error" for a non-OK status, without parsing.
		String str = ServerGet(_MakeWjURL(params));
		return str;
	}

	public static String getListDetail(Map<String, Object> params)
			throws AppException {
		params.put("method", "zswj.detail");
		String str = ServerGet(_MakeWjURL(params));
		return str;
	}

	public static String loginSmk(Map<String, Object> params)
			throws AppException {
		// The raw reply is reduced by SmkInfo.isLogin to the string returned.
		String str = SmkGet(_MakeWjURL(params), "/login/login.jsp");
		return SmkInfo.isLogin(str);
	}

	public static String changePassword(Map<String, Object> params)
			throws AppException {
		// This and the next three calls return the raw reply text for the caller to interpret.
		String str = SmkGet(_MakeWjURL(params),
				"/manageAccount/managePassword/managePass.jsp");
		return str;
	}
	public static String changeLjPassword(Map<String, Object> params)
			throws AppException {
		String str = SmkGet(_MakeWjURL(params),
				"/manageAccount/managePassword/managePass2.jsp");
		return str;
	}
	public static String IsLjzhmm(Map<String, Object> params)
			throws AppException {
		String str = SmkGet(_MakeWjURL(params),
				"/manageAccount/managePassword/index.jsp");
		return str;
	}

	public static String accountClose(Map<String, Object> params)
			throws AppException {
		String str = SmkGet(_MakeWjURL(params), "/manageAccount/closeAccount.jsp");
		return str;
	}

	public static String accountOpen(Map<String, Object> params)
			throws AppException {
		String str = SmkGet(_MakeWjURL(params), "/manageAccount/openAccount.jsp");
		return str;
	}

	public static String reportLoss(Map<String, Object> params)
			throws AppException {
		String str = SmkGet(_MakeWjURL(params), "/reportLoss/reportLoss.jsp");
		return str;
	}

	public static String queryLoss(Map<String, Object> params)
			throws AppException {
		String str = SmkGet(_MakeWjURL(params), "/reportLoss/queryLoss.jsp");
		return str;
	}

	public static List<SmkBill> billSearch(Map<String, Object> params)
			throws AppException {
		List<SmkBill> lst = new ArrayList<SmkBill>();
		String str = SmkGet(_MakeWjURL(params), "/queryBill/queryRecord.jsp");
		// Same path as billCz, but read with a different parser.
		return SmkBill.billResule(str);
	}

	public static List<SmkBill> billLjSearch(Map<String, Object> params)
			throws AppException {
		List<SmkBill> lst = new ArrayList<SmkBill>();
		String str = SmkGet(_MakeWjURL(params),
				"/queryBill/queryOnlineAccountConsume.jsp");
		return SmkBill.billLjResult(str);
	}

	public static Object billRecharge(Map<String, Object> params)
			throws AppException, JSONException {
		Object str = new Object();
		String jsonstr = SmkGet(_MakeWjURL(params),
				"/queryBill/queryOnlineAccountRecharge.jsp");
		// Returns whatever SmkBill.billRecharge builds from the reply, typed only as Object. A
		// JSONException from that parser reaches the caller.
		return SmkBill.billRecharge(jsonstr);
	}

	public static String billLjRest(Map<String, Object> params)
			throws AppException {
		String str = SmkGet(_MakeWjURL(params),
				"/queryBill/queryOnlineAccountBalance.jsp");
		return str;
	}

	public static List<SmkBill> consumeSearch(
			Map<String, Object> params, String cardType) throws AppException {
		List<SmkBill> lst = new ArrayList<SmkBill>();
		String url = _MakeWjURL(params);
		// cardType "0" selects the chip path; any other value selects the magnetic path. A null
		// cardType throws NullPointerException before any request is made.
		String str = cardType.equals("0") ? SmkGet(url,
				"/queryConsumerCard/queryChip.jsp") : SmkGet(url,
				"/queryConsumerCard/queryMagnetic.jsp");
		return SmkBill.consumeRecord(str);
	}

	public static List<SmkBill> billCz(Map<String, Object> params)
			throws AppException {
		List<SmkBill> lst = new ArrayList<SmkBill>();
		String str = SmkGet(_MakeWjURL(params), "/queryBill/queryRecord.jsp");
		// Same request as billSearch; only the parser differs.
		return SmkBill.billResultCz(str);
	}

	public static String billRest(Map<String, Object> params) throws AppException {
		String str = SmkGet(_MakeWjURL(params), "/queryBill/queryBalance.jsp");
		return str;
	}

	public static String isOline(Map<String, Object> params)
			throws AppException {
		String str = SmkGet(_MakeWjURL(params), "/queryBill/index.jsp");
		return str;
	}

	public static Object fundInfo(Map<String, Object> params)
			throws AppException, JSONException {
		Object str = new Object();
		String jsonstr = SmkGet(_MakeWjURL(params),
				"/queryFund/queryBaseInfo.jsp");
		// loanQuery below reads its reply with this same parser.
		return SmkInfo.queryFundinfo(jsonstr);
	}

	public static Object subsidyQuery(Map<String, Object> params)
			throws AppException, JSONException {
		Object str = new Object();
		String jsonstr = SmkGet(_MakeWjURL(params), "/queryFund/querySubsidy.jsp");
		// Logs the subsidy reply at error level before parsing.
		Log.e("--->", "" + jsonstr);
		return SmkInfo.querySubsidy(jsonstr);
	}

	public static Object fundPayment(Map<String, Object> params)
			throws AppException, JSONException {
		Object str = new Object();
		String jsonstr = SmkGet(_MakeWjURL(params),
				"/queryFund/queryPayment.jsp");
		return SmkInfo.fundPaySearch(jsonstr);
	}

	public static Object loanQuery(Map<String, Object> params)
			throws AppException, JSONException {
		Object str = new Object();
		String jsonstr = SmkGet(_MakeWjURL(params), "/queryFund/queryLoan.jsp");
		return SmkInfo.queryFundinfo(jsonstr);
	}

	public static Object LoanRepayment(Map<String, Object> params)
			throws AppException, JSONException {
		Object str = new Object();
		String jsonstr = SmkGet(_MakeWjURL(params),
				"/queryFund/queryLoanRepayment.jsp");
		// The reply is parsed by SmkInfo.LoanSearch and returned as Object.
		return SmkInfo.LoanSearch(jsonstr);
	}

	public static String onlineManage(Map<String, Object> params)
			throws AppException {
		String jsonstr = SmkGet(_MakeWjURL(params),
				"/ransferAccount/onlineManage.jsp");
		return jsonstr;
	}

	public static List<SmkDt> smkDtList(Map<String, Object> params)
			throws AppException {
		List<SmkDt> lst = new ArrayList<SmkDt>();
		String jsonstr = SmkGet(_MakeWjURL(params), "/page/list.jsp");
		// Parses the list page reply; smkDetails below uses the detail page and SmkDt.getDetails.
		return SmkDt.getList(jsonstr);

	}

	public static String smkDetails(Map<String, Object> params)
			throws AppException {
		String jsonstr = SmkGet(_MakeWjURL(params), "/page/detail.jsp");
		return SmkDt.getDetails(jsonstr);

	}

	public static String smkProvide(Map<String, Object> params)
			throws AppException {
		String jsonstr = SmkGet(_MakeWjURL(params), "/page/queryInfo.jsp");
		return jsonstr;
	}
	
	public static String smkYkxz(Map<String, Object> params)
			throws AppException {
		// Returns the page content reply as it is, after logging it at error level.
		String jsonstr = SmkGet(_MakeWjURL(params), "/getWebContent.jsp");
		Log.e("json", jsonstr);
		return jsonstr;
	}

	/**
	 * Differs from the transport method SmkRegist only by the case of its first letter. It sends
	 * the registration path through it.
	 */
	public static String smkRegist(Map<String, Object> params)
			throws AppException {
		String str = SmkRegist(_MakeWjURL(params), "/zsjybundle/regManage.jsp");
		return str;
	}

	public static SystemUserInfo smkLoginRegist(Map<String, Object> params)
			throws AppException {
		SystemUserInfo user = new SystemUserInfo();
		String str = SmkRegist(_MakeWjURL(params), "/zsjybundle/login.jsp");
		// The login reply is turned into a SystemUserInfo by SystemUserInfo.loginUser.
		return SystemUserInfo.loginUser(str);
	}

	public static String bundle(Map<String, Object> params) throws AppException {
		String str = null;
		SmkInfo info = new SmkInfo();
		// The bind request goes through SmkRegist under the same base as registration and login.
		str = SmkRegist(_MakeWjURL(params), "/zsjybundle/bundle.jsp");
		return str;
	}

	public static String unBundle(Map<String, Object> params)
			throws AppException {
		String str = SmkRegist(_MakeWjURL(params), "/zsjybundle/unbound.jsp");
		// Logs the unbind reply at error level before returning it.
		Log.e("json", str);
		return str;
	}
	public static  String getSuggestion(Map<String, Object> params)throws AppException{
		String ip="http://info.example:88/mobile/zsjy/feedback/feedback.jsp";
		// The feedback page is posted to with the caller's parameters encoded by _MakeWjURL.
		String str = ServerSuggestion(_MakeWjURL(params), ip);
		return str;
	}
	public static  String getWeather()throws AppException{
		// The method travels in the URL's query string, not in the form body.
		String ip="http://info.example:88/mobile/zsjy.jsp?method=purchase.Weather";
		String data="";
		// The reply is decoded as GBK by ServerWeather and logged at error level.
		String str = ServerWeather(data, ip);
		Log.e("-->", str);
		return str;
	}
	
	/**
	 * Posts params exactly as given, with no _MakeWjURL encoding, so the caller must supply an
	 * already form-encoded body.
	 */
	public static String submitException(String params) throws AppException {
		String ip1="";
		try {
			URL url = new URL(ip1);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_SOCKET);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] mydata = EncodingUtils.getBytes(params, UTF_8);
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(mydata);
			outputStream.close();
			Object object = conn.getHeaderFields().get("Content-Disposition");
			if (object == null)
				object = conn.getHeaderFields().get("content-disposition");
			// Uses the same readReply rules as the other POST helpers, so a non-OK status comes
			// back as "error".
			return readReply(conn, "utf-8");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw AppException.network(e);
		} catch (ProtocolException e) {
			e.printStackTrace();
			throw AppException.network(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.network(e);
		}
	}

}
