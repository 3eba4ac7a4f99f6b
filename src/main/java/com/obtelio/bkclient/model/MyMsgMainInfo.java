/*
 * Holds a list of MyMsgInfo messages together with a string read flag for that list, both set and
 * read through plain accessors with no conversion.
 */
package com.obtelio.bkclient.model;

import java.util.List;

public class MyMsgMainInfo {
	
	private String msg_list_read_flg;
	private List<MyMsgInfo> msg_list;
	
	public String getMsg_list_read_flg() {
		return msg_list_read_flg;
	}
	public void setMsg_list_read_flg(String msg_list_read_flg) {
		this.msg_list_read_flg = msg_list_read_flg;
	}
	public List<MyMsgInfo> getMsg_list() {
		return msg_list;
	}
	public void setMsg_list(List<MyMsgInfo> msg_list) {
		this.msg_list = msg_list;
	}
	
	
}
