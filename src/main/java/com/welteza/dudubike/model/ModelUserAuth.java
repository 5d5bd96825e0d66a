/*
 * Holds a user's profile and money values: id, phone number, avatar url, nickname, balance, owner
 * balance, no-password amount, and whether transfers are allowed. All money values are kept as
 * strings as passed in, and only the transfer flag is an int. The eight-argument constructor sets
 * every field, and setters allow later updates.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

public class ModelUserAuth implements Serializable {
	private String userid;// 用户id
	private String username;// 用户手机号
	private String pic;// 用户头像url
	private String nickname;// 用户昵称
	private String mv;// 余额
	private String cv;// 车主余额
	private String ev;// 免密金额
	private int hasTransfer;//是否允许转账

	/**
	 * The seven string arguments come before the int. Any two adjacent strings can be swapped
	 * without a compile error, so callers must follow this order exactly.
	 */
	public ModelUserAuth(String userid, String username, String pic,
			String nickname, String mv, String cv, String ev, int hasTransfer) {
		super();
		this.userid = userid;
		this.username = username;
		this.pic = pic;
		this.nickname = nickname;
		this.mv = mv;
		this.cv = cv;
		this.ev = ev;
		this.hasTransfer = hasTransfer;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMv() {
		return mv;
	}

	public void setMv(String mv) {
		this.mv = mv;
	}

	public String getCv() {
		return cv;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}

	public String getEv() {
		return ev;
	}

	public void setEv(String ev) {
		this.ev = ev;
	}

	public int getHasTransfer() {
		return hasTransfer;
	}

	public void setHasTransfer(int hasTransfer) {
		this.hasTransfer = hasTransfer;
	}

}
