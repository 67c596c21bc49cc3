package com.ellaza.mapdal;

/**
 * One asset file inside the APK, given to native by its offset and length.
 */
public class MapResFile {
	public String fileName;
	public long offset;
	public long length;
}
