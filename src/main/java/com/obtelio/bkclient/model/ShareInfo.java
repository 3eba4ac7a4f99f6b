/*
 * Holds four public share strings with no accessors; toString labels them under the name
 * ShareTaskInfo.
 */
package com.obtelio.bkclient.model;

public class ShareInfo {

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
