/*
 * Read-only shipping address record. Every field, including the phone number, postcode and region
 * id, is a string, so leading zeros survive and nothing is validated here.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class MycouponAddressInfo implements Serializable {

    private String realname;// 收货人
    private String mobilephone;// 手机号码
    private String zipcode;// 邮编
    private String citycode;// 区域Id
    private String address;// 详细地址

    public String getRealname() {
        return realname;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getAddress() {
        return address;
    }
}
