/*
 * Holds one inbox message as five strings behind plain accessors, with no parsing or escaping of
 * the content.
 */
package com.obtelio.bkclient.http.oldEntity;

/**
 * 我的消息: a message of the inbox; messageContent is HTML, messageFlg "0" unread, "1" read.
 */
public class MyMessage {
	private String messageId;
	private String messageTitle;
	/**
	 * Kept as raw markup text, so whatever displays it decides how to render it.
	 */
	private String messageContent;
	private String messageDate;
	/**
	 * The values "0" and "1" are strings, so checks must use equals, not numeric comparison or ==.
	 */
	private String messageFlg;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}

	public String getMessageFlg() {
		return messageFlg;
	}

	public void setMessageFlg(String messageFlg) {
		this.messageFlg = messageFlg;
	}
}
