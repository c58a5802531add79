/*
 * A plain holder of the signed-in account's details, filled field by field through its setters and
 * kept by BookApp. Nothing here checks or parses the values, and remain and vipLevel are held as
 * text, just as given.
 */
package com.obdelia.com.beans;

import android.graphics.Bitmap;

/**
 * The signed-in account.
 */
public class User {
	/**
	 * uid and token are what callers pass to CommonUtils.getUserArgs, which appends them to every
	 * request made for this user.
	 */
	private String uid;
	/**
	 * goGeneralActivity puts this token into the %s of the page url it opens.
	 */
	private String token;
	private String username;
	private String tel;
	private String btel;
	private String code;
	private String email;
	private String logo;
	private String password;
	private String remain;
	private String vipLevel;
	/**
	 * False until set, like every boolean field.
	 */
	private boolean baoYue;
	private Bitmap profileImage;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getBtel() {
		return btel;
	}

	public void setBtel(String btel) {
		this.btel = btel;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public boolean isBaoYue() {
		return baoYue;
	}

	public void setBaoYue(boolean baoYue) {
		this.baoYue = baoYue;
	}

	public Bitmap getProfileImage() {
		return profileImage;
	}
}
