/*
 * Lists the user's bank cards and lets them add, modify or delete one. onCreate, and onNewIntent
 * when asked, call loadBankCards. Its response arrives in onRequestSuccess under loadRequestCode
 * and replaces the shared bankCards list that BankCardAdapter reads. Row buttons and the title
 * button reach the activity through small listener classes. Add and modify go through
 * openVerifyIdentity to VerifyIdentityAc. Delete goes through showDeleteDialog and a confirm
 * listener that sends a request whose request code is the row position, so the default branch of
 * onRequestSuccess removes that index.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.TradeBankListInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.obtelio.bkclient.view.textview.FundTrustView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.TreeMap;

public class ManageBankCardAc extends BaseActivity {

    private ListView listView;

    private BankCardAdapter adapter;
    /**
     * Shared with BankCardAdapter, which reads this field on every call, so replacing it and
     * notifying the adapter is enough to redraw the list. It is null until the first load
     * succeeds.
     */
    private List<TradeBankListInfo> bankCards;

    /**
     * Must differ from every row position, since delete requests use the position as their request
     * code and any code other than this one is handled as a delete.
     */
    private final int loadRequestCode = 0x9999;
    ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);

        setContentView(R.layout.ac_manage_bank_card);
        setTitleText("");
        setRightButton("", new TitleButtonClickListener(this));

        loadBankCards();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it. The list is reloaded only when
        // the caller sets EXTRA_REQUIRE_UPDATE_DATA to true; otherwise the current rows stay.
        setIntent(intent);
        if (intent.getBooleanExtra("EXTRA_REQUIRE_UPDATE_DATA", false)) {
            loadBankCards();
        }
    }

    private void loadBankCards() {
        // Sorted parameter map handed to the base class's sendRequest; the response comes back in
        // onRequestSuccess with loadRequestCode.
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("from", "1");
        sendRequest("", param, loadRequestCode);
    }

    void showDeleteDialog(String cardId, int position) {
        // The dialog is built once and reused, and only the positive listener is replaced on each
        // call, so it always carries the card and position of the row just tapped. Example:
        // tapping delete on row 0, cancelling, then tapping row 2 leaves a listener for row 2.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage("您确定要删除这张卡吗?");
            confirmDialog.setNegativeButton("", null);
            TCAgent.b(this, pageName, "");
        }
        confirmDialog.setPositiveButton("", new DeleteCardConfirmListener(this, cardId, position));
        confirmDialog.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onRequestSuccess(int requestCode, Object obj) {
        super.onRequestSuccess(requestCode, obj);
        switch (requestCode) {
            case loadRequestCode:
                // A non-empty list gets a fresh adapter. An empty one keeps the old adapter and
                // only notifies it; because the adapter reads bankCards, getCount then returns 0
                // and the rows clear. If the first load is empty, no adapter exists yet and
                // nothing is shown.
                if (obj instanceof List) {
                    bankCards = (List<TradeBankListInfo>) obj;
                    if (!CommonUtil.isEmpty(bankCards)) {
                        adapter = new BankCardAdapter();
                        listView.setAdapter(adapter);
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                // Delete requests use the item position as request code.
                showToast("删除银行卡成功");
                // requestCode here is the row position sent by DeleteCardConfirmListener. Example:
                // deleting the third card sends 2, so index 2 is removed from bankCards before the
                // redraw.
                bankCards.remove(requestCode);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.lv_card);
        // The footer is added once during view setup, so it stays below the card rows whatever the
        // list holds.
        FundTrustView tv = new FundTrustView(this);
        listView.addFooterView(tv);
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller, whether or not anything changed.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Inner class so it can read the activity's bankCards field directly; activity() hands the
     * outer instance to the static listener classes.
     */
    final class BankCardAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return bankCards != null ? bankCards.size() : 0;
        }

        private TradeBankListInfo getBankCard(int position) {
            return bankCards.get(position);
        }

        @Override
        public final Object getItem(int position) {
            return getBankCard(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View reuseView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its child views cached in the tag; a recycled row just
            // reads the tag back.
            if (reuseView == null) {
                reuseView = LayoutInflater.from(ManageBankCardAc.this).inflate(R.layout.item_manage_bank_card, null);
                holder = new ViewHolder();
                holder.logoView = (ImageView) reuseView.findViewById(R.id.iv_logo);
                holder.nameView = (TextView) reuseView.findViewById(R.id.tv_name);
                holder.numberView = (TextView) reuseView.findViewById(R.id.tv_number);
                holder.modifyButton = (Button) reuseView.findViewById(R.id.btn_modify);
                holder.deleteButton = (Button) reuseView.findViewById(R.id.btn_delete);
                reuseView.setTag(holder);
            } else {
                holder = (ViewHolder) reuseView.getTag();
            }
            if (holder != null) {
                TradeBankListInfo card = getBankCard(position);
                if (card != null) {
                    ImageLoader.getInstance().displayImage(card.bank_icon, holder.logoView, MetaDataUtil.getImageOptions(0, true));
                    holder.nameView.setText(card.bank_name);
                    holder.numberView.setText(card.card_number);
                    // Listeners are rebuilt on every bind because a recycled row may have shown
                    // another card; each one captures the current card and position.
                    holder.modifyButton.setOnClickListener(new ModifyCardClickListener(this, card));
                    holder.deleteButton.setOnClickListener(new DeleteCardClickListener(this, card, position));
                }
            }

            return reuseView;
        }

        ManageBankCardAc activity() {
            return ManageBankCardAc.this;
        }

        private final class ViewHolder {
            ImageView logoView;
            TextView nameView;
            TextView numberView;
            Button modifyButton;
            Button deleteButton;
        }
    }

    /**
     * 添加或修改银行卡：先验证身份（VerifyIdentityAc），完成后回到本页并刷新
     *
     * @param action 1 添加，2 修改
     */
    final void openVerifyIdentity(int action, String bindId) {
        Bundle bundle = new Bundle();
        bundle.putInt("", 1);
        bundle.putInt("EXTRA_ACTION", action);
        bundle.putString("EXTRA_BIND_ID", bindId);
        bundle.putSerializable("EXTRA_BACK_ACTIVITY_CLASS", ManageBankCardAc.class);
        openActivity(VerifyIdentityAc.class, bundle);
    }

    /**
     * 标题栏右侧按钮：添加银行卡
     */
    static final class TitleButtonClickListener implements View.OnClickListener {
        private final ManageBankCardAc activity;

        TitleButtonClickListener(ManageBankCardAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Action 1 means add, so there is no existing bind id to pass.
            activity.openVerifyIdentity(1, null);
        }
    }

    /**
     * 删除确认：按卡号删除，请求码是这张卡在列表中的位置
     */
    static final class DeleteCardConfirmListener implements View.OnClickListener {
        private final ManageBankCardAc activity;
        private final String cardId;
        /**
         * Used as the request code so onRequestSuccess knows which list index to drop.
         */
        private final int position;

        DeleteCardConfirmListener(ManageBankCardAc activity, String cardId, int position) {
            this.activity = activity;
            this.cardId = cardId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            TreeMap<String, String> param = new TreeMap<String, String>();
            // The card is identified to the server by its bind_id, which was passed in as cardId.
            param.put("bind_id", cardId);
            activity.sendRequest("", param, position);
        }
    }

    /**
     * 列表中的“修改”
     */
    static final class ModifyCardClickListener implements View.OnClickListener {
        private final BankCardAdapter adapter;
        private final TradeBankListInfo card;

        ModifyCardClickListener(BankCardAdapter adapter, TradeBankListInfo card) {
            this.adapter = adapter;
            this.card = card;
        }

        @Override
        public void onClick(View v) {
            // Action 2 means modify and carries this card's bind_id into the verification flow.
            adapter.activity().openVerifyIdentity(2, card.bind_id);
        }
    }

    /**
     * 列表中的“删除”
     */
    static final class DeleteCardClickListener implements View.OnClickListener {
        private final BankCardAdapter adapter;
        private final TradeBankListInfo card;
        private final int position;

        DeleteCardClickListener(BankCardAdapter adapter, TradeBankListInfo card, int position) {
            this.adapter = adapter;
            this.card = card;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only opens the confirmation; the delete request itself is sent from
            // DeleteCardConfirmListener.
            adapter.activity().showDeleteDialog(card.bind_id, position);
        }
    }
}
