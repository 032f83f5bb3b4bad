/*
 * Wraps a ListView with a header and a footer. In onTouchEvent, pulling down while the first item
 * shows grows the header by the move divided by 1.8. Pulling up at the end adds to footerPull. On
 * release, a header taller than PULL_DISTANCE starts a refresh, or else it collapses, and a
 * footerPull over PULL_DISTANCE starts a load. The refreshing and loading flags block repeats
 * until stopRefresh or stopLoadMore. The footer starts hidden.
 */
package com.elrenia.eduproject.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrenia.eduproject.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a header that is pulled down to refresh and a footer that loads more, by a tap
 * or by pulling up at the end. The listener hears onRefresh and onLoadMore; the owner ends them
 * with stopRefresh and stopLoadMore.
 */
public class XListView extends ListView {

	/**
	 * Called on the UI thread from touch handling or the footer tap; no second call comes until
	 * the matching stop method runs.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** How far, in pixels, the header or footer must be pulled before a release starts it. */
	private static final int PULL_DISTANCE = 60;
	/** The header grows by a finger's move divided by this. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener listener;
	private View headerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;

	private boolean refreshEnable = true;
	private boolean loadEnable = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no finger position is tracked; each release resets it.
	 */
	private float lastY = -1;
	/**
	 * Mirrors the header content's layout height and is never negative.
	 */
	private int headerHeight;
	/**
	 * Upward pixels pulled at the list's end since the last release.
	 */
	private int footerPull;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout header = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The header starts collapsed.
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// A tap on the footer goes through the same guards as a pull.
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The footer stays hidden until the owner enables loading.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		// INVISIBLE draws nothing but keeps whatever height the header content has.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		// GONE takes no space, so a disabled footer leaves no gap.
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		footerProgress.setVisibility(View.GONE);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// The time is updated only when a refresh was actually running.
			headerTime.setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
		}
		headerArrow.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerPull = 0;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startRefresh() {
		if (refreshing || !refreshEnable) {
			return;
		}
		refreshing = true;
		headerArrow.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_loading);
		// Holds the header at PULL_DISTANCE while refreshing, e.g. released at 90 px it settles to
		// 60.
		setHeaderHeight(PULL_DISTANCE);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (loading || !loadEnable) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// Clamps at 0, so pushing up on a collapsed header does nothing.
		headerHeight = Math.max(0, height);
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		// The content has no layout params before its first layout pass, so fresh ones are made.
		if (params == null) {
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		}
		params.height = headerHeight;
		headerContent.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE that arrives without a DOWN first gives a delta of 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header moves only while the first position is visible and the finger moves down
			// or the header is open, so pushing up first shrinks an open header. E.g. a move of 90
			// px grows it by 50. Returning true keeps the list from scrolling.
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || headerHeight > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				headerHint.setText(headerHeight > PULL_DISTANCE ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				return true;
			}
			if (loadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// deltaY is negative here, so footerPull grows; e.g. three moves of -30 give 90,
				// over 60, which shows the ready hint.
				footerPull -= deltaY;
				footerHint.setText(footerPull > PULL_DISTANCE ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			// Any other action ends the gesture.
			lastY = -1;
			if (headerHeight > PULL_DISTANCE && !refreshing) {
				startRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (footerPull > PULL_DISTANCE) {
				startLoadMore();
			}
			// A pull only counts within one gesture.
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
