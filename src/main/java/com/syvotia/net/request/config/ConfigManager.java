package com.syvotia.net.request.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syvotia.util.LogUtil;
import com.obtelio.bkclient.application.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求配置：读取 assets/requests.json，按请求名（请求名为空时按页面类名和请求码）查找请求
 */
public class ConfigManager {

    private static final String CONFIG_FILE = "requests.json";

    private static ConfigManager instance;

    private List<ConfigItem> requests = new ArrayList<>();

    private ConfigManager() {
    }

    /**
     * Reads the data file on first use; a file that cannot be read leaves the list empty, so every
     * lookup then fails with "not find config".
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
            try (InputStream in = App.getInstance().getAssets().open(CONFIG_FILE);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                ConfigFile file = new Gson().fromJson(reader, ConfigFile.class);
                if (file != null && file.requests != null) {
                    instance.requests = file.requests;
                }
            } catch (IOException | JsonParseException e) {
                LogUtil.error("Request config " + CONFIG_FILE + " can not be read: " + e);
            }
        }
        return instance;
    }

    /**
     * @param name   请求名
     * @param caller 请求名为空时，发送请求的页面类名
     * @param code   请求名为空时，页面的请求码
     * @return 请求配置，找不到时为 null
     */
    public static ConfigItem getConfig(String name, String caller, int code) {
        for (ConfigItem item : getInstance().requests) {
            if (name != null && name.length() > 0) {
                if (name.equals(item.name)) {
                    return item;
                }
            } else if ((item.name == null || item.name.length() == 0)
                    && caller != null && caller.equals(item.caller)
                    && item.code != null && item.code == code) {
                return item;
            }
        }
        return null;
    }

    /** 按请求名查找请求，找不到时为 null */
    public static ConfigItem getConfig(String name) {
        return getConfig(name, null, 0);
    }

    /** Layout of the data file: {"requests": [ ... ]}. */
    static class ConfigFile {
        List<ConfigItem> requests;
    }
}
