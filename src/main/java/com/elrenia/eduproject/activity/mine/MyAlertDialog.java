/*
 * Wraps a Dialog inflated from the alert layout. builder() inflates the view, finds the title,
 * content group, two buttons and divider, hides them all and creates the dialog. It must therefore
 * run before any setter or show(), because those fields are null until then. Each setter shows
 * only the part it fills and returns this for chaining, and the divider appears once both buttons
 * are set.
 */
package com.elrenia.eduproject.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenia.eduproject.R;

/**
 * A dialog with a title, a view of the caller's and up to two buttons; a button runs its listener
 * and closes the dialog. Made with builder(), then set up and shown.
 */
public class MyAlertDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout dialog_Group;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	private boolean showNeg;
	private boolean showPos;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = view.findViewById(R.id.img_line);
		txt_title.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		// A null or empty title still shows the title bar, with the default text instead.
		txt_title.setText(title == null || title.isEmpty() ? "标题" : title);
		return this;
	}

	public MyAlertDialog setView(View view) {
		// Replaces whatever view an earlier call added, so the group holds one view at a time.
		dialog_Group.removeAllViews();
		dialog_Group.addView(view);
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		showNeg = true;
		setButton(btn_neg, text, listener);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		showPos = true;
		setButton(btn_pos, text, listener);
		return this;
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// The caller's listener runs first and then the dialog closes whatever it did;
				// with a null listener the button just closes it.
				dialog.dismiss();
			}
		});
		// Recomputed on each button call: after only setPositiveButton the divider stays hidden,
		// and after both buttons are set it shows.
		img_line.setVisibility(showNeg && showPos ? View.VISIBLE : View.GONE);
	}

	public void show() {
		dialog.show();
	}
}
