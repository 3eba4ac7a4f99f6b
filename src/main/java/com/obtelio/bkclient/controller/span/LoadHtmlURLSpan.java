/*
 * Makes a span of text act as a link to an in-app HTML page. A click records the event with
 * NBSEventTrace, then passes the stored activity and url to LoadHtmlAc.launch. updateDrawState
 * draws the text blue and underlined, or gray and plain.
 */
package com.obtelio.bkclient.controller.span;

import android.graphics.Color;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class LoadHtmlURLSpan extends ClickableSpan implements ParcelableSpan {

	private final String url;
	private boolean underlined;
	private BaseActivity context;

	public LoadHtmlURLSpan(BaseActivity context, String url, boolean underlined) {
		this.context = context;
		this.url = url;
		this.underlined = underlined;
	}

	@Override
	public void onClick(View widget) {
		NBSEventTrace.onClickEvent(widget);
		LoadHtmlAc.launch(context, url);
	}

	@Override
	public int getSpanTypeId() {
		return 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only url is written to the parcel; underlined and context are not part of it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super runs first, so the color and underline it sets are then replaced by the ones
		// chosen below.
		super.updateDrawState(ds);
		ds.setUnderlineText(underlined);
		if (!underlined) {
			ds.setColor(Color.GRAY);
		} else {
			ds.setColor(Color.BLUE);
		}
	}
}
