/*
 * Reads a native type hierarchy as a tree of int ids. getRoot gives a starting point,
 * getFirstChild and getNextSibling walk down and across, and getParent walks up. Name, object,
 * count and index lookups resolve single entries. Unlike PoiQuery, this class has no init gate:
 * each call goes straight to its native method.
 */
package com.ellaza.poiquery;

public class PoiTypeManager {

	/**
	 * ALL_TYPES and ALL_SUB_TYPES are plain int flags; nothing in this class reads them.
	 */
	public final static int ALL_TYPES = 1;	
	
	public final static int ALL_SUB_TYPES = 2;
	
	private static PoiTypeManager mInstance = null;

	private PoiTypeManager(){

	}

	/**
	 * Lazily created like PoiQuery's instance; the object keeps no state, so all instances would
	 * behave alike.
	 */
	public static PoiTypeManager getInstance(){
		if (mInstance == null)
			mInstance = new PoiTypeManager();
		return mInstance;
	}

	
	public int getRoot(){
		return nativeGetRoot();
	}
	
	/**
	 * To list children, call getFirstChild once, then getNextSibling on each result; which value
	 * ends the walk is decided natively and is not checked here.
	 */
	public int getFirstChild(int id){
		return nativeGetFirstChild(id);
	}
	
	public int getNextSibling(int id){
		return nativeGetNextSibling(id);
	}
	
	public int getParent(int id){
		return nativeGetParent(id);
	}
	
	public String getTypeName(int id){
		return nativeGetTypeName(id);
	}
	
	public PoiType getObjectById(int id){		
		return nativeGetObjectById(id);
	}
	
	public int getObjectNumber(){
		return nativeGetObjectNumber();
	}
	
	/**
	 * The arguments are forwarded unchanged: typeCode becomes the native typeId, types becomes
	 * nQueryType, and bRecursive passes through as is.
	 */
	public int[] getNaviInfoIds(final int typeCode, final int types, final boolean bRecursive) {
		return nativeGetNaviInfoIds(typeCode, types, bRecursive);
	}
	
	/** 
	 * remove a type from the given range
	 * @param oldIds the original range
	 * @param exclude the type to exclude
	 * @return the new range
	 */
	public int[] excludeTypeCode(int[] oldIds, int exclude) {
		return nativeExcludeTypeCode(oldIds, exclude);
	}
	
	public int getIndexByName(String name){
		return nativeGetIndexByName(name);
	}
	
	public int getKeyQueryTypeRoot(){
		return nativeGetKeyQueryTypeRoot();
	}
	
	public int getIndexByType(int type){
		return nativeGetIndexByType(type);
	}
	
	private static native int nativeGetRoot();
	
	private static native int nativeGetFirstChild(int id);
	
	private static native int nativeGetNextSibling(int id);
	
	private static native int nativeGetParent(int id);
	
	private static native String nativeGetTypeName(int id);
	
	private static native PoiType nativeGetObjectById(int id);
	
	private static native int nativeGetObjectNumber();
	
	private static native int[] nativeGetNaviInfoIds(int typeId, int nQueryType, boolean bRecursive);
	
	private static native int[] nativeExcludeTypeCode(int[] input, int exclude);
	
	private static native int nativeGetIndexByName(String name);
	
	private static native int nativeGetKeyQueryTypeRoot();
	
	private static native int nativeGetIndexByType(int type);
}
