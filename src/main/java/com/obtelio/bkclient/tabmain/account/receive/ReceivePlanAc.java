/*
 * Shows a month calendar of expected and received payments, with totals and a list for the month
 * or for one selected day. Plans are requested per visible month and cached in plansByDate under
 * the year-month title text. Month changes show a cached plan, or request one if the month is not
 * cached. Responses are filed under planMonth, captured when the request was sent, and are shown
 * only if that month is still visible. The first request waits for a handler message posted 80 ms
 * after creation, which also makes the calendar visible.
 */
package com.obtelio.bkclient.tabmain.account.receive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.DateUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.ReceivePlanAdapter;
import com.obtelio.bkclient.model.AccountPlanInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.ReceivedPaymentsActivity;
import com.obtelio.bkclient.view.calendar.CalendarViewPager;
import com.syvotia.widgets.listview.LinearLayoutForListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * @ClassName: ReceivePlanAc
 * @Description: 收款计划
 *
 */
public class ReceivePlanAc extends BaseActivity implements View.OnClickListener
{

	
	private TextView totalCollectText;
	private LinearLayoutForListView receiveList;
	
	private TextView factTitle, factAmount, shouldTitle, shouldAmount, overdueTitle,overdueAmount;
	
	TextView calendarTitle;
	CalendarViewPager calendarPager;
	private ImageView lastMonthButton, nextMonthButton;
	private FrameLayout calendarFrame;
	/**
	 * Request code for plan requests. Inside onActivityResult, the parameter of the same name
	 * hides this field.
	 */
	private final int requestCode = 1001;
	private ReceivePlanAdapter adapter;
	/**
	 * Cache keyed by the formatted year-month title string, not by single dates. Requesting a
	 * month again overwrites its entry.
	 */
	public Map<String, AccountPlanInfo> plansByDate = new HashMap<String, AccountPlanInfo>();
	//最近一次回款计划请求的月份
	String planMonth;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_receive_plan);
		setTitleText("");
		totalCollectText =  (TextView) findViewById(R.id.tv_total_collect_amount);
		calendarTitle = (TextView) findViewById(R.id.tv_calendar_title);
		calendarFrame = (FrameLayout) findViewById(R.id.viewpager_calendar_frame);
		calendarPager =  (CalendarViewPager) findViewById(R.id.viewpager_calendar);
		lastMonthButton = (ImageView) findViewById(R.id.img_last_month);
		nextMonthButton = (ImageView) findViewById(R.id.img_next_month);
		receiveList = (LinearLayoutForListView) findViewById(R.id.lv_receive_list);
		factTitle = (TextView) findViewById(R.id.tv_fact_title);
		factAmount = (TextView) findViewById(R.id.tv_fact_amount);
		shouldTitle = (TextView) findViewById(R.id.tv_should_title);
		shouldAmount = (TextView) findViewById(R.id.tv_should_amount);
		overdueTitle= (TextView) findViewById(R.id.tv_overdue_title);
		overdueAmount = (TextView) findViewById(R.id.tv_overdue_amount);
		lastMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);
		calendarTitle.setOnClickListener(this);
		setRightButton("", new ReceivePlanCallback(this));
		calendarPager.setOnCalendarMonthsChange(new CalendarMonthChangeListener(this));
		calendarPager.setOnCalendarDayClick(new DayClickListener());
		Calendar now = Calendar.getInstance();
		// The title starts as the current month. requestPlans, showPlan and the title click all
		// look up plans by this text.
		String date = CalendarViewPager.formatYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
		calendarTitle.setText(date);
		adapter = new ReceivePlanAdapter(this);
		receiveList.setAdapter(adapter);
		Message msg = new Message();
		msg.what = 11001;
		// The first plan request is deferred. onHandleMessage shows the calendar frame and calls
		// requestPlans when code 11001 arrives.
		handler.sendMessageDelayed(msg, 80);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Here requestCode is the method parameter. After a transfer, the selected day is cleared
		// and the visible month is requested again, which replaces its cached plan.
		if(12 == requestCode && 31 == resultCode)
		{
			if(data.getBooleanExtra("isDoTransfered", false))
			{
				calendarPager.selectedDate = null;
				requestPlans();
			}
		}
	}
	
	@Override
	public void onClick( View v )
	{
		NBSEventTrace.onClickEvent(v);
		if(v.getId() == R.id.img_last_month)
		{
			TCAgent.b( this , pageName , "投资：我的收款：按钮-上一月");
			calendarPager.showPage(calendarPager.getCurrentItem()-1, true);
		}
		else if( v.getId() == R.id.img_next_month)
		{
			TCAgent.b( this , pageName , "投资：我的收款：按钮-下一月");
			calendarPager.showPage(calendarPager.getCurrentItem()+1, true);
		}
		else if(v.getId() == R.id.tv_calendar_title)
		{
			// Clears the selected day and shows the cached month plan, bringing back whole-month
			// figures. If the month is not cached, showPlan gets null and nothing changes.
			calendarPager.selectedDate = null;
			showPlan(plansByDate.get(calendarTitle.getText().toString()));
		}
	}
	
	@Override
	protected final void onHandleMessage( int what, Object msg )
	{
		super.onHandleMessage( what, msg );
		if(11001 == what)
		{
			calendarPager.setVisibility(View.VISIBLE);
			calendarFrame.setVisibility(View.VISIBLE);
			requestPlans();
		}
	}
	final void requestPlans()
	{
		TreeMap<String, String> parms = new TreeMap<String, String>();
		parms.put("beginDate", DateUtil.formatDate(calendarPager.getCalendarFristDay()));
		parms.put("endDate", DateUtil.formatDate(calendarPager.getCalendarEndDay()));
		// planMonth is read from the title before sending, so the response is filed under the
		// month that was visible when it was requested.
		planMonth = calendarTitle.getText().toString();
		this.sendRequest("我的收款-回款计划", parms, requestCode);
	}
	@Override
	public final void onRequestSuccess( int event, Object objResult )
	{
		super.onRequestSuccess( event, objResult );
		if(requestCode ==  event)
		{
			AccountPlanInfo plan = (AccountPlanInfo)objResult;
			plansByDate.put(planMonth, plan);
			// If the user has moved to another month meanwhile, the plan is cached but not shown.
			if(planMonth.equals(calendarTitle.getText().toString()))
				showPlan(plan);
		}
	}
	public final void showPlan(AccountPlanInfo plan)
	{
		// A null plan leaves every view as it was.
		if(plan == null)
			return;
		String realAmount = "" + plan.getTotal_collect_amount() + "</big><small> 元</small>";
		totalCollectText.setText(Html.fromHtml(realAmount));
		factTitle.setText( "" + plan.getFact_count() + ")");
		shouldTitle.setText( "" + plan.getShould_count() + ")");
		overdueTitle.setText( "" + plan.getOverdue_count() + ")");
		factAmount.setText(plan.getFact_amount());
		shouldAmount.setText(plan.getShould_amount());
		overdueAmount.setText(plan.getOverdue_amount());
		
		Set<String> dates = plan.getCurrentShouldDate();
		// Marked dates are stored under the current title. On every path in this class, that title
		// is the month the plan belongs to when showPlan runs.
		calendarPager.markedDates.put(calendarTitle.getText().toString(), dates);
		calendarPager.refreshPage();
		receiveList.setData(plan.getCalendarMonthPlanList());
	}
	final class DayClickListener implements com.obtelio.bkclient.view.calendar.CalendarViewPager.DayClickCallback
	{

		@Override
		public void onDateSelected( Date date )
		{
			// A tapped day outside the pager's first and end day is handled by clicking the
			// matching arrow button. The month switch then goes through the same path as a manual
			// click.
			if(date.before(calendarPager.getCalendarFristDay()))
			{
				lastMonthButton.performClick();
			}
			else if(date.after(calendarPager.getCalendarEndDay()))
			{
				nextMonthButton.performClick();
			}
			else
			{
				AccountPlanInfo plan = plansByDate.get(calendarTitle.getText().toString());
				// Titles are cleared first. If the month has no cached plan, they stay blank while
				// the amounts and the list keep their old values.
				factTitle.setText("");
				shouldTitle.setText("");
				overdueTitle.setText("");
				if(plan != null)
				{
					// The per-day count and amount maps are read with the keys fact, should and
					// overdue.
					Map<String,Integer> counts = plan.getSateCountMap(date);
					factTitle.setText( "" + counts.get("fact") + ")");
					shouldTitle.setText( "" + counts.get("should") + ")");
					overdueTitle.setText( "" + counts.get("overdue") + ")");
					Map<String,String> amounts = plan.getSateAmountMap(date);
					factAmount.setText(amounts.get("fact"));
					shouldAmount.setText(amounts.get("should"));
					overdueAmount.setText(amounts.get("overdue"));
					receiveList.setData(plan.getCalendarMonthPlanList(date));
				}
			}
		}

		@Override
		public void onDateUnselected()
		{
			// Clicking the title brings back the whole-month view for the visible month.
			calendarTitle.performClick();
		}
		
	}

	/** 标题栏右侧：已收款的记录 */
	static final class ReceivePlanCallback implements View.OnClickListener
	{
		private final ReceivePlanAc activity;

		ReceivePlanCallback( ReceivePlanAc activity )
		{
			this.activity = activity;
		}

		@Override
		public void onClick( View v )
		{
			activity.startActivity(new Intent(activity, ReceivedPaymentsActivity.class));
		}
	}

	/** 换月：标题显示这个月，已读过的月份直接显示，否则读取 */
	static final class CalendarMonthChangeListener implements CalendarViewPager.MonthChangeCallback
	{
		private final ReceivePlanAc activity;

		CalendarMonthChangeListener( ReceivePlanAc activity )
		{
			this.activity = activity;
		}

		@Override
		public void onMonthChanged( int year, int month )
		{
			String title = CalendarViewPager.formatYearMonth(year, month);
			// The title is set before requestPlans, which reads it to fill planMonth.
			activity.calendarTitle.setText(title);
			activity.calendarPager.selectedDate = null;
			// A cached month is shown without a new request. To refresh a cached month, call
			// requestPlans directly, as onActivityResult does.
			if(activity.plansByDate.containsKey(title))
			{
				activity.showPlan(activity.plansByDate.get(title));
			}
			else
			{
				activity.requestPlans();
			}
		}
	}
}
