package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * One message of a message list (MyMsgMainInfo.msg_list); Store keeps the ids of those already read.
 */
public class MyMsgInfo implements Serializable {

	private String id;
	private String title;
	private String date;
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}
}
