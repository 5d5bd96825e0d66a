/*
 * Describes one monthly ride pass: id, name, price, validity, images, rules, daily ride counts,
 * end time and sale flags. The constructor fills every field except position and flag; position
 * starts at 0 and flag is set to false. Many numeric values, such as price, days and counts, are
 * kept as strings. Purchase ability is a boolean, while the valid-card and sold-out flags are
 * ints.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

//月票基本信息
public class RideCardInfoModel implements Serializable {
	private String id;// 月票id
	private String isLimitTime;// 是否限制时间,0不限制时间，1限制
	private String name;// 月票名称
	private String money;// 价格
	private String day;// 有效期天数
	private String imgurl;// 月票图片
	private String imgurlthumbnail;// 月票缩略图
	private String content;// 规则
	/**
	 * Both counts are strings, so reading the remaining rides as a number needs parsing, which
	 * fails on non-numeric text.
	 */
	private String frequency;// 每天骑行次数
	private String userfrequency;// 今日剩余次数
	private String endtime;// 有效期结束时间
	private boolean buyStatus;// 是否可购买，true可购买
	private int hasValidCard;// 是否有有效月票，1有
	private int isSellOut;// 是否售罄,1售罄

	private int position;// 地点位置
	/**
	 * Not filled from the constructor's arguments. It starts false, only setFlag changes it, and
	 * nothing inside this class reads it.
	 */
	private boolean flag;

	/**
	 * Takes fourteen arguments, and the first eleven are strings in a fixed order. Two swapped
	 * strings therefore still compile, and position is left at 0.
	 */
	public RideCardInfoModel(String id, String isLimitTime, String name,
			String money, String day, String imgurl, String imgurlthumbnail,
			String content, String frequency, String userfrequency,
			String endtime, boolean buyStatus, int hasValidCard, int isSellOut) {
		super();
		this.id = id;
		this.isLimitTime = isLimitTime;
		this.name = name;
		this.money = money;
		this.day = day;
		this.imgurl = imgurl;
		this.imgurlthumbnail = imgurlthumbnail;
		this.content = content;
		this.frequency = frequency;
		this.userfrequency = userfrequency;
		this.endtime = endtime;
		this.buyStatus = buyStatus;
		this.hasValidCard = hasValidCard;
		this.isSellOut = isSellOut;
		// Sets the field through its setter. A boolean field already defaults to false, so this
		// call only makes the starting value explicit.
		setFlag(false);
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getIsSellOut() {
		return isSellOut;
	}

	public void setIsSellOut(int isSellOut) {
		this.isSellOut = isSellOut;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsLimitTime() {
		return isLimitTime;
	}

	public void setIsLimitTime(String isLimitTime) {
		this.isLimitTime = isLimitTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgurlthumbnail() {
		return imgurlthumbnail;
	}

	public void setImgurlthumbnail(String imgurlthumbnail) {
		this.imgurlthumbnail = imgurlthumbnail;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getUserfrequency() {
		return userfrequency;
	}

	public void setUserfrequency(String userfrequency) {
		this.userfrequency = userfrequency;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public boolean isBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(boolean buyStatus) {
		this.buyStatus = buyStatus;
	}

	public int getHasValidCard() {
		return hasValidCard;
	}

	public void setHasValidCard(int hasValidCard) {
		this.hasValidCard = hasValidCard;
	}
}
