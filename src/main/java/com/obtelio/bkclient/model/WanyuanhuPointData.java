/*
 * Holds a point text and URL pair, stored and returned unchanged; the class does not implement
 * Serializable.
 */
package com.obtelio.bkclient.model;

public class WanyuanhuPointData {

	private String point_text;
	private String point_url;
	public String getPoint_text() {
		return point_text;
	}
	public void setPoint_text(String point_text) {
		this.point_text = point_text;
	}
	public String getPoint_url() {
		return point_url;
	}
	public void setPoint_url(String point_url) {
		this.point_url = point_url;
	}
	
}
