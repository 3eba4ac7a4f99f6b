package com.obtelio.bkclient.tabmain.account.repayment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.controller.adapter.RepaymentListAdapter;
import com.obtelio.bkclient.model.HuanKuanMainInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;
import java.util.TreeMap;

public class HuanKuanWuYuQiAc extends BaseActivity {

    private TextView shouldRepaymentText, amountText, balanceText, statusText;
    private ListView listView;
    RepaymentListAdapter adapter;
    TextView nameText;
    String[] titles;
    HuanKuanMainInfo mainInfo;

    @Override
    protected void onResume() {
        super.onResume();
        sendRequest("还款汇总信息", new TreeMap<String, String>(), 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_repayment_huankuan_wuyuqi);
        setTitleText("");

    }

    @Override
    protected final void initViews() {
        shouldRepaymentText = (TextView) findViewById(R.id.benqiyinghuan_text_1);
        amountText = (TextView) findViewById(R.id.benqiyinghuan_text_2);
        balanceText = (TextView) findViewById(R.id.benqiyinghuan_text_3);
        statusText = (TextView) findViewById(R.id.huankuan_status_text);
        listView = (ListView) findViewById(R.id.listview);
        nameText = (TextView) findViewById(R.id.repayment_name_text);
        findViewById(R.id.btn_chongzhi).setOnClickListener(new RechargeClickListener2(this));
        nameText.setOnClickListener(new RepaymentNameClickListener(this));
        listView.setOnItemClickListener(new RepaymentItemClickListener(this));
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object object) {
        super.onRequestSuccess(requestCode, object);
        if (requestCode == 100) {
            mainInfo = (HuanKuanMainInfo) object;
            if (mainInfo != null) {
                if (Integer.parseInt(mainInfo.getIs_overdue()) == 0) {
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.tv_color_99));
                    amountText.setTextColor(getResources().getColor(R.color.tv_color_33));
                    amountText.setText(mainInfo.getShould_amount());

                } else {//逾期
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.red));
                    amountText.setTextColor(getResources().getColor(R.color.red));
                    amountText.setText(mainInfo.getOverdue_amount());


                }
                shouldRepaymentText.setText(mainInfo.getShould_repayment());
                balanceText.setText(mainInfo.getBalance());
                adapter = new RepaymentListAdapter(getApplicationContext(), mainInfo.getLoan_repayment_list());
                listView.setAdapter(adapter);

            }
        } else if (requestCode == 200) {
            List list = (List) object;
            if (list != null && list.size() > 0) {
                adapter = new RepaymentListAdapter(getApplicationContext(), list);
                listView.setAdapter(adapter);
            }
        }
    }


}
