/*
 * Builds a confirmation dialog on the first showDialog call and reuses it on every later call. It
 * sets the message text, shows the dialog and sizes its width from the display. A click on either
 * button goes through onClick to the registered OnPositiveClickListener, if one is set, and then
 * always closes the dialog. setOnPositiveClickListener may be called before or after showDialog,
 * because the listener field is only read when a button is clicked.
 */
package com.elrenia.eduproject.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrenia.eduproject.R;

public class ConfirmDialogPup implements View.OnClickListener {
	Dialog dialog;
	Activity context;
	TextView msg_content;
	TextView btn_positive;
	TextView btn_nagitive;
	OnPositiveClickListener onPositiveClickListener;

	public ConfirmDialogPup(Activity context) {
		this.context = context;
	}

	public void showDialog(String titleMsg) {
		// The dialog and its views are created only once, so later calls keep the same instance,
		// button listeners and last message text.
		if (dialog == null) {
			// 实例化Dialog
			dialog = new Dialog(context, R.style.FullHeightDialog);
			dialog.setCancelable(true);

			View view = View.inflate(context, R.layout.dialog_confirm, null);
			// 获取自定义Dialog布局中的组件

			msg_content = (TextView) view.findViewById(R.id.confirm_msg);

			btn_positive = (TextView) view.findViewById(R.id.confirm_txt_enter);
			btn_nagitive = (TextView) view.findViewById(R.id.confirm_txt_exit);

			// 调整dialog背景大小
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(view, params);

			btn_positive.setOnClickListener(this);
			btn_nagitive.setOnClickListener(this);

		}
		// A null or empty message leaves the text that is already shown, such as the layout's
		// default or the previous call's message.
		if (titleMsg != null && !titleMsg.equals("")) {
			msg_content.setText(titleMsg);
		}

		dialog.show();
		// 控制Dialog宽度比例
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The width is set after show(), when the window is attached. For example, a display 1080
		// px wide gives a dialog 920 px wide.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth() - 160; // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Callbacks for the two buttons; neither is called if the dialog is closed some other way, for
	 * example by a back-key cancel.
	 */
	public static interface OnPositiveClickListener {
		abstract void onPositiveClick();

		abstract void onCancleClick();
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this handler, so the view id decides which callback runs.
		if (v.getId() == R.id.confirm_txt_enter) {
			if (onPositiveClickListener != null) {
				onPositiveClickListener.onPositiveClick();
			}
		} else if (v.getId() == R.id.confirm_txt_exit) {
			if (onPositiveClickListener != null) {
				onPositiveClickListener.onCancleClick();
			}
		}

		dismiss();
	}

	public void setOnPositiveClickListener(
			OnPositiveClickListener onPositiveClickListener) {
		this.onPositiveClickListener = onPositiveClickListener;
	}

}
