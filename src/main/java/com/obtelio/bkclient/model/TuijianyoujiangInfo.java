/*
 * Holds the referral share text, title, link and image link as read-only strings. It does not
 * implement Serializable, so it cannot be put into an intent as a Serializable extra.
 */
package com.obtelio.bkclient.model;

/**
 * 推荐好友的分享内容
 */
public class TuijianyoujiangInfo {

	private String content;

	private String recommend_url;

	private String share_image_url;

	private String title;

	public String getContent() {
		return content;
	}

	public String getRecommend_url() {
		return recommend_url;
	}

	public String getShare_image_url() {
		return share_image_url;
	}

	public String getTitle() {
		return title;
	}
}
