/*
 * Thin wrappers unpack android.graphics.Point coordinates into ints for the native encrypt and
 * distance routines, next to other native entry points and nested classes that hold only int
 * constants. A null Point throws NullPointerException before any native call is made, and
 * encryptPoint returns whatever Point the native side builds.
 */
package com.ellaza.mapdal;

import android.graphics.Point;

public class NaviCoreUtil {
	public static Point encryptPoint(Point point){
		return nativeEncryptPoint(point.x, point.y);
	}
	
	public static int distance(Point p1, Point p2){
		return nativeDistance(p1.x, p1.y, p2.x, p2.y);
	}
	
	public native static DistanceStringInfo distance2String(int meter, int withUnit, boolean needOffset);
	
	public native static int getBaseDataState();
	
/////////////////////Internal
	private static native Point nativeEncryptPoint(int x, int y);
	private static native int nativeDistance(int x1, int y1, int x2, int y2);
	
	public class BaseDataState {
		public static final int none	 	= 0;
		public static final int inApk 		= 1;	// 引导包内
		public static final int inCard 		= 2;	// 离线地图内
	}
	public class GisUnit {
		public static final int none	 	= 0;
		public static final int m	 		= 1;	// 米
		public static final int km	 		= 2;	// 公里
		public static final int mi	 		= 3;	// 英里
		public static final int ft	 		= 4;	// 英尺
	}
	public class WithUnit {
		public static final int none	 	= 0;
		public static final int normal	 	= 1;	// 带单位 "8m"
		public static final int cvh		 	= 2;	// 带单位、中文描述 "12米"
	}
}
