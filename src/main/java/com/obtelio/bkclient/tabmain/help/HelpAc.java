/*
 * Shows a help screen whose content is chosen by the int extra "helpType", which stays -1 when the
 * extra is absent. Only type 1 has its own behaviour: a calendar background at creation, and, when
 * the understand button is pressed, a stored "HELP_RECEIVEPLAN" flag and a jump to
 * ReceivedPaymentsActivity. For every type the button then closes this screen.
 */
package com.obtelio.bkclient.tabmain.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.ReceivedPaymentsActivity;

public class HelpAc extends BaseActivity  {

    private View frameView;

    private View understandButton;

    /**
     * Set once in onCreate from the intent; the two helpers below act only when it equals 1.
     */
    int helpType = -1;

    //帮助类型为1时打开回款计划
    void openReceivePlan() {
        if (1 == helpType) {
            openActivity(ReceivedPaymentsActivity.class, null);
        }
    }

    //帮助类型为1时记录回款计划帮助已显示
    void saveReceivePlanHelpShown() {
        if (1 == helpType) {
            Store.putsBoolean(this, "HELP_RECEIVEPLAN", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        setContentView(R.layout.ac_help);
        Intent intent = getIntent();
        if(intent.hasExtra("helpType")){
            helpType = intent.getIntExtra("helpType",helpType);
        }
        frameView = findViewById(R.id.frame_content);
        understandButton = findViewById(R.id.btn_understand);


        if(1 == helpType){
            frameView.setBackgroundResource(R.drawable.help_calendar);
        }
        understandButton.setOnClickListener(new HelpUnderstandListener(this));

    }

    /**
     * “我知道了”：记下帮助已看过，类型 1 时打开回款计划，然后关闭帮助
     */
    static final class HelpUnderstandListener implements View.OnClickListener {
        /**
         * Strong reference back to the screen, so the listener can call its helpers and finish it.
         */
        private final HelpAc activity;

        HelpUnderstandListener(HelpAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The flag is written first and the follow-up screen is started next. Finishing this
            // screen last means that, for type 1, dismissing via the button both records the help
            // as seen and leaves the payments screen on top.
            activity.saveReceivePlanHelpShown();
            activity.openReceivePlan();
            activity.finish();
        }
    }
}
