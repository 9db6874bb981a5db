/*
 * Holds one ad as parse fills it from the server's JSON, with missing strings empty and missing
 * numbers 0; being Serializable, a whole message can travel in an intent extra.
 */
package com.ralrorix.banner;

import java.io.Serializable;

/**
 * 一条广告。type 0 为应用广告，1 为网页广告；imageUrl 不为空时显示整幅图片，否则显示图标、标题和描述。
 */
public class AdMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public int type;
	public String title;
	public String description;
	public String url;
	public String imageUrl;
	public String iconUrl;
	public int duration;
	/** 已播放的次数 */
	public int playedTime;
	/** 还要播放的次数，到 0 时广告下线 */
	public int remainingTime;
}
