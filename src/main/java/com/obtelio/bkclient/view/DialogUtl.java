/*
 * AlertDialog subclass that renders into its own inflated layout, dialog_view_layout, shown at
 * four fifths of the screen width. Its setters show or hide the title, message and two buttons in
 * that layout, and most also pass the value on to the base class. The nested Builder creates one
 * DialogUtl up front and sends each setter straight to it, so create() returns that same
 * configured instance.
 */
package com.obtelio.bkclient.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;

/**
 * 自定义dialog
 * 
 * 
 */
public class DialogUtl extends AlertDialog{
	private Display display;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Layout inflated in the constructor. Every setter edits it, and onCreate installs it as the
	 * content view.
	 */
	private View view;
	private int width;

	public DialogUtl(Context context, int theme) {
		super(context, theme);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating here lets the setters work before show() triggers onCreate.
		view = inflater.inflate(R.layout.dialog_view_layout, null);
	}

	/**
	 * A null title hides the title row; any other value shows the row with that text.
	 */
	public void setTitle(CharSequence title) {
		if (title != null) {
			((LinearLayout) view.findViewById(R.id.dialog_title_layout))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		} else {
			((LinearLayout) view.findViewById(R.id.dialog_title_layout))
					.setVisibility(View.GONE);
		}
		super.setTitle(title);
	}
	
	public void setTitle(String title) {
		if (title != null) {
			((LinearLayout) view.findViewById(R.id.dialog_title_layout))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		} else {
			((LinearLayout) view.findViewById(R.id.dialog_title_layout))
					.setVisibility(View.GONE);
		}
		super.setTitle(title);
	}

	/**
	 * An id of 0 hides the title row; any other id is resolved through the context's resources.
	 */
	public void setTitle(int titleId) {
		if (titleId != 0) {
			((LinearLayout) view.findViewById(R.id.dialog_title_layout))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.dialog_title)).setText(context
					.getResources().getString(titleId));
		} else {
			((LinearLayout) view.findViewById(R.id.dialog_title_layout))
					.setVisibility(View.GONE);
		}
		super.setTitle(titleId);
	}

	/**
	 * Null hides both the content container and the message text; any other value makes both
	 * visible.
	 */
	public void setMessage(CharSequence message) {
		if (message != null) {
			((LinearLayout) view.findViewById(R.id.dialog_content))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.dialog_message))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.dialog_message))
					.setText(message);
		} else {
			((LinearLayout) view.findViewById(R.id.dialog_content))
					.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.dialog_message))
					.setVisibility(View.GONE);
		}
		super.setMessage(message);
	}

	public void setMessage(String message) {
		if (message != null) {
			((LinearLayout) view.findViewById(R.id.dialog_content))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.dialog_message))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.dialog_message))
					.setText(message);
		} else {
			((LinearLayout) view.findViewById(R.id.dialog_content))
					.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.dialog_message))
					.setVisibility(View.GONE);
		}
		super.setMessage(message);
	}
	
	/**
	 * In the non-zero case only the container is made visible and the text is set; the base
	 * setMessage is not called.
	 */
	public void setMessage(int messageId) {
		if(messageId != 0){
			((LinearLayout) view.findViewById(R.id.dialog_content))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.dialog_message))
					.setText(context.getResources().getString(messageId));
		} else {
			((LinearLayout) view.findViewById(R.id.dialog_content))
					.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.dialog_message))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces whatever dialog_content held with the given view, at full width and wrapped height.
	 * Null hides the container and the message text.
	 */
	public void setMessage(View contentView) {
		if (contentView != null) {
			LinearLayout content = (LinearLayout) view
					.findViewById(R.id.dialog_content);
			content.removeAllViews();
			content.setVisibility(View.VISIBLE);
			content.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			((LinearLayout) view.findViewById(R.id.dialog_content))
					.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.dialog_message))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * The custom positive button calls the listener with BUTTON_POSITIVE and then always dismisses
	 * the dialog, so a listener cannot keep it open. A null text hides only the button and leaves
	 * the visibility of the button row unchanged.
	 */
	public void setButton(CharSequence text, final OnClickListener listener) {
		if (text != null) {
			Button button = (Button) view.findViewById(R.id.dialog_posiveButton);
			LinearLayout buttonLayout = (LinearLayout) view
					.findViewById(R.id.dialog_button_parent_layout);
			buttonLayout.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(listener != null){
						listener.onClick(DialogUtl.this, DialogInterface.BUTTON_POSITIVE);
					}
					dismiss();
				}
			});
		} else {
			((Button) view.findViewById(R.id.dialog_posiveButton))
					.setVisibility(View.GONE);
		}
		super.setButton(text, listener);
	}

	/**
	 * Same pattern for the negative button, which reports BUTTON_NEGATIVE.
	 */
	public void setButton2(CharSequence text, final OnClickListener listener) {
		Button button = (Button) view.findViewById(R.id.dialog_negaviButton);
		LinearLayout buttonLayout = (LinearLayout) view
				.findViewById(R.id.dialog_button_parent_layout);
		if (text != null) {
			buttonLayout.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(listener != null){
						listener.onClick(DialogUtl.this, DialogInterface.BUTTON_NEGATIVE);
					}
					dismiss();
				}
			});
		} else {
			((Button) view.findViewById(R.id.dialog_negaviButton)).setVisibility(View.GONE);
		}
		super.setButton2(text, listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display.getWidth returns pixels; a 1080-pixel width gives a content width of 864, and
		// the height wraps the content.
		display = getWindow().getWindowManager()
				.getDefaultDisplay();
		width = display.getWidth();
		setContentView(view, new ViewGroup.LayoutParams(width * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Each setter goes straight to dialogUtl. Int ids are turned into strings first, so an id of 0
	 * makes getString throw instead of hiding that part. Settings given through
	 * AlertDialog.Builder methods that are not overridden here, such as setCancelable, stay in the
	 * base builder, which create never reads.
	 */
	public static class Builder extends AlertDialog.Builder {
		private Context context;
		private DialogUtl dialogUtl;
		/**
		 * Passed to the dialog at once, because the base builder has no such setter.
		 */
		public void setCanceledOnTouchOutside(boolean cancel) {
			dialogUtl.setCanceledOnTouchOutside(cancel);
		}

		public Builder(Context context) {
			super(context);
			this.context = context;
			// One dialog per Builder, themed with R.style.Dialog.
			dialogUtl = new DialogUtl(context, R.style.Dialog);
		}

		@Override
		public Builder setOnKeyListener(OnKeyListener onKeyListener) {
			dialogUtl.setOnKeyListener(onKeyListener);
			return this;
		}

		@Override
		public Builder setTitle(CharSequence title) {
			dialogUtl.setTitle(title);
			return this;
		}
		
		public Builder setTitle(String title) {
			dialogUtl.setTitle(title);
			return this;
		}

		@Override
		public Builder setTitle(int titleId) {
			dialogUtl.setTitle(context.getResources().getString(titleId));
			return this;
		}

		@Override
		public Builder setMessage(CharSequence message) {
			dialogUtl.setMessage(message);
			return this;
		}

		public Builder setMessage(String message) {
			dialogUtl.setMessage(message);
			return this;
		}
		
		@Override
		public Builder setMessage(int messageId) {
			dialogUtl.setMessage(context.getResources().getString(messageId));
			return this;
		}

		@Override
		public Builder setView(View contentView) {
			// The content view goes through setMessage(View), so it takes the place of the message
			// area.
			dialogUtl.setMessage(contentView);
			return this;
		}

		@Override
		public Builder setPositiveButton(CharSequence text,
				OnClickListener listener) {
			dialogUtl.setButton(text, listener);
			return this;
		}
		
		public Builder setPositiveButton(String text,
				OnClickListener listener) {
			dialogUtl.setButton(text, listener);
			return this;
		}

		@Override
		public Builder setPositiveButton(int textId, OnClickListener listener) {
			dialogUtl
					.setButton(context.getResources().getString(textId), listener);
			return this;
		}

		@Override
		public Builder setNegativeButton(CharSequence text,
				OnClickListener listener) {
			dialogUtl.setButton2(text, listener);
			return this;
		}
		
		public Builder setNegativeButton(String text,
				OnClickListener listener) {
			dialogUtl.setButton2(text, listener);
			return this;
		}

		@Override
		public Builder setNegativeButton(int textId, OnClickListener listener) {
			dialogUtl.setButton2(context.getResources().getString(textId), listener);
			return this;
		}

		/**
		 * Returns the same instance on every call, so a second create gives the dialog that is
		 * already configured.
		 */
		public DialogUtl create() {
			return dialogUtl;
		}
	}
}
