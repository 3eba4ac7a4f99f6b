/*
 * Sort bar with three sortable headers and a filter button, built from an inflated layout. Each
 * header tap goes through updateSortState, which recolours the headers, sets the arrows and
 * updates sortField and sortOrder; onClick then passes that pair to the SortCallback. Each header
 * remembers its own direction, which toggles on repeated taps and resets when another header was
 * active. The filter button only reports taps to the FilterCallback, and its pressed look is set
 * separately through setSelectedFilter.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class RankLayout extends LinearLayout implements View.OnClickListener {
	public TextView percentageText;
	public TextView rateText;
	public TextView limitText;
	public ImageView percentageArrow;
	public ImageView rateArrow;
	public ImageView limitArrow;
	private LinearLayout filterContainer, rateContainer;
	private LinearLayout percentageContainer, limitContainer;
	private ImageView filterIcon;
	/**
	 * Current sort key; it starts as "default", the key the rate header also uses.
	 */
	public String sortField = "default";
	/**
	 * Direction for the current sortField, copied from the matching per-header field on each
	 * header tap.
	 */
	public String sortOrder = "DESC";
	public String rateOrder = "DESC";
	public String daysOrder = "ASC";
	public String influenceOrder = "DESC";
	public String defaultOrder = "ASC";

	/**
	 * Read from the layout attributes before initViews so that initViews can apply the button's
	 * visibility.
	 */
	private boolean filterVisible = true;
	private boolean filterSelected = false;

	public RankLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					R.styleable.RankLayout);
			// Index 0 of the RankLayout styleable; the button stays visible when the attribute is
			// absent.
			filterVisible = arr.getBoolean(0, true);
			arr.recycle();
		}
		initViews();
	}

	public RankLayout(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Inflates into this layout itself, so the ids below are looked up among its children.
		LayoutInflater.from(getContext()).inflate(R.layout.rankbar_layout, this);
		rateText = (TextView) findViewById(R.id.rate_tv);
		limitText = (TextView) findViewById(R.id.limit_tv);
		percentageText = (TextView) findViewById(R.id.percentage_tv);

		rateArrow = (ImageView) findViewById(R.id.rate_arrow);
		limitArrow = (ImageView) findViewById(R.id.limit_arrow);
		percentageArrow = (ImageView) findViewById(R.id.percentage_arrow);

		filterContainer = (LinearLayout) findViewById(R.id.ll_filter);
		filterIcon = (ImageView) findViewById(R.id.iv_filter);

		limitContainer = (LinearLayout) findViewById(R.id.limit_ll);
		rateContainer = (LinearLayout) findViewById(R.id.rate_ll);
		percentageContainer = (LinearLayout) findViewById(R.id.percentage_ll);

		rateContainer.setOnClickListener(this);
		limitContainer.setOnClickListener(this);
		filterContainer.setOnClickListener(this);
		percentageContainer.setOnClickListener(this);
		if (filterVisible) {
			filterContainer.setVisibility(VISIBLE);
		} else {
			filterContainer.setVisibility(View.GONE);
		}
	}

	private void updateSortState(int id) {
		switch (id) {
		case R.id.limit_ll:

			rateText.setTextColor(getResources().getColor(R.color.tv_color_66));
			percentageText.setTextColor(getResources().getColor(
					R.color.tv_color_66));
			limitText.setTextColor(getResources().getColor(R.color.mc_blue));
			limitArrow.setVisibility(View.VISIBLE);
			// 点击期限执行
			if (sortField.equals("loan_cycle_order_flg")) { // 再次点击"期限"
				if (daysOrder.equals("ASC")) {
					daysOrder = "DESC";
					limitArrow.setImageResource(R.drawable.rank_down_arrow_icon);

				} else {
					daysOrder = "ASC";
					limitArrow.setImageResource(R.drawable.rank_up_arrow_icon);

				}
			} else { // 第一次点击"期限"
				daysOrder = "ASC";
				limitArrow.setImageResource(R.drawable.rank_up_arrow_icon);
			}
			sortField = "loan_cycle_order_flg";
			sortOrder = daysOrder;
			percentageArrow.setVisibility(View.GONE);
			break;
		case R.id.rate_ll:
			limitText.setTextColor(getResources().getColor(R.color.tv_color_66));
			percentageText.setTextColor(getResources().getColor(
					R.color.tv_color_66));
			rateText.setTextColor(getResources().getColor(R.color.mc_blue));

			// 点击收益执行
			if (sortField.equals("default")) { // 再次点击"收益"
				// The rate header shows no arrow. Because sortField starts as "default", the first
				// rate tap on a fresh layout already counts as a repeat and reports ("default",
				// "ASC").
				if (rateOrder.equals("ASC")) {
					rateOrder = "DESC";
				} else {
					rateOrder = "ASC";
				}
			} else {
				// Switching to rate from another header restores descending order.
				rateOrder = "DESC";
			}
			sortField = "default";
			sortOrder = rateOrder;
			// 点击收益排序. 隐藏期限图标
			limitArrow.setVisibility(View.GONE);
			// 隐藏影响排序图标
			percentageArrow.setVisibility(View.GONE);
			break;
		case R.id.percentage_ll:
			limitText.setTextColor(getResources().getColor(R.color.tv_color_66));
			rateText.setTextColor(getResources().getColor(R.color.tv_color_66));
			percentageText.setTextColor(getResources().getColor(R.color.mc_blue));
			percentageArrow.setVisibility(View.VISIBLE);

			// 点击影响排序执行
			if (sortField.equals("rate_order_flg")) { // 再次点击"影响"
				// Same toggle as the limit header, but a first tap starts descending with the down
				// arrow.
				if (influenceOrder.equals("ASC")) {
					influenceOrder = "DESC";
					percentageArrow
							.setImageResource(R.drawable.rank_down_arrow_icon);
				} else {
					influenceOrder = "ASC";
					percentageArrow
							.setImageResource(R.drawable.rank_up_arrow_icon);
				}
			} else { // 第一次点击"影响"
				influenceOrder = "DESC";
				percentageArrow.setImageResource(R.drawable.rank_down_arrow_icon);
			}
			sortField = "rate_order_flg";
			sortOrder = influenceOrder;
			// 隐藏期限图标
			limitArrow.setVisibility(View.GONE);
			break;
		case R.id.ll_filter:
			// Only the icon and visibility change here; sortField and sortOrder keep their values.
			if (filterSelected) {
				filterIcon.setImageResource(R.drawable.btn_filter_press);
			} else {
				filterIcon.setImageResource(R.drawable.btn_filter_default);
			}

			if (filterVisible) {
				filterContainer.setVisibility(VISIBLE);
			} else {
				filterContainer.setVisibility(View.GONE);
			}
			break;

		}
	}

	public void setSelectedFilter(boolean selected) {
		filterSelected = selected;
		updateSortState(R.id.ll_filter);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Filter taps skip updateSortState and only notify the filter callback, which may be null.
		if (v.getId() == R.id.ll_filter) {
			if (null != filterCallback) {
				filterCallback.onFilterClick();
			}
		} else {
			// State is updated first so the callback receives the new field and order;
			// sortCallback has no null check, so it must be set before a header is tapped.
			updateSortState(v.getId());
			sortCallback.onSortChanged(sortField, sortOrder);
		}

	}

	public interface SortCallback {
		void onSortChanged(String sortField, String sortOrder);
	}

	public interface FilterCallback {
		void onFilterClick();
	}

	public FilterCallback filterCallback;
	public SortCallback sortCallback;

	public void setFilterCallback(FilterCallback callback) {
		filterCallback = callback;
	}

	public void setCallBack(SortCallback callback) {
		sortCallback = callback;
	}


}
