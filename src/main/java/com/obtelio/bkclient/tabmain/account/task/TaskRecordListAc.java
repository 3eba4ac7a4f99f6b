package com.obtelio.bkclient.tabmain.account.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.DayMissionRecord;
import com.obtelio.bkclient.model.NoviceMissionRecord;
import com.obtelio.bkclient.model.TaskRecord;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * Shows the user's task records from a single request (code 100) sent in initViews. The reply adds
 * one inflated row per daily record and one per novice record to two layouts. The daily heading is
 * made visible in both branches, while the novice heading is hidden when its list is null or
 * empty. Both the TalkingData agent and TrackingUtil are given the page name.
 */
public class TaskRecordListAc extends BaseActivity {


    private LinearLayout dayMissionLayout, noviceMissionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_record_list);
        setTitleText("");
        pageName = "";
        // pageName is set before both tracking calls so that each receives the same value.
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
    }

    @Override
    protected final void initViews() {
        dayMissionLayout = (LinearLayout) findViewById(R.id.day_mission_layout);
        noviceMissionLayout = (LinearLayout) findViewById(R.id.novice_mission_layout);
        // The request is sent only after both layouts are found, so the reply can append rows to
        // them.
        sendRequest("", new TreeMap<String, String>(), 100);

    }

    @Override
    public final void onRequestSuccess(int requestCode, Object object) {
        super.onRequestSuccess(requestCode, object);
        if (requestCode == 100) {
            TaskRecord taskRecord = (TaskRecord) object;
            if (taskRecord.getDay_mission_record_list() != null && taskRecord.getDay_mission_record_list().size() != 0) {
                findViewById(R.id.day_mission_text).setVisibility(View.VISIBLE);

                for (DayMissionRecord info : taskRecord.getDay_mission_record_list()) {
                    // Inflating with a null parent means the item's root layout attributes are not
                    // applied by the inflater, and the row takes its parent's default parameters
                    // when added.
                    View view = getLayoutInflater().inflate(R.layout.item_task_record_list, null);

                    TextView text2 = (TextView) view.findViewById(R.id.task_item_text_1);
                    text2.setText(info.getDay_mission_desc());
                    TextView text = (TextView) view.findViewById(R.id.task_item_text_2);
                    text.setText(info.getDay_mission_over_desc());
                    dayMissionLayout.addView(view);
                }
            } else {
                // The daily heading is shown even when there are no daily records.
                findViewById(R.id.day_mission_text).setVisibility(View.VISIBLE);
            }

            if (taskRecord.getNovice_mission_record_list() != null && taskRecord.getNovice_mission_record_list().size() != 0) {
                findViewById(R.id.novice_mission_text).setVisibility(View.VISIBLE);
                for (NoviceMissionRecord info : taskRecord.getNovice_mission_record_list()) {
                    View view = getLayoutInflater().inflate(R.layout.item_task_record_list, null);

                    // The two text slots are filled the other way round from the daily rows: the
                    // description goes in text_2 and the completion text in text_1.
                    TextView text2 = (TextView) view.findViewById(R.id.task_item_text_2);
                    text2.setText(info.getNovice_mission_desc());
                    TextView text = (TextView) view.findViewById(R.id.task_item_text_1);
                    text.setText(info.getNovice_mission_over_desc());
                    noviceMissionLayout.addView(view);


                }
            } else {
                findViewById(R.id.novice_mission_text).setVisibility(View.GONE);

            }

        }


    }
}
