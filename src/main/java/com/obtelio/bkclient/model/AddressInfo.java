package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * A province and city picked in CityListAc, handed back to the caller as the "EXTRA_DATA" extra.
 * Where the province has no cities, CityListAc sets the city to the province itself.
 */
public class AddressInfo implements Serializable {

	private String provincesId;
	private String provincesName;
	private String cityId;
	private String cityName;

	public String getProvincesId() {
		return provincesId;
	}

	public void setProvincesId(String provincesId) {
		this.provincesId = provincesId;
	}

	public String getProvincesName() {
		return provincesName;
	}

	public void setProvincesName(String provincesName) {
		this.provincesName = provincesName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
