/*
 * Shows the about screen with the app version, a back button, a customer-service call entry and a
 * manual update check. Tapping the check entry shows a progress dialog and sends the current
 * version to the update service. The HTTP callback packs the response into a Message for handerre,
 * which does all the UI work: it closes the progress dialog, parses the JSON and either offers the
 * download through UpdataUtl or reports that the app is current. The progress dialog field is
 * shared by onClick, handerre and onResume.
 */
package com.obtelio.bkclient.tabmain.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.utils.update.UpdataUtl;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ShowDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************************************
 *  类功能描述：关于app的界面
 *******************************************************************/
public class AboutSelmeNex extends BaseAc implements View.OnClickListener {
    private TextView tv_abountniwodai;
    private TextView miantitle;
    private UpdataUtl updataUtl;
    private Button clean;
    private LinearLayout ll_phone_call;
    private TextView txtVersion;
    ToastShow toastShow;
    /**
     * Null until the first update check assigns it, so every later use outside that path goes
     * through CommonMethod.isNullOrEmpty first.
     */
    BkProgressDialog bkProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.ac_moreabout);
        miantitle = (TextView) findViewById(R.id.main_title_name);
        tv_abountniwodai = (TextView) findViewById(R.id.tv_abountniwodai);
        clean = (Button) findViewById(R.id.cancle);
        txtVersion = (TextView) findViewById(R.id.version);
        miantitle.setText("关于你我贷");
        // Kept for the positive button of the update prompt, which hands it the download URL.
        updataUtl = new UpdataUtl(AboutSelmeNex.this);
        tv_abountniwodai.setOnClickListener(this);
        clean.setOnClickListener(this);
        // The shared title bar's cancel button is shown here and acts as back by finishing the
        // activity.
        clean.setVisibility(View.VISIBLE);
        ll_phone_call = (LinearLayout) findViewById(R.id.ll_phone_call);
        ll_phone_call.setOnClickListener(this);

        toastShow = new ToastShow(this);
        TCAgent.onEvent(this, "关于你我贷页面", "事件标签");
        AdobeAnalyticsUtil.trackState("更多：关于你我贷");

        // The same App.VERSION value is sent as the version parameter of the update request.
        txtVersion.setText("版本号 " + App.VERSION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                finish();
                break;
            case R.id.tv_abountniwodai:
                TCAgent.onEvent(this, "关于你我贷页面", "版本检测");
                bkProgressDialog = BkProgressDialog.getInstance(this);
                bkProgressDialog.show();
                bkProgressDialog.setContentText("正在检测版本");
                // A LinkedHashMap keeps insertion order, so any iteration over the parameters sees
                // type before version.
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("type", "999");
                params.put("version", App.VERSION);
                FastHttp.ajax(NetworkUtil.getUrl("https://app-api.example/v3.0/mobile/service/update", params), new
                        AjaxCallBack() {
                            @Override
                            public void callBack(ResponseEntity arg0) {
                                // A null body becomes message 273 with no data; any other body
                                // becomes message 546 with the text under the key result.
                                String result = arg0.getContentAsString();
                                Message msg = new Message();
                                if (result == null) {
                                    msg.what = 273;
                                    // Handing off through a Message moves parsing and dialogs onto
                                    // the thread whose Looper handerre was created with, which is
                                    // the activity's thread.
                                    handerre.sendMessage(msg);
                                } else {
                                    msg.what = 546;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", result);
                                    msg.setData(bundle);
                                    handerre.sendMessage(msg);
                                }
                            }

                            @Override
                            public boolean stop() {
                                return false;
                            }
                        });
                break;
            // 客服热线
            case R.id.ll_phone_call:
                AdobeAnalyticsUtil.trackAction("更多：关于你我贷：提示框-客服热线");
                // The two strings are the analytics labels for confirming and cancelling the call.
                ShowDialog.showCallDialog(this, "更多：关于你我贷：提示框-确定拨打", "更多：关于你我贷：提示框-取消拨打");
                TCAgent.onEvent(this, "关于你我贷页面", "拨打电话");
                break;
        }
    }

    /**
     * Reacts to what 0 by changing the progress text and to what 1 by closing the dialog and
     * finishing the activity.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                bkProgressDialog.setContentText("正在下载更新");
            } else if (msg.what == 1) {
                TCAgent.onEvent(AboutSelmeNex.this, "关于你我贷页面-更新了App", "事件标签");
                bkProgressDialog.dismiss();
                finish();
            }

        }
    };

    private Handler handerre = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed for every message, so a 273 (null body) ends the check
            // with no further feedback.
            if (!CommonMethod.isNullOrEmpty(bkProgressDialog)) {
                bkProgressDialog.dismiss();
            }
            if (msg.what == 546) {
                Bundle bundle = msg.getData();
                String content = bundle.getString("result");
                JSONObject json = null;
                try {
                    // Non-JSON text or a missing code key throws JSONException and lands in the
                    // failure toast below.
                    json = new JSONObject(content);

                    // Only the string "100" counts as an available update; for example a code of
                    // "200" falls to the already-latest toast.
                    if (json.getString("code").equals("100")) {

                        // Declared final so the positive-button listener can read the download URL
                        // from it later.
                        final JSONObject result = json.getJSONObject("result");

                        AlertDialog.Builder myDialog =
                                new AlertDialog.Builder(AboutSelmeNex.this);
                        myDialog.setTitle("提示");
                        myDialog.setMessage("有最新版本，是否进行版本更新");
                        AdobeAnalyticsUtil.trackAction("更多：关于你我贷：提示框-更新提示");

                        myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AdobeAnalyticsUtil.trackAction("更多：关于你我贷：提示框-取消更新");
                            }
                        });
                        myDialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AdobeAnalyticsUtil.trackAction("更多：关于你我贷：提示框-确定更新");
                                try {
                                    // If result has no url, the exception is logged, no download
                                    // starts, and the dialog is still dismissed.
                                    String url = result.getString("url").replaceAll("\\/", "/");
                                    updataUtl.showChoiceDownLoadDialog(url);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        myDialog.create().show();
                    } else {

                        toastShow.show("已经是最新版本");
                        if (!CommonMethod.isNullOrEmpty(bkProgressDialog)) {
                            bkProgressDialog.cancel();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastShow.show("版本检测失败，请稍后重试");
                }
            }
        }
    };


    @Override
    public void onResume() {
        // A progress dialog left over from a check is cancelled whenever the screen comes back to
        // the front.
        if (!CommonMethod.isNullOrEmpty(bkProgressDialog)) {
            bkProgressDialog.cancel();
        }
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with TCAgent.onResume so analytics sees each visible period of this screen.
        TCAgent.onPause(this);
    }


}
