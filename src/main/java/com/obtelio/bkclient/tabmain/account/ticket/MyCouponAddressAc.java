/*
 * Lets the user create or edit a shipping address. onCreate reads the "result" and "addressId"
 * extras. If result is "update_address", it loads the latest saved address (code 1) and wires the
 * action button to update (code 3); otherwise it wires the button to save (code 2). actionButton
 * is used in onCreate after setContentView, so initViews must already have assigned it by then.
 * The city is picked in CityListAc and returned through onNewIntent, which sets cityCode and
 * provinceId. submitAddress checks the fields in a fixed order, shows the first failing message,
 * and sends the request only when every check passes.
 */
package com.obtelio.bkclient.tabmain.account.ticket;

import com.obtelio.bkclient.tabmain.account.info.CityListAc;
import android.view.View;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.store.database.DbManager;
import com.syvotia.store.database.Store;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.LogUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.model.MycouponAddressInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 地址编辑
 */
public class MyCouponAddressAc extends BaseActivity {

    EditText nameEdit;
    EditText phoneEdit;
    EditText zipcodeEdit;
    EditText detailEdit;
    TextView cityText;

    private LinearLayout cityLayout;

    /**
     * This is set either from the loaded address or from a city picked in CityListAc. It is sent
     * as citycode only when non-null.
     */
    String cityCode;//区域Id
    private String provinceId;//省市id
    private DbManager dbManager;

    private TextView actionButton;

    /**
     * The three codes are distinct, so onRequestSuccess can tell the load, save and update replies
     * apart.
     */
    private static int loadAddressCode = 1;
    int saveAddressCode =2,updateAddressCode =3;

    /**
     * onCreate overwrites this with the intent extra, which is null when the extra is missing;
     * TreeMap accepts that null as the addressId value.
     */
    String addressId ="";

    /**
     * 校验输入的收货信息，通过后提交请求
     */
    static void submitAddress(MyCouponAddressAc activity, String method, int requestCode) {
        if (MetaDataUtil.getText(activity.nameEdit).equals("")) {
            ShowDialog.showOkDialog(activity, "", null);
        } else if (MetaDataUtil.getText(activity.nameEdit).length() < 2) {
            ShowDialog.showOkDialog(activity, "收货人姓名不少于2个字符！", null);
        } else if (MetaDataUtil.getText(activity.nameEdit).length() > 15) {
            ShowDialog.showOkDialog(activity, "收货人姓名不超过15个字符！", null);
        } else if (MetaDataUtil.getText(activity.phoneEdit).equals("")) {
            ShowDialog.showOkDialog(activity, "请输入收货人手机号码！", null);
        } else {
            String phone = activity.phoneEdit.getText().toString();
            // The pattern needs exactly 11 digits starting with 1; for example, 13800138000
            // passes, while 2380013800 or a 10-digit number fails.
            if (MetaDataUtil.isEmpty(phone) || !Pattern.compile("^[1][0-9]{10}$").matcher(phone).matches()) {
                ShowDialog.showOkDialog(activity, "请输入正确的手机号码！", null);
            } else if (!MetaDataUtil.getText(activity.zipcodeEdit).equals("")
                    && MetaDataUtil.getText(activity.zipcodeEdit).length() != 6) {
                ShowDialog.showOkDialog(activity, "收货人邮编格式有误！", null);
            } else if (MetaDataUtil.getText(activity.cityText).equals("")) {
                ShowDialog.showOkDialog(activity, "", null);
            } else if (MetaDataUtil.getText(activity.detailEdit).equals("")) {
                ShowDialog.showOkDialog(activity, "请填写详细地址！", null);
            } else if (!MetaDataUtil.isWithinLength(MetaDataUtil.getText(activity.detailEdit), 100)) {
                ShowDialog.showOkDialog(activity, "详细地址不能超过100个字符！", null);
            } else {
                TreeMap<String, String> map = new TreeMap<>();
                map.put("uid", Store.getUserUid(activity.getApplicationContext()));
                // Concatenating with "" turns each Editable into a String.
                map.put("mobilephone", "" + activity.phoneEdit.getText());
                map.put("address", "" + activity.detailEdit.getText());
                map.put("zipcode", "" + activity.zipcodeEdit.getText());
                if (activity.cityCode != null) {
                    map.put("citycode", activity.cityCode);
                }
                map.put("addressId", activity.addressId);
                map.put("realname", "" + activity.nameEdit.getText());
                activity.sendRequest(method, map, requestCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_my_coupon_address);

        setTitleText("");
        // The same DbManager instance serves the province and city name lookups when a saved
        // address loads.
        dbManager = new DbManager(this, 4);
        String result = getIntent().getStringExtra("result");
        addressId = getIntent().getStringExtra("addressId");
        if ("update_address".equals(result)) {
            // Code 1 is sent only on the update path, so only that path fills the form from the
            // server.
            sendRequest("获取最新收货地址", null, loadAddressCode);
            actionButton.setOnClickListener(new UpdateAddressClickListener(this));
        } else {
            actionButton.setOnClickListener(new SaveAddressClickListener(this));
        }

    }

    @Override
    protected final void initViews() {
        super.initViews();
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        zipcodeEdit = (EditText) findViewById(R.id.et_youbian);
        detailEdit = (EditText) findViewById(R.id.et_detail_address);
        cityText = (TextView) findViewById(R.id.tv_city);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        actionButton = (TextView) findViewById(R.id.tv_btn_action);

        cityLayout.setOnClickListener(new CitySelectClickListener(this));
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object object) {
        super.onRequestSuccess(requestCode, object);
        if (requestCode == loadAddressCode) {
            MycouponAddressInfo addressInfo = (MycouponAddressInfo) object;
            if (!CommonUtil.isEmpty(addressInfo)) {
                cityCode = addressInfo.getCitycode();
                // The province id is taken as the parent of the city code, and both ids are then
                // turned into names shown as "province city".
                provinceId = dbManager.queryParentIDFromCiyt_All(cityCode);
                String provinceName = dbManager.queryCityNameFromCity_All(provinceId);
                String cityName = dbManager.queryCityNameFromCity_All(cityCode);

                cityText.setText(provinceName + " " + cityName);
                nameEdit.setText(addressInfo.getRealname());
                phoneEdit.setText(addressInfo.getMobilephone());
                zipcodeEdit.setText(addressInfo.getZipcode());
                detailEdit.setText(addressInfo.getAddress());

            }
        }
        // These are separate ifs, not else-ifs, but the codes are distinct, so at most one branch
        // runs for each reply.
        if(requestCode == saveAddressCode){
            finishWithMessage("信息保存成功");
        }
        if(requestCode == updateAddressCode){
            finishWithMessage("信息修改成功");
        }
    }

    private void finishWithMessage(String s) {
        showToast( s);
        LogUtil.debug("wq setResultTo");
        finish();
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the reply from the city picker instead of
        // the launching intent.
        setIntent(intent);
        AddressInfo address = (AddressInfo) intent.getSerializableExtra("EXTRA_DATA");
        // A reply without EXTRA_DATA leaves the previously chosen city unchanged.
        if (address != null) {
            cityCode = address.getCityId();
            provinceId = address.getProvincesId();
            cityText.setText(address.getProvincesName() + " " + address.getCityName());
        }

    }

    /**
     * 选择省市，CityListAc 选好后经 onNewIntent 交回
     */
    static final class CitySelectClickListener implements View.OnClickListener {
        private final MyCouponAddressAc activity;

        CitySelectClickListener(MyCouponAddressAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            CityListAc.startProvinceSelect(activity, 0);
        }
    }

    /**
     * 保存新的收货地址
     */
    static final class SaveAddressClickListener implements View.OnClickListener {
        private final MyCouponAddressAc activity;

        SaveAddressClickListener(MyCouponAddressAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Save and update share the same validation and differ only in the method name and the
            // request code that comes back to onRequestSuccess.
            submitAddress(activity, "保存收货地址", activity.saveAddressCode);
        }
    }

    /**
     * 修改已有的收货地址
     */
    static final class UpdateAddressClickListener implements View.OnClickListener {
        private final MyCouponAddressAc activity;

        UpdateAddressClickListener(MyCouponAddressAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            submitAddress(activity, "修改收货地址", activity.updateAddressCode);
        }
    }
}
