/*
 * Backs a grid of share targets from the static arrays TARGETS, ICONS and NAMES, read by the same
 * position, so all three must keep one length and order. Each cell's click listener posts a share
 * through BaseActivity.mController for that cell's target. The toast shown from onComplete depends
 * on the status code it receives.
 */
package com.elrenia.eduproject.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.view.CustomerToast;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The share targets of SharePupWindow: a tap shares to that platform through the social service
 * and tells how it went.
 */
public class ShareAdapter extends BaseAdapter {
	private static final SHARE_MEDIA[] TARGETS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
			SHARE_MEDIA.SINA };
	private static final int[] ICONS = { R.drawable.imge_weixin, R.drawable.ic_wechat, R.drawable.imge_qq,
			R.drawable.imge_xinlang };
	private static final String[] NAMES = { "微信", "朋友圈", "QQ", "新浪微博" };
	/**
	 * The status onComplete must report for the share to count as a success; any other value shows
	 * the failure text after the target's name.
	 */
	private static final int SHARED = 200;

	Context context;

	public ShareAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TARGETS.length;
	}

	@Override
	public Object getItem(int position) {
		return TARGETS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_shared_adapter, null);
		}
		ImageView share_imge = (ImageView) convertView.findViewById(R.id.share_imge);
		share_imge.setImageResource(ICONS[position]);
		share_imge.setContentDescription(NAMES[position]);
		// Set again on every getView, replacing the listener of the row this recycled view last
		// showed, so a tap shares to the position the view shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.mController.postShareMulti(context, new SocializeListeners.MulStatusListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(MultiStatus multiStatus, int st, SocializeEntity entity) {
						CustomerToast.showToast(context, NAMES[position] + (st == SHARED ? "分享成功" : "分享失败：平台不可用"));
					}
				}, TARGETS[position]);
			}
		});
		return convertView;
	}
}
