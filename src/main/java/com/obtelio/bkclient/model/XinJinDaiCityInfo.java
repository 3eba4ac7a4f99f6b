/*
 * Holds one city entry as public string fields; toString returns name alone, so printing an entry
 * shows only its name.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class XinJinDaiCityInfo implements Serializable {

    private static final long serialVersionUID = 8141350922233291697L;

    public String parentId;
    public String name;
    public String spell;
    public String code;

    @Override public String toString() {
        return name;
    }
}
