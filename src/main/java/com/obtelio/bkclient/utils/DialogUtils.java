/*
 * Builds a progress dialog from the progress layout, with its RotateImage already spinning and
 * outside touches not dismissing it. The caller shows and dismisses it.
 */
package com.obtelio.bkclient.utils;

import android.app.Dialog;
import android.content.Context;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.RotateImage;

public class DialogUtils {
	public static Dialog newProgressDialog(Context context){
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.progress_layout);
		RotateImage rotateBar = (RotateImage)dialog.findViewById(R.id.rotate_bar);
		// The rotation starts before the dialog is shown, so it is already turning when the caller
		// displays it.
		rotateBar.startRotate();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
