/*
 * onCreate inflates one page for each entry of PAGES, using the text at the same index in TEXTS,
 * so the two arrays must be the same length. It also adds one dot per page to the indicator row.
 * Page changes call showPage, which lights the matching dot and shows the enter button only on the
 * last page. That button writes the flag and opens MainActivity.
 */
package com.elrenia.eduproject.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenia.eduproject.MainActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.study.StudyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：三页图片，最后一页的按钮记下已引导过并进入主界面，以后启动直接进入主界面。
 */
public class LoadActivity extends Activity {
	private static final int[] PAGES = { R.drawable.pager_imge1, R.drawable.pager_imge2, R.drawable.pager_imge3 };
	private static final String[] TEXTS = { "海量珠宝课程，随时随地学习", "行业专家答疑，问题有问必答", "岗位考核认证，成长看得见" };

	private ViewPager guide_viewpager;
	private View guide_nextbutton;
	private LinearLayout guide_container_checkimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		guide_nextbutton = findViewById(R.id.guide_nextbutton);
		guide_container_checkimg = (LinearLayout) findViewById(R.id.guide_container_checkimg);

		List<View> pages = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < PAGES.length; i++) {
			View page = inflater.inflate(R.layout.activity_guide, null);
			((ImageView) page.findViewById(R.id.guide_imge)).setImageResource(PAGES[i]);
			((TextView) page.findViewById(R.id.guide_text)).setText(TEXTS[i]);
			pages.add(page);
			ImageView dot = new ImageView(this);
			// The dots get no image here; showPage sets each one.
			dot.setPadding(8, 0, 8, 0);
			guide_container_checkimg.addView(dot);
		}
		guide_viewpager.setAdapter(new StudyPagerAdapter(pages));
		guide_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		guide_nextbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记录已经引导过，以后启动直接进入主界面
				getSharedPreferences("loginSetting", Context.MODE_PRIVATE).edit()
						.putBoolean("isFirstFlag", false).commit();
				// Finishing removes the guide, so going back from the main screen does not return
				// to it.
				startActivity(new Intent(LoadActivity.this, MainActivity.class));
				finish();
			}
		});
		// The page listener fires only when the page changes, so the first page's dot and button
		// state are set by hand.
		showPage(0);
	}

	// 当前页的圆点高亮，最后一页显示进入按钮
	private void showPage(int position) {
		for (int i = 0; i < guide_container_checkimg.getChildCount(); i++) {
			((ImageView) guide_container_checkimg.getChildAt(i)).setImageResource(
					i == position ? R.drawable.banner_point_selected : R.drawable.banner_point_unselected);
		}
		// With three pages, the button shows only at position 2.
		guide_nextbutton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
	}
}
