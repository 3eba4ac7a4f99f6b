/*
 * Holds four public String fields and prints all of them in toString.
 */
package com.obtelio.bkclient.http.infos;

public class ShareTaskInfo {
	public String recommend_url;

	public String share_image_url;

	public String title;

	public String content;

	@Override
	public String toString() {
		return "ShareTaskInfo [recommend_url=" + recommend_url
				+ ", share_image_url=" + share_image_url + ", title=" + title
				+ ", content=" + content + "]";
	}
}
