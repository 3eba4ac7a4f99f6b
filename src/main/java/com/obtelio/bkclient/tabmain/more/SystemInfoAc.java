/*
 * Shows a read-only diagnostic list: app name, version and code, channel id and name, device
 * model, Android release and SDK level, stored user name, environment and server settings, an
 * analytics server read from an asset, and a stored push channel id. Each row is a one-entry
 * HashMap appended to infoItems in display order, and SystemInfoAdapter renders the list. Entries
 * with a null value sit at three places: first, before the user name and before the server
 * settings. The list is built once in onCreate and the adapter is notified after the last row.
 */
package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.widget.ListView;

import com.syvotia.net.core.JsonParser;
import com.syvotia.store.database.Store;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.channel.ChannelUtil;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.config.AppConfig;
import com.obtelio.bkclient.controller.adapter.SystemInfoAdapter;
import com.obtelio.bkclient.controller.config.ConfigValues;
import com.obtelio.bkclient.tabmain.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class SystemInfoAc extends BaseActivity {
    /**
     * Rows in display order, given to the adapter in onCreate and only filled after that, so
     * notifyDataSetChanged at the end is what shows them.
     */
    private ArrayList<HashMap<String, Object>> infoItems = new ArrayList<HashMap<String, Object>>();
    private SystemInfoAdapter infoAdapter;
    private ListView infoListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_system_info);
        setTitleText("");
        infoListView = (ListView) findViewById(R.id.lv_system);
        infoAdapter = new SystemInfoAdapter(SystemInfoAc.this, infoItems);
        infoListView.setAdapter(infoAdapter);
        // The same variable is reused: each block makes a new map, puts one entry in it and
        // appends it.
        HashMap<String, Object> item = null;
        item = new HashMap<String, Object>();
        item.put("", null);
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put("", getString(R.string.app_name));
        infoItems.add(item);
        item = new HashMap<String, Object>();
        // Version name and version code are joined into one value for a single row.
        item.put("", App.versionName + "" + App.versionCode);
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put("", ChannelUtil.getChannelId());
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put("渠道中文名称", ChannelUtil.getChannelName());
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put("", android.os.Build.MODEL);
        infoItems.add(item);
        item = new HashMap<String, Object>();
        // Release and SDK level share one row, for example release 9 with level 28.
        item.put("", android.os.Build.VERSION.RELEASE + ""
                + android.os.Build.VERSION.SDK_INT);
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put("", null);
        infoItems.add(item);
        item = new HashMap<String, Object>();
        final String phone = Store.getUserName(this);
        item.put("", StringUtils.isEmpty(phone) ? "" : phone);
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put("", null);
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put("", AppConfig.environment + "");
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put("", AppConfig.serverUrl);
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put("", ConfigValues.requestHost);
        infoItems.add(item);
        item = new HashMap<String, Object>();
        // The asset is read on the main thread during onCreate. Any failure leaves this row at
        // loadServerFromConfig's default result.
        item.put("", loadServerFromConfig());
        infoItems.add(item);
        item = new HashMap<String, Object>();
        item.put(
                "",
                Store.getString("BaiduPushBindChannelId",
                        ""));
        infoItems.add(item);
        infoAdapter.notifyDataSetChanged();
    }
    /**
     * 读取 assets 中 ADBMobileConfig.json 的 analytics.server 配置
     */
    private String loadServerFromConfig() {
        // This stays the return value whenever the asset is missing or unreadable, or the parse or
        // lookup throws, because every exception is caught below.
        String result = "";
        try {
            InputStream inputStream = getAssets().open(
                    "ADBMobileConfig.json");
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(reader);
            StringBuffer stringBuffer = new StringBuffer("");
            String line;
            // Reads line by line and joins the lines with newlines, so the JSON text is rebuilt
            // whole with a trailing newline.
            while ((line = br.readLine()) != null) {
                stringBuffer.append(line);
                stringBuffer.append("\n");
            }
            br.close();
            reader.close();
            inputStream.close();
            // Parses the whole text, casts the "analytics" value to a TreeMap and reads its
            // "server" entry. A value that is not a TreeMap throws ClassCastException, which is
            // caught below.
            result = MetaDataUtil.getString(
                    (TreeMap) JsonParser.parse(stringBuffer.toString()).get("analytics"), "server");
        } catch (Exception e) {
            // Failures only print the stack trace, and the method then returns the initial result.
            e.printStackTrace();
        }
        return result;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped after super.onDestroy, and nothing shown reads them after this
        // point.
        infoAdapter = null;
        infoItems = null;
        infoListView = null;
    }
}
