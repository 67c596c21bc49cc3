package com.beldetec.entity;

/**
 * The bus settings (table tb_set): arrival alert by music and vibration, offline map data, the
 * chosen alert sound, the real-time refresh interval in seconds (0: no refresh) and the nearby
 * search radius in metres. The initial values are the settings before the user changes any.
 */
public class UserInfo {
	private boolean openMusic = true;
	private boolean vibrator = true;
	private boolean openOffline = false;
	private String musicUri;
	private int refreshTime = 10;
	private int round = 500;

	public boolean isOpenMusic() {
		return openMusic;
	}
	public void setOpenMusic(boolean openMusic) {
		this.openMusic = openMusic;
	}
	public boolean isVibrator() {
		return vibrator;
	}
	public void setVibrator(boolean vibrator) {
		this.vibrator = vibrator;
	}
	public boolean isOpenOffline() {
		return openOffline;
	}
	public void setOpenOffline(boolean openOffline) {
		this.openOffline = openOffline;
	}
	public String getMusicUri() {
		return musicUri;
	}
	public void setMusicUri(String musicUri) {
		this.musicUri = musicUri;
	}
	public int getRefreshTime() {
		return refreshTime;
	}
	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}
	public int getRound() {
		return round;
	}
	public void setRound(int round) {
		this.round = round;
	}
}
