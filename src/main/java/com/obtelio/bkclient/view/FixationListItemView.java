/*
 * A pressable list row that inflates its layout into itself and exposes a title, content text, a
 * trailing arrow and a bottom divider. Callers switch these parts on through the setters; until
 * then their visibility is whatever the inflated layout sets.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;

public class FixationListItemView extends FrameLayout {
	
	private TextView titleView;
	private TextView contentView;
	private ImageView arrowView;
	private View bottomLine;
	
	public FixationListItemView(Context context) {
		super(context);
		initViews();
	}
	
	public FixationListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public FixationListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * Null leaves the title untouched; any other text also makes it visible, and nothing in this
	 * class hides it again.
	 */
	public void setTitle(String text) {
		if (text != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(text);
		}
	}
	
	public void setContent(String text) {
		if (text != null) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(text);
		}
	}
	
	public final void showBottomLine() {
		bottomLine.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The arrow is the only part that can be both shown and hidden again.
	 */
	public final void showArrow() {
		arrowView.setVisibility(View.VISIBLE);
	}
	
	public final void hideArrow() {
		arrowView.setVisibility(View.GONE);
	}
	
	private void initViews() {
		// In the layout editor preview nothing is inflated, so the child fields stay null.
		if (isInEditMode()) {
			return;
		}
		
		// Inflated with this view as the root, so the layout's children sit directly in this
		// FrameLayout.
		LayoutInflater.from(getContext()).inflate(R.layout.item_fixation_list_item, this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		arrowView = (ImageView) findViewById(R.id.iv_arrow);
		bottomLine = findViewById(R.id.v_bottom);
		
		// Pressed-state background for the whole row.
		setBackgroundResource(R.drawable.bg_common_press);
	}
	
}
