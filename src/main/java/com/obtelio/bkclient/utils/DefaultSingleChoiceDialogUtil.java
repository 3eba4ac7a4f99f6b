/*
 * Wraps one AlertDialog.Builder that both showDialog variants reuse. One variant builds a list
 * picker from values Utils.getMethodValue reads out of a list, and the other builds a message
 * dialog with two buttons. The builder keeps whatever the previous call set, so each variant
 * resets the parts it needs, then creates a new dialog and shows it through show().
 */
package com.obtelio.bkclient.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class DefaultSingleChoiceDialogUtil {
	
    private AlertDialog.Builder mBuilder;
	private DefaultSingleChoiceDialogClickListener dlistener;
	private TextView dview;
	private AlertDialog alertDialog;
	public DefaultSingleChoiceDialogUtil(Context context) {
		mBuilder = new AlertDialog.Builder(context);
	}
	
	/**
	 * 所有提示/选择对话框
	 */
	public void showDialog(String title, List<?> list, String[] methodsName, Utils.Type type,
			final TextView view, final DefaultSingleChoiceDialogClickListener $dfaultListener) {
		dlistener = $dfaultListener;
		dview = view;
		mBuilder.setTitle(title);
		// Clears the message and positive button that a previous message dialog may have left on
		// the shared builder.
		mBuilder.setMessage(null);
		mBuilder.setPositiveButton(null, null);
		
		// ids and contents come from the first and second entries of methodsName applied to list.
		// A click reads both at the same index, so they must line up.
		final String[] ids = Utils.getMethodValue(methodsName[0],list,type);
		final String[] contents = Utils.getMethodValue(methodsName[1],list,type);
		if(contents == null){
			return;
		}
		// Nothing is shown when the list yields no labels.
		if (contents != null && contents.length > 0) {
			mBuilder.setItems(contents, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The click reads the fields, so it follows the listener and view of the most
					// recent showDialog call. With no listener, the chosen text goes into the view
					// and its id into the tag; otherwise the listener receives the position.
					if (dlistener == null && dview != null) {
						dview.setText(contents[which]);
						dview.setTag(ids[which]);
					} else {
						dlistener.onDefaultSingleChoiceDialogClick(which, view);
					}
				}
			});

			mBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			alertDialog = mBuilder.create();
			
			show();
		}
	}
	
    /**
     * Skips a dialog already on screen, and prints rather than throws any exception raised while
     * showing it.
     */
    private void show() {
    	try {
    		if (!alertDialog.isShowing()) {
    			alertDialog.show();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Replaces the builder's title, message and both buttons on each call before creating and
     * showing a new dialog.
     */
    public void showDialog(String title, String msg, 
    		String positiveText, DialogInterface.OnClickListener positive_listener,
    		String negativeText, DialogInterface.OnClickListener negative_listener) {
        mBuilder.setTitle(title);
        mBuilder.setMessage(msg);
        mBuilder.setPositiveButton(positiveText, positive_listener);
        mBuilder.setNegativeButton(negativeText, negative_listener);
        alertDialog = mBuilder.create();
        show();
    }
    
    public static interface DefaultSingleChoiceDialogClickListener{
    	
    	public void onDefaultSingleChoiceDialogClick(int position,View view);
    }
}
