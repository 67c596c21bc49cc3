/*
 * Writes Location fixes as comma-separated text lines to a file in the native root directory,
 * named by the current time in milliseconds with an .orig suffix. open creates the file and writes
 * the header once, write appends one flushed line per fix, and close releases the stream so a
 * later open starts a new file.
 */
package com.ellaza.mapdal;

import android.location.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class GpsRecorder {
	private static final String TAG = "[GpsRecorder]";

	private static final String FORMAT = "valid,dateTime,longitude,latitude,[hasAltitude,]altitude,[hasBearing,]bearing,hasAccuracy,accuracy,time\n"; 
	private static final String SUFFIX = ".orig";

	private static File mFile = null;
	private static FileOutputStream mOutputStream = null;

	public static void open() {
		if (mFile == null) {
			long time = System.currentTimeMillis();
			mFile = new File(NativeEnv.getRootDirectory() + "/" + time + SUFFIX);
			// Failures to create or open the file are swallowed; mOutputStream then stays null and
			// write does nothing.
			if (!mFile.exists()) {
				try {
					mFile.createNewFile();
				} catch (IOException e) {
				}
			}
			try {
				mOutputStream = new FileOutputStream(mFile);
				mOutputStream.write(FORMAT.getBytes());
			} catch (IOException e) {
			}
		}
	}

	public static void write(Location location) {
		if (location == null) {
			return;
		}
		
		if (mFile == null) {
			return;
		}
		if (mOutputStream == null) {
			return;
		}

		StringBuffer stringBuffer = new StringBuffer();
		Location loc = location;
		if (loc != null) {
			// Longitude and latitude come first; the altitude, speed, bearing and accuracy values
			// each follow their has flag, and the fix time ends the line.
			stringBuffer.append(loc.getLongitude() + ", ")
					.append(loc.getLatitude() + ", ")
					.append(loc.hasAltitude() + ", ")
					.append(loc.getAltitude() + ", ")
					.append(loc.hasSpeed() + ", ")
					.append(loc.getSpeed() + ", ")
					.append(loc.hasBearing() + ", ")
					.append(loc.getBearing() + ", ")
					.append(loc.hasAccuracy() + ", ")
					.append(loc.getAccuracy() + ", ")
					.append(loc.getTime());
		}
		stringBuffer.append("\n");
		try {
			mOutputStream.write(stringBuffer.toString().getBytes());
			// Flushed after every line so rows reach the file without waiting for close.
			mOutputStream.flush();
		} catch (IOException e) {
		}
	}

	public static void close() {
		if (mFile == null) {
			return;
		}
		if (mOutputStream == null) {
			return;
		}

		try {
			mOutputStream.close();
		} catch (IOException e) {
		}

		mFile = null;
		mOutputStream = null;
	}
}
