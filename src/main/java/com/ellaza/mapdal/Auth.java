package com.ellaza.mapdal;

import android.text.TextUtils;

/**
 * Init state is static, so all callers share one setup. Until init() has run, every other method
 * is a no-op or returns a default.
 */
public class Auth {

	
	private static final String TAG = "[Auth]";
	private static Auth mInstance;
	private static boolean mInited;
	
	/**
	 * 后台返回授权信息的对象
	 */
	public interface Listener {
		int SUCC = 0, FAILED = 1;
		/**
		 * 授权信息返回完成
		 * @param age  返回的结果
		 * @param source 镜像号
		 */
		void onCompletion(int age, int source);
	}
	/**
	 * 授权的返回值
	 */
	public class Error {
		/** no error */
		public static final int none = 0;
		/** device id reader error */
		public static final int deviceIdReaderError = 1;
		/** license file not exist or read failed */
		public static final int licenseIoError = 2;
		/** license file format error */
		public static final int licenseFormatError = 3;
		/** license file not found */
		public static final int licenseMissing = 4;
		/** license not compatible with this engine */
		public static final int licenseIncompatible = 5;
		/** device id and license file not match */
		public static final int licenseDeviceIdMismatch = 6;
		/** license expired */
		public static final int expired = 7;
		/** no permission to get data */
		public static final int noPermission = 8;
		/**other error*/
		public static final int otherError = 9;
	}
	/**
	 * 构造函数
	 */
	private Auth() {}

	/**
	 * Lazily creates the single instance on first call.
	 */
	public static Auth getInstance() {
		if (mInstance == null) {
			mInstance = new Auth();
		}
		return mInstance;
	}
	/**
	 * 引擎的授权方式初始化
	 * 
	 * @param vendor
	 *            提供商信息
	 * @param licenseFilePathOrBuf
	 *            授权文件的路径或者内容
	 * @return 返回的结果
	 */
	public int init(String vendor, String licenseFilePathOrBuf)  {
		int ret = Error.none;
		// A second init without cleanup() returns otherError and leaves the first setup in place.
		if (!mInited) {
			int code = 1;// 老规则里的渠道号
			// A vendor that splits on "-" into exactly 2, 6 and 6 characters, such as
			// "AB-123456-123456", selects code 3. Anything else, including null, keeps code 1.
			if (vendor != null) {
				String[] strs = vendor.split("-");
				if (strs.length == 3) {
					if (strs[0].length() == 2 && strs[1].length() == 6
							&& strs[2].length() == 6) {
						code = 3;// 新规则
					} else {
						code = 1;// 老规则里的渠道号
					}
				} else {
					code = 1;
				}
			}
			ret = nativeInit(vendor, code, licenseFilePathOrBuf);
			// Set whatever nativeInit returned, so a retry after a failed init still needs
			// cleanup() first.
			mInited = true;
		}else{
			ret = Error.otherError;
		}
		return ret;
	}

	/**
	 * 释放授权模块
	 */
	public void cleanup()  {
		// Resetting the flag lets init() run again.
		if (mInited) {
			nativeCleanup();
			mInited = false;
		}
	}

	/**
	 * 设置授权结果返回接口的实现
	 * 
	 * @param listener
	 *            监听回调函数
	 */
	public void setListener(Listener listener)  {
		if (mInited){
			nativeSetListener(listener);
		}
	}
	/**
	 * 证书升级
	 */
	public  void updateLicense()  {
		if (mInited){
			nativeUpdateLicense();
		}
	}

	
	/**
	 * 证书升级
	 * @param code
	 *            升级参数
	 */
	public  void updateLicenseWithParamString(String code )  {
		if (mInited) {
			nativeUpdateLicenseWithParamString(code);
		}

	}

	/**
	 * 设置授权服务器地址
	 * 
	 * @param urlBase
	 *            服务器地址
	 */
	public void setServerUrlBase(String urlBase)  {
		if (mInited) {
			nativeSetServerUrlBase(urlBase);
		}
	}

	
	/**
	 * 检查某个数据是否已授权
	 * 
	 * @param dataName
	 *            授权模块相关名字
	 * @return 若此模块已授权,则返回true;否则返回false
	 */
	public boolean dataIsAvailable(String dataName) {
		if (mInited) {
			return nativeDataIsAvailable(dataName);
		} else {
			return false;
		}
	}

	/**
	 * 获取某个数据的授权状态
	 * 
	 * @param dataName
	 *            授权模块相关名字
	 */
	public int getDataPermissionState(String dataName) {
		// Before init, data is reported as noPermission rather than otherError.
		if (mInited) {
			return nativeGetDataPermissionState(dataName);
		} else {
			return Error.noPermission;
		}
	}

	/**
	 * 获取某个功能启用相关的信息
	 * 
	 * @param dataName
	 *            授权模块相关名字
	 */
	public  int getDataInfo(String dataName, DataInfo dataState) {
		if (mInited) {
			return nativeGetDataInfo(dataName, dataState);
		} else {
			return Error.noPermission;
		}

	}

	/**
	 * 获取所有数据功能的使用信息
	 */
	public  DataInfo[] getAllDataInfo() {
		if (mInited) {
			return nativeGetAllDataInfo();
		} else {
			return null;
		}
	}

	/**
	 * 检查证书是否合法。
	 * 
	 * @return 返回错误码
	 */
	public  int checkLicense() {
		if (mInited) {
			return nativeCheckLicense();
		} else {
			return Error.otherError;
		}
	}

	/**
	 * 设置新的证书文件路径
	 * 
	 * @param licenseFilePath
	 *            证书文件路径
	 */
	public boolean setLicenseFilePath(String licenseFilePath) {
		if (mInited) {
			return nativeSetLicenseFilePath(licenseFilePath);
		} else {
			return false;
		}
	}
	/**
	 * 获取licence文件上次升级时间
	 * @return 返回时间字符串
	 */
	public String getLicenseUpdateTIme() {
		if (mInited) {
			String time = nativeGetLicenseUpdateTIme();
			// Null or empty native results become "", so callers never receive null.
			if (TextUtils.isEmpty(time)) {
				return "";
			}
			return time;
		} else {
			return "";
		}

	}
	
	private static native int nativeInit(String vendor, int type, String licenseFilePathOrBuf);
	private static native boolean nativeDataIsAvailable(String dataName);
	private static native int nativeGetDataPermissionState(String dataName);
	private static native int nativeGetDataInfo(String dataName, DataInfo dataState);
	private static native DataInfo[] nativeGetAllDataInfo();
	private static native void nativeSetListener(Listener authListener);
	private static native void nativeUpdateLicense();
	private static native void nativeUpdateLicenseWithParamString(String param);
	private static native void nativeSetServerUrlBase(String urlBase);
	private static native void nativeCleanup();
	private static native int nativeCheckLicense();
	private static native boolean nativeSetLicenseFilePath(String lincense);
	private static native String nativeGetLicenseUpdateTIme();
}
