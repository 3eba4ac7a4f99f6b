/*
 * Shows whether the basic, detail and contacts sections of the personal profile are filled in, and
 * opens PersonalBasicAc, PersonalDetailAc or PersonalContactsAc when the matching row is tapped.
 * Each load reply is a map whose basic_info, detail_info and contacts_info entries hold "0" for an
 * unfilled section. When an opened screen returns RESULT_OK the status is loaded again. On finish
 * this screen returns RESULT_OK to its own caller only when all three sections read unfilled now,
 * although not all of them did on the first load.
 */
package com.obtelio.bkclient.tabmain.account.info.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.FixationListItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 个人资料
 *
 */
public class PersonalDataAc extends BaseActivity implements View.OnClickListener {

    private FixationListItemView basicInfoView;// 基本资料条目
    private FixationListItemView detailInfoView;// 详细信息条目
    private FixationListItemView contactsInfoView;// 联系人信息条目
    /**
     * Compared with equals against the map entries, so only the String "0" counts as unfilled and
     * any other value or type counts as filled.
     */
    private final String zeroValue = "0";// 某项信息为空时，返回的值
    private TreeMap<String, Object> infoMap;// 保存个人信息中基本资料、详细信息、联系人信息，填写与否的值
    /**
     * Read only in finish.
     */
    private boolean resultSet = false;// 第一次加载时三项信息是否都没有填写，默认为false
    private boolean firstLoad = true;// 是否第一次加载界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /************ TalkingData查询TrackingId **************/
        pageName = "";
        TCAgent.c(this,pageName);
        TrackingUtil.trackPage(pageName);
        /************ TalkingData查询TrackingId **************/
        setContentView(R.layout.ac_personal_data);
        setTitleText("");
        basicInfoView = (FixationListItemView) findViewById(R.id.v_basic_info);
        detailInfoView = (FixationListItemView) findViewById(R.id.v_detail_info);
        contactsInfoView = (FixationListItemView) findViewById(R.id.v_contants_info);
        basicInfoView.setTitle("");
        detailInfoView.setTitle("");
        contactsInfoView.setTitle("");
        contactsInfoView.showBottomLine();
        basicInfoView.setOnClickListener(this);
        detailInfoView.setOnClickListener(this);
        contactsInfoView.setOnClickListener(this);
        loadData();
    }

    /**
     * Every load uses request code 1, and onRequestSuccess does not check the code, so each reply
     * refreshes all three rows.
     */
    private void loadData() {
        sendRequest("账户中心个人资料", null, 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onRequestSuccess(int requestCode, Object resultInfo) {
        super.onRequestSuccess(requestCode, resultInfo);
        // Replaces the previous map, so isAllInfoEmpty and finish see the latest reply.
        infoMap = (TreeMap<String, Object>) resultInfo;// 保存个人信息资料中基本资料、详细信息、联系人信息，是否填写的值

        basicInfoView
                .setContent(((zeroValue.equals(infoMap.get("basic_info"))) ? ""
                        : ""));
        detailInfoView.setContent(((zeroValue.equals(infoMap.get("detail_info"))) ? ""
                : ""));
        contactsInfoView.setContent(((zeroValue.equals(infoMap.get("contacts_info"))) ? ""
                : ""));

        //第一次加载时，记录三项信息是否都没有填写
        if (firstLoad) {
            // Only the first reply sets resultSet; e.g. if all three entries are "0" on the first
            // load, it becomes true and no later reply can clear it.
            if (isAllInfoEmpty()) {
                resultSet = true;
            }
            firstLoad = false;
        }
    }

    /**
     * 判断填写的个人信息中，基本信息、详细信息、联系人信息是否为空
     *
     * @return true 三项信息都没有填写；否则false
     */
    private boolean isAllInfoEmpty() {
        // Returns false until a reply has arrived, because infoMap is still null before then.
        return infoMap != null && zeroValue.equals(infoMap.get("basic_info"))
                && zeroValue.equals(infoMap.get("detail_info"))
                && zeroValue.equals(infoMap.get("contacts_info"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes 1 to 3 are not told apart; any RESULT_OK, such as one from a saved
        // contacts form, triggers a full reload.
        if (RESULT_OK == resultCode) {
            loadData();
        }
    }

    @Override
    public void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent;
        switch (v.getId()) {
            // 基本资料
            case R.id.v_basic_info:
                TCAgent.b(this,pageName, "设置：个人资料：跳转-基本资料");
                intent = new Intent(PersonalDataAc.this, PersonalBasicAc.class);
                startActivityForResult(intent, 1);
                break;
            // 详细信息
            case R.id.v_detail_info:
                TCAgent.b(this,pageName, "设置：个人资料：跳转-详细信息");
                intent = new Intent(PersonalDataAc.this, PersonalDetailAc.class);
                startActivityForResult(intent, 2);
                break;
            // 联系人信息
            case R.id.v_contants_info:
                TCAgent.b(this,pageName, "设置：个人资料：跳转-联系人信息");
                intent = new Intent(PersonalDataAc.this, PersonalContactsAc.class);
                startActivityForResult(intent, 3);
                break;
        }
    }

    @Override
    public void finish() {
        // Example: if the first load had a filled section, resultSet stays false, and if a later
        // reload shows all three "0", the result is set here. setResult must run before
        // super.finish for the caller to receive it.
        if (isAllInfoEmpty() && !resultSet) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

}
