/*
 * List adapter that shows a series of drawable resource ids as images. The constructor computes
 * one LayoutParams from the first intro drawable and the screen width. getView applies that same
 * size to every non-zero image it shows, so each image is displayed at the size derived from that
 * one drawable.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.pc.util.Handler_System;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;

public class ImageAdpter extends BaseAdapter {

    private Context context;
    private int[] list;
    private LinearLayout.LayoutParams lp;

    public ImageAdpter(Context context, int[] list) {
	this.context = context;
	this.list = list;
	initViewLP();
    }

    @Override
    public int getCount() {
	return list != null ? list.length : 0;
    }

    @Override
    public Object getItem(int position) {
	return list != null ? list[position] : 0;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
	ShowHolderView show;
	if (v == null) {
	    show = new ShowHolderView();
	    v = LayoutInflater.from(context).inflate(R.layout.item_image, null);
	    show.iv = (ImageView) v.findViewById(R.id.iv);
	    v.setTag(show);
	} else {
	    show = (ShowHolderView) v.getTag();

	}
	Object id = getItem(position);
	// A resource id of 0 is not applied, and the view keeps its current image and layout.
	if (!id.toString().equals("0")) {
	    show.iv.setLayoutParams(lp);
	    show.iv.setImageResource(Utils.toInt(id));
	}
	
	return v;
    }

    // sizes the image views from the first intro picture and the screen width
    private void initViewLP(){
	// The bitmap is decoded only to read its pixel size.
	Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(), R.drawable.introduce_selmenex_1);
	int width = bitmapOrg.getWidth();
	int height = bitmapOrg.getHeight();
	// The screen width in pixels comes from the display-metrics map under "width" and is unboxed
	// from Integer.
	int systemWidth = (Integer) Handler_System.getDisplayMetrics().get("width");
	// Example: a 540 px image on a 1080 px screen gives 0.5, which is inverted to 2, so rows are 1080 px wide. A 1440 px
	// image gives 1.33, which is inverted to 0.75, so rows are 1080 px wide.
	float scaleWidth = ((float) width / systemWidth);
	if (scaleWidth > 0) {
	    scaleWidth = ((float) systemWidth / width);
	}
	// Height and width are scaled by the same factor, so the aspect ratio is kept; a 540x960 image
	// on a 1080 px screen gives 1080x1920, with fractions truncated by the int cast.
	int imageHeight = (int) (height * scaleWidth);
	int imageWidth = (int)(width * scaleWidth);
	lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
    }
    
    
    
    static class ShowHolderView {
	ImageView iv;
    }

}
