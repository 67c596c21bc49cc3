/*
 * Chooses among several hosts by latency. The constructor restores the last chosen index from
 * SharedPreferences named by tag, starts one ping thread per host, and copies the restored host
 * into the selected fields. Each thread runs the system ping command and averages the reply times.
 * When its average beats the best seen so far, the thread records that host and saves its index,
 * so a later instance restores the faster host. getSelectedHost and getSelectedIp return the
 * values copied at construction.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;


public class SelectHost {
	private static final String TAG = "[SelectHost]";
	private String mSelectedHost = null;
	private String mSelectedIp = null;
	private String mCurrentHost = null;
	private String mCurrentIp = null;
	private String [] mHosts = null;
	private String mTag = null;
	private SharedPreferences mSharedPreferences = null;
	/**
	 * Best average reply time in ms seen by any ping thread; it starts high so the first host that
	 * qualifies wins.
	 */
	private double mCost = 100000.0;

	public SelectHost(Context context, String tag, String selectedHost,
			String[] hosts) {
		mTag = tag;
		mHosts = hosts;
		mSelectedHost = selectedHost;

		try {
			mSharedPreferences = context.getSharedPreferences(tag,
					Context.MODE_PRIVATE);
			if (mSharedPreferences != null) {
				int selectedIndex = mSharedPreferences.getInt("index", 0);
				// An out-of-range saved index, for example after the host list shrinks, leaves
				// mCurrentHost null.
				if (selectedIndex < mHosts.length) {
					mCurrentHost = mHosts[selectedIndex];
				}
			}

			for (int i = 0; i < mHosts.length; i++) {
				pingHost(mHosts[i], i);
			}

			// Runs right after the threads start, so it copies the restored host rather than any
			// ping result.
			synchronized (mSelectedHost) {
				mSelectedHost = mCurrentHost;
				mSelectedIp = mCurrentIp;
			}
		} catch (Exception e) {
		}
	}

	private void pingHost(final String host, final int index) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Process p = null;
				int count = 0;
				double delayCost = 0.0;
				int cost = 0;
				String ip = null;
				try {
					// Ping the host 5 times
					p = Runtime.getRuntime().exec(
							"ping -c 5 "
									+ host.replace("http://", ""));
					BufferedReader buf = new BufferedReader(
							new InputStreamReader(p.getInputStream()), 1024);
					// The first line is the ping header and is skipped; up to five reply lines
					// follow.
					String str = buf.readLine();
					while (str != null && count < 5) {
						str = buf.readLine();
						int timeIndex = str.indexOf("time=");
						if (timeIndex > 0) {
							// Example: a line containing time=12.5 ms yields the text between
							// time= and ms, which is trimmed and parsed as 12.5.
							int startIndex = timeIndex + 5;
							int endIndex = str.indexOf("ms", timeIndex);
							if( endIndex > 0 ){
								try {
									delayCost += Double.parseDouble(str.substring(startIndex, endIndex).trim());
									++cost;
								} catch (Exception e) {
								}
							}
		
						}
						
						// Takes the text between from and the next colon as the host's IP.
						int ipIndex = str.indexOf("from");
						if( ipIndex > 0 ){
							int startIndex = ipIndex + 4;
							int endIndex = str.indexOf(":", ipIndex);
							if( endIndex > 0 ){
								try {
									ip = str.substring(startIndex, endIndex).trim();
								} catch (Exception e) {
								}
							}
						}
						
						++count;
						
						// Needs at least three parsed replies. Example: replies of 30, 40 and 50
						// ms give an average of 40, which replaces mCost if it is lower and saves
						// this host's index. Later replies can save again with an updated average.
						if( cost > 2 ){
							double avgCost = delayCost / cost;
							if( avgCost < mCost ){
								mCost = avgCost;
								setHostToSharedPreferences(host, ip, index);
							}
						}
					}
				} catch (Exception e) {
				} finally {
					if (p != null) {
						try {
							p.destroy();
						} catch (Throwable e) {
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Synchronized so that the host, IP and index from one thread are written together.
	 */
	private synchronized void setHostToSharedPreferences(String host,
			String ip, int index) {
		mCurrentHost = host;
		mCurrentIp = ip;
		if (mSharedPreferences != null) {
			SharedPreferences.Editor ed = mSharedPreferences.edit();
			ed.putInt("index", index);
			ed.commit();
		}
	}

	public String getSelectedHost() {
		synchronized (mSelectedHost) {
			return mSelectedHost;
		}
	}

	public String getSelectedIp() {
		synchronized (mSelectedHost) {
			return mSelectedIp;
		}
	}

	public String getTag() {
		return mTag;
	}
}
