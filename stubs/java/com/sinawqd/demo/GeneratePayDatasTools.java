// Stand-in for the Sina wallet pay SDK demo's request builder: lists the goods' public fields as the content to sign.
package com.sinawqd.demo;

import android.app.Activity;

import com.sinawqd.comm.sign.WeiBoRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public final class GeneratePayDatasTools {

    private GeneratePayDatasTools() {
    }

    /**
     * goods is the app's GoodsData (typed Object so this stand-in does not depend on the app).
     * The content is "mode=..&name=value&..." over its public instance fields, sorted by name.
     */
    public static WeiBoRequest normalPayData(Activity activity, int mode, String signType, Object goods) {
        Map<String, String> values = new TreeMap<String, String>();
        if (goods != null) {
            for (Field field : goods.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    values.put(field.getName(), String.valueOf(field.get(goods)));
                } catch (IllegalAccessException e) {
                    // getFields() gives public fields only; skip any that still cannot be read.
                }
            }
        }
        StringBuilder content = new StringBuilder("mode=").append(mode);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            content.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return new WeiBoRequest(content.toString(), signType);
    }
}
