package com.beldetec.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account that a citizen-card portal sign-in answers: its "error" code and, on success, the
 * "detail" with the user's id and name.
 */
public class SystemUserInfo {
	private String error;
	private String userId;
	private String userName;

	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public static SystemUserInfo loginUser(String json) {
		SystemUserInfo user = new SystemUserInfo();
		try {
			JSONObject obj = new JSONObject(json);
			user.setError(obj.getString("error"));
			JSONObject detail = obj.optJSONObject("detail");
			if (detail != null) {
				user.setUserId(detail.getString("userId"));
				user.setUserName(detail.getString("userName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
