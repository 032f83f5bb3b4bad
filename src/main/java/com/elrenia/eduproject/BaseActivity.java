/*
 * Gives activities a shared screen frame: onCreate inflates a base layout with a title area, a
 * content area and a loading overlay, then fills the title area with a default bar whose buttons
 * and texts all start hidden. Subclasses call setBaseContentView to place their own layout, which
 * then runs their initView, and use the setters to reveal title items. Once setTitleBar swaps in a
 * custom bar, titleFlag becomes true and the default-bar setters stop doing anything. The loading
 * helpers switch the overlay between spinner, retry text and hidden, and taps on back, right text
 * and retry text reach overridable hooks through onClick.
 */
package com.elrenia.eduproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public abstract class BaseActivity extends Activity implements View.OnClickListener{
	/**
	 * Held in a static field, so every subclass shares this one social service controller for the
	 * life of the process.
	 */
	public static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("http://img.example/upload/sample/photo0001.jpg");
	/**
	 * Editor on the private "edu" preferences file, created in onCreate; changes made through it
	 * still need commit or apply to be stored.
	 */
	protected SharedPreferences.Editor editor = null;
	protected TextView viewBack;
	protected TextView viewTitle, viewRight;

	protected ImageButton imge_title_search;
	protected ImageButton imge_title_more;
	protected ImageButton imge_title_share;

	private ViewGroup titleView;
	private ViewGroup contentView;
	private ViewGroup base_progressbar;
	/**
	 * Set to true by setTitleBar; the default-bar setters check it because their widget fields
	 * still point at the default bar after it has been taken off screen.
	 */
	private boolean titleFlag = false;
	private LayoutInflater intlater;
	public static SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	/**
	 * The spinner and the tap-to-retry text used by the loading helpers below.
	 */
	private ViewGroup progressbar, baseTextResult;

	Context context;

	/**
	 * Called by setBaseContentView right after the subclass layout is added, so findViewById on
	 * that layout works inside it.
	 */
	protected abstract void initView();

	/**
	 * Static and reassigned by every onCreate to the same "edu" file, so it stays null until the
	 * first activity of this kind has been created.
	 */
	public static SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		titleView = (ViewGroup) findViewById(R.id.activity_base_titlebar);
		contentView = (ViewGroup) findViewById(R.id.activity_base_content);
		base_progressbar = (ViewGroup) findViewById(R.id.activity_base_progress);
		progressbar = (ViewGroup) findViewById(R.id.base_progressbar);
		baseTextResult = (ViewGroup) findViewById(R.id.base_text_result);

		sp = getSharedPreferences("edu", Context.MODE_PRIVATE);
		editor = sp.edit();

		intlater = getLayoutInflater();
		// The default bar is inflated without a parent and only added to titleView at the end, so
		// its widgets are looked up on this detached view rather than on the activity.
		View views = intlater.inflate(R.layout.title_bar2, null);
		viewBack = (TextView) views.findViewById(R.id.txt_back);
		viewTitle = (TextView) views.findViewById(R.id.txt_title);
		viewRight = (TextView) views.findViewById(R.id.right_text);

		imge_title_search = (ImageButton) views.findViewById(R.id.imge_title_search);
		imge_title_more = (ImageButton) views.findViewById(R.id.imge_title_more);
		imge_title_share = (ImageButton) views.findViewById(R.id.imge_title_share);

		// Every default title item starts hidden; subclasses reveal each one through its own
		// setter.
		imge_title_search.setVisibility(View.GONE);
		imge_title_more.setVisibility(View.GONE);
		imge_title_share.setVisibility(View.GONE);
		viewBack.setVisibility(View.GONE);
		viewTitle.setVisibility(View.GONE);
		viewRight.setVisibility(View.GONE);
		// onClick has no case for the search, more and share buttons, so taps on them do nothing
		// unless a subclass overrides onClick.
		imge_title_search.setOnClickListener(this);
		imge_title_more.setOnClickListener(this);
		imge_title_share.setOnClickListener(this);
		viewBack.setOnClickListener(this);
		viewRight.setOnClickListener(this);
		baseTextResult.setOnClickListener(this);

		titleView.addView(views);
		titleFlag = false;
		// The loading overlay stays hidden until setProgressVisiable(true), loadingData or
		// loadingFailed shows it.
		base_progressbar.setVisibility(View.GONE);
	}

	/**
	 * Shows the default-bar search button with the given drawable resource. It does nothing once
	 * setTitleBar has run, and it looks the button up in the window if the field is null.
	 */
	public void setImgeSearch(int imge_search) {
		if (!titleFlag) {
			if (imge_title_search == null) {
				imge_title_search = (ImageButton) findViewById(R.id.imge_title_search);
			}

			imge_title_search.setVisibility(View.VISIBLE);
			imge_title_search.setImageResource(imge_search);
		}
	}

	public void setImgeMore(int imge_more) {
		if (!titleFlag) {
			if (imge_title_more == null) {
				imge_title_more = (ImageButton) findViewById(R.id.imge_title_more);
			}
			imge_title_more.setVisibility(View.VISIBLE);
			imge_title_more.setImageResource(imge_more);
		}
	}

	public void setImgeShare(int imge_share) {
		if (!titleFlag) {
			if (imge_title_share == null) {
				imge_title_share = (ImageButton) findViewById(R.id.imge_title_share);
			}
			imge_title_share.setVisibility(View.VISIBLE);
			imge_title_share.setImageResource(imge_share);
		}
	}

	public TextView getViewRight() {
		return viewRight;
	}

	/**
	 * Empties the title area and adds the given layout, then sets titleFlag so the default-bar
	 * setters become no-ops; viewBack and the other fields keep referring to the detached default
	 * views.
	 */
	public void setTitleBar(int resource) throws Exception {
		if (this.titleView.getChildCount() > 0) {
			titleView.removeAllViews();
		}
		titleView.addView(intlater.inflate(resource, null));

		titleFlag = true;
	}

	public void setBackText(String backText) {
		if (!titleFlag) {
			if (viewBack == null) {
				viewBack = (TextView) findViewById(R.id.txt_back);
			}
			viewBack.setVisibility(View.VISIBLE);
			viewBack.setText(backText);
		}
	}

	public void setTitleText(String title) {
		if (!titleFlag) {
			if (viewTitle == null) {
				viewTitle = (TextView) findViewById(R.id.txt_title);
			}
			viewTitle.setVisibility(View.VISIBLE);
			viewTitle.setText(title);
		}
	}

	public void setRightText(String rightText) {
		if (!titleFlag) {
			if (viewRight != null) {
				viewRight.setVisibility(View.VISIBLE);
			} else {
				viewRight = (TextView) findViewById(R.id.right_text);
			}
			viewRight.setText(rightText);
		}
	}

	/**
	 * Takes a View visibility constant for the whole title area and, unlike the default-bar
	 * setters, still works after setTitleBar.
	 */
	public void setTitleBarVisible(int visible) {
		titleView.setVisibility(visible);
	}

	/**
	 * Expects three View visibility constants: one each for the back text, the title text and the
	 * right text.
	 */
	public void setTitleViewVisiable(int backVisible, int tileVisiable, int rightVisiable) {
		if (!titleFlag) {
			viewBack.setVisibility(backVisible);
			viewTitle.setVisibility(tileVisiable);
			viewRight.setVisibility(rightVisiable);
		}
	}

	public void responseClick(View view) {

	}

	/**
	 * Reached through onClick on txt_back; by default it closes the activity.
	 */
	protected void backOnClick(TextView backView) {
		finish();
	}

	public void searchOnclick(ImageButton imge_title_search, Class clazz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Hook for taps on the right text; it does nothing unless a subclass overrides it.
	 */
	protected void rightOnclick(TextView rightTextView) {

	}

	/**
	 * Extras are copied only when bundle is non-null. overridePendingTransition comes straight
	 * after startActivity so the slide animation applies to this switch.
	 */
	public void startIntent(Class clazz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 将布局加载到内容区域，并调用 initView()
	 * 
	 * @param resource
	 *            布局资源 id
	 * @return 加载出的 View
	 */
	public View setBaseContentView(int resource) {
		View view = intlater.inflate(resource, null);
		// The view is appended rather than swapped in, so calling this twice stacks both layouts
		// and runs initView twice.
		contentView.addView(view);
		initView();
		return view;
	}

	/**
	 * true shows the overlay with the spinner and hides the retry text; false hides only the outer
	 * overlay and leaves its children as they were.
	 */
	public void setProgressVisiable(boolean visible) {
		if (visible) {
			base_progressbar.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.VISIBLE);
			baseTextResult.setVisibility(View.GONE);
		} else {
			base_progressbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the overlay with the retry text instead of the spinner; tapping that text calls
	 * loadingData, which brings the spinner back.
	 */
	protected void loadingFailed() {
		base_progressbar.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
		baseTextResult.setVisibility(View.VISIBLE);
	}

	protected void loadingSuccessed() {
		progressbar.setVisibility(View.GONE);
		baseTextResult.setVisibility(View.GONE);
		base_progressbar.setVisibility(View.GONE);
	}

	protected void loadingData() {
		setProgressVisiable(true);
	}

	public boolean isLogin() {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Drops the inflater and container references before the framework tears the activity
		// down.
		intlater = null;
		titleView = null;
		contentView = null;
		super.onDestroy();
	}

	public void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is closed explicitly, for example through
		// hideSoftInput.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to this window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
	}

	@Override
	public void onClick(View v) {
		// Only the right text, the retry text and the back text have handlers; any other id falls
		// through to the empty default.
		switch (v.getId()) {
		case R.id.right_text:
			rightOnclick((TextView) v);
			break;
		case R.id.base_text_result:
			loadingData();
			break;
		case R.id.txt_back:
			backOnClick((TextView) v);
			break;

		default:
			break;
		}
	}
}
