/*
 * Edits the detail profile: an education level, the province and city of the ID-document address
 * and of the current residence, and a street line for each address. The load reply gives only city
 * ids, so the province id and both display names are looked up through DbManager. Picks made in
 * CityListAc come back through onNewIntent with a REQUEST_CODE extra, which is matched against the
 * values 1 and 2 used to start the picker. Those picks overwrite the stored ids and the label
 * text. On save, onClick detects an unpicked address by comparing each label with its placeholder
 * string, then sends the body under request code 2, and a successful reply closes the screen with
 * RESULT_OK.
 */
package com.obtelio.bkclient.tabmain.account.info.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.CommonUtil;
import com.syvotia.store.database.DbManager;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.info.CityListAc;
import com.obtelio.bkclient.view.ShowDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 详细信息
 *
 */

public class PersonalDetailAc extends BaseActivity {


    private TextView credentialText;
    private EditText credentialDetail;
    private TextView residentialText;
    private EditText residentialDetail;
    private Spinner educationSpinner;
    /**
     * 证件所属省id
     */
    private String idProvinceId;
    /**
     * 证件所属市id
     */
    private String idCityId;
    /**
     * 现居所属省id
     */
    private String nowProvinceId;
    /**
     * 现居所属市id
     */
    private String nowCityId;

    /**
     * Local city table used to turn a city id into its parent province id and into display names.
     */
    private DbManager dbManager;
    /**
     * 证件请求
     */
    private final int credentialsRequest = 1;
    /**
     * 现居请求
     */
    private final int residentialRequest = 2;
    /**
     * 证件返回
     */
    private final int credentialsResult = 1;
    /**
     * 现居返回
     */
    private final int residentialResult = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /************ TalkingData查询TrackingId **************/
        pageName = "";
        TCAgent.c(this,pageName);
        TrackingUtil.trackPage(pageName);
        /************ TalkingData查询TrackingId **************/
        setContentView(R.layout.ac_personal_detail);
        setTitleText("");
        credentialText = (TextView) findViewById(R.id.tv_credential);
        residentialText = (TextView) findViewById(R.id.tv_residential);
        educationSpinner = (Spinner) findViewById(R.id.sp_education);
        credentialDetail = (EditText) findViewById(R.id.et_credential_detail);
        residentialDetail = (EditText) findViewById(R.id.et_residential_detail);
        // Position 3 is the default education choice, and it is also used when the reply has no
        // degree.
        educationSpinner.setSelection(3);
        dbManager = new DbManager(this, 4);
        // Request code 1 is the load; onRequestSuccess treats code 2 as the save reply.
        sendRequest("账户中心详细信息详情", null, 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onRequestSuccess(int requestCode, Object resultInfo) {
        super.onRequestSuccess(requestCode, resultInfo);
        hideLoading();
        switch (requestCode) {
            case 1:
                TreeMap<String, Object> resultMap = (TreeMap<String, Object>) resultInfo;

                if (!CommonUtil.isEmpty(resultMap)) {
                    // A present degree is used directly as the spinner position.
                    if(MetaDataUtil.isEmpty((String) resultMap.get("degree"))){
                        educationSpinner.setSelection(3);
                    }else{
                        educationSpinner.setSelection(MetaDataUtil.toInt(
                                MetaDataUtil.getString(resultMap, "degree")));
                    }

                    nowCityId = MetaDataUtil.getString(resultMap, "now_address_city");
                    // The reply has no province id for this address, so it is taken as the city's
                    // parent in the local table.
                    nowProvinceId = dbManager.queryParentIDFromCiyt_All(nowCityId);
                    String nowProvinceName = dbManager
                            .queryCityNameFromCity_All(nowProvinceId);

                    String nowCityName = dbManager
                            .queryCityNameFromCity_All(nowCityId);
                    // When the city name resolves but the province name does not, the city name
                    // stands in for the province, so the label shows the city name twice.
                    if (!MetaDataUtil.isEmpty(nowCityName)
                            && MetaDataUtil.isEmpty(nowProvinceName)) {
                        nowProvinceName = nowCityName;
                    }
                    // If either name is still empty, the placeholder string is shown in its own
                    // colour; onClick later treats that exact text as no selection.
                    if (MetaDataUtil.isEmpty(nowProvinceName)
                            || MetaDataUtil.isEmpty(nowCityName)) {
                        residentialText.setTextColor(getResources().getColor(R.color.tv_color_cc));
                        residentialText.setText(getResources().getString(R.string.perosn_info_reside));
                    } else {
                        residentialText.setTextColor(getResources().getColor(R.color.tv_color_33));
                        residentialText.setText(nowProvinceName + " " + nowCityName);
                    }

                    idCityId = MetaDataUtil.getString(resultMap, "id_city");
                    idProvinceId = dbManager.queryParentIDFromCiyt_All(idCityId);

                    String idProvinceName = dbManager
                            .queryCityNameFromCity_All(idProvinceId);
                    String idCityName = dbManager
                            .queryCityNameFromCity_All(idCityId);
                    if (!MetaDataUtil.isEmpty(idCityName)
                            && MetaDataUtil.isEmpty(idProvinceName)) {
                        idProvinceName = idCityName;
                    }
                    if (MetaDataUtil.isEmpty(idProvinceName)
                            || MetaDataUtil.isEmpty(idCityName)) {
                        credentialText.setTextColor(getResources().getColor(R.color.tv_color_cc));
                        credentialText.setText(getString(R.string.person_info_documents));
                    } else {
                        credentialText.setText(idProvinceName + " "
                                + idCityName);
                        credentialText.setTextColor(getResources().getColor(R.color.tv_color_33));
                    }

                    residentialDetail.setText(MetaDataUtil.getString(resultMap, "now_address"));
                    credentialDetail.setText(MetaDataUtil.getString(resultMap, "id_address"));
                }
                break;
            case 2:
                showToast("信息保存成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this latest intent instead of the one that started the
        // activity.
        setIntent(intent);
        AddressInfo info = (AddressInfo) intent.getSerializableExtra(
                "EXTRA_DATA");
        // An intent without an AddressInfo changes nothing.
        if (info == null) {
            return;
        }
        // Code 1 updates the document address and code 2 the residence; a missing extra gives -1,
        // which matches neither, so nothing changes.
        switch (intent.getIntExtra("REQUEST_CODE", -1)) {
            case credentialsResult:
                // Both ids come from the pick and replace those read or looked up on load.
                idCityId = info.getCityId();
                idProvinceId = info.getProvincesId();
                credentialText.setTextColor(getResources().getColor(R.color.tv_color_33));
                credentialText.setText(info.getProvincesName() + " "
                        + info.getCityName());
                break;
            case residentialResult:
                nowCityId = info.getCityId();
                nowProvinceId = info.getProvincesId();
                residentialText.setTextColor(getResources().getColor(R.color.tv_color_33));
                residentialText.setText(info.getProvincesName() + " "
                        + info.getCityName());
                break;
        }
    }


    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_save:
                TCAgent.b(this,pageName, "个人资料：详细信息：按钮-保存");

                // Length limits are checked before the presence checks, so an over-long street
                // line is reported even while a city is still unpicked. Each failure shows a
                // dialog and stops the save.
                String redsiDetail = MetaDataUtil.getText(residentialDetail);
                if (!MetaDataUtil.isLengthValid(redsiDetail, 200)) {
                    ShowDialog.showOkDialog(
                            this,
                            "居住地址详细街道信息不能超过200个字符",
                            null);
                    return;
                }
                String idDetail = MetaDataUtil.getText(credentialDetail);
                if (!MetaDataUtil.isLengthValid(idDetail, 200)) {
                    ShowDialog.showOkDialog(
                            this,
                            "证件地址详细街道信息不能超过200个字符",
                            null);
                    return;
                }
                // A label still showing its placeholder means no province and city was picked,
                // either on load or through onNewIntent.
                if (getResources().getString(R.string.person_info_documents).equals(MetaDataUtil.getText(credentialText))) {
                    ShowDialog.showOkDialog(this, "请选择证件地址所在省市",
                            null);
                    return;
                }
                if ((MetaDataUtil.getText(credentialDetail).equals(""))) {
                    ShowDialog.showOkDialog(this, "请输入证件地址详细街道信息",
                            null);
                    return;
                }
                if (getResources().getString(R.string.perosn_info_reside).equals(MetaDataUtil.getText(residentialText))) {
                    ShowDialog.showOkDialog(this, "请选择居住地址所在省市",
                            null);
                    return;
                }
                if (MetaDataUtil.getText(residentialDetail).equals("")) {
                    ShowDialog
                            .showOkDialog(this,
                                    "请输入居住地址详细街道信息",
                                    null);
                    return;
                }

                // bodymap中存数据
                TreeMap<String, Object> bodyMap = new TreeMap<String, Object>();
                // Sends the selected item id as the degree, which is the reverse of the load,
                // where the degree is used as a position.
                bodyMap.put("degree", educationSpinner
                        .getSelectedItemId() + "");
                // 居住设置城市
                if (nowCityId != null && nowProvinceId != null) {
                    bodyMap.put("now_address_province", nowProvinceId);
                    bodyMap.put("now_address_city", nowCityId);
                }
                // 证件设置城市
                if (idCityId != null && idProvinceId != null) {
                    bodyMap.put("id_province", idProvinceId);
                    bodyMap.put("id_city", idCityId);
                }
                // Street lines are trimmed before they are sent.
                bodyMap.put("now_address", residentialDetail.getText()
                        .toString().trim());
                bodyMap.put("id_address", credentialDetail.getText()
                        .toString().trim());
                // The reply arrives in onRequestSuccess under code 2.
                sendRequest("账户中心详细信息保存", bodyMap, 2);

                break;
            case R.id.ll_credentials:
                // Starts the picker with credentialsRequest; the choice comes back later through
                // onNewIntent.
                CityListAc.startProvinceSelect(this,
                        credentialsRequest);
                break;
            case R.id.ll_residential:
                // Starts the picker with residentialRequest, which onNewIntent matches as
                // residentialResult.
                CityListAc.startProvinceSelect(
                        this, residentialRequest);
                break;
        }
    }
}
