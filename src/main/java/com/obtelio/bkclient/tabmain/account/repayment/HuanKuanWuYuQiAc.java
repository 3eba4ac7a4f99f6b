/*
 * Shows a loan repayment summary and a list of repayment periods, refreshed from the server each
 * time the screen resumes. The summary reply (request code 100) fills the three amount texts,
 * colours them by the overdue flag, and sets the list adapter from the summary's repayment list.
 * Tapping the name text lists the loan projects held in mainInfo; picking one sends request code
 * 200, whose reply replaces the adapter. The static listeners read the activity's mainInfo, titles
 * and adapter fields, so a row tap opens details for whichever list was loaded last.
 */
package com.obtelio.bkclient.tabmain.account.repayment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.obtelio.bkclient.model.HuankuanProjectData;
import com.obtelio.bkclient.model.HuankuanRepaymentData;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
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
        // Code 100 routes the reply to the summary branch of onRequestSuccess. Because it is sent
        // on every resume, coming back from recharge or detail screens reloads the full summary
        // list, replacing any project filter.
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
                // parseInt throws on a null or non-numeric flag; 0 takes the normal branch, and
                // any other integer, such as 1, takes the overdue branch.
                if (Integer.parseInt(mainInfo.getIs_overdue()) == 0) {
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.tv_color_99));
                    amountText.setTextColor(getResources().getColor(R.color.tv_color_33));
                    amountText.setText(mainInfo.getShould_amount());

                } else {//逾期
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.red));
                    amountText.setTextColor(getResources().getColor(R.color.red));
                    // In the overdue case the middle figure shows the overdue amount instead of
                    // the amount due, both in red.
                    amountText.setText(mainInfo.getOverdue_amount());


                }
                shouldRepaymentText.setText(mainInfo.getShould_repayment());
                balanceText.setText(mainInfo.getBalance());
                // The adapter field is replaced, not updated, and RepaymentItemClickListener reads
                // rows from whichever adapter is current.
                adapter = new RepaymentListAdapter(getApplicationContext(), mainInfo.getLoan_repayment_list());
                listView.setAdapter(adapter);

            }
        } else if (requestCode == 200) {
            // Code 200 is the single-project list. A null reply leaves the previous list on
            // screen.
            List list = (List) object;
            if (list != null) {
                adapter = new RepaymentListAdapter(getApplicationContext(), list);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * 充值
     */
    static final class RechargeClickListener2 implements View.OnClickListener {
        private final HuanKuanWuYuQiAc activity;

        RechargeClickListener2(HuanKuanWuYuQiAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, RechargeAc.class));
        }
    }

    /**
     * 选择借款项目：只显示这个项目的还款（请求码 200）
     */
    static final class RepaymentNameClickListener implements View.OnClickListener {
        private final HuanKuanWuYuQiAc activity;

        RepaymentNameClickListener(HuanKuanWuYuQiAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The dialog can only be built after the summary reply has arrived and carries a
            // project list.
            if (activity.mainInfo == null || activity.mainInfo.getLoan_list() == null) {
                return;
            }
            final List<HuankuanProjectData> projects = activity.mainInfo.getLoan_list();
            // The titles are kept on the activity so the dialog callback can map the chosen index
            // back to the same position in projects.
            activity.titles = new String[projects.size()];
            for (int i = 0; i < projects.size(); i++) {
                activity.titles[i] = projects.get(i).getLoan_title();
            }
            new AlertDialog.Builder(activity).setItems(activity.titles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.nameText.setText(activity.titles[which]);
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("", projects.get(which).getLoan_lid());
                    // TreeMap keeps the parameters sorted by key, so the request always carries
                    // them in the same order.
                    params.put("count", "1");
                    activity.sendRequest("还款分页列表", params, 200);
                }
            }).show();
        }
    }

    /**
     * 一期还款：打开还款详情
     */
    static final class RepaymentItemClickListener implements AdapterView.OnItemClickListener {
        private final HuanKuanWuYuQiAc activity;

        RepaymentItemClickListener(HuanKuanWuYuQiAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the current adapter's items, so it must match the list that was
            // set last.
            HuankuanRepaymentData item = activity.adapter.items.get(position);
            Intent intent = new Intent(activity, HuanKuanDetailAc.class);
            intent.putExtra("", item.getRid());
            // A null repayment status is sent as 0.
            intent.putExtra("status", item.getRepayment_status() == null ? 0 : item.getRepayment_status());
            activity.startActivity(intent);
        }
    }
}
