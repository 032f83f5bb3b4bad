/*
 * Hosts the app's three bottom tabs. Selecting a RadioGroup button runs a listener that
 * reconfigures the title bar for that tab and calls setTabPosition, which hides every tab fragment
 * created so far and then adds or shows the chosen one in main_container. Tab fragments are
 * created lazily and kept in fields, and onAttachFragment fills those fields with fragments the
 * framework attaches itself, so setTabPosition shows them instead of adding new copies. onCreate
 * shows the first tab through initFragment, and a back press exits only when it comes within one
 * second of the previous one.
 */
package com.elrenia.eduproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenia.eduproject.activity.questions.DepictProblemActivity;
import com.elrenia.eduproject.activity.questions.SearchQueActivity;
import com.elrenia.eduproject.activity.questions.ShuaiXuanQuesActivity;
import com.elrenia.eduproject.activity.study.StudySeachVideoActivity;
import com.elrenia.eduproject.fragment.tabhost.TabFragmentSpec1;
import com.elrenia.eduproject.fragment.tabhost.TabFragmentSpec2;
import com.elrenia.eduproject.fragment.tabhost.TabFragmentSpec3;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	FragmentManager manager;
	TabFragmentSpec1 tabSpec1;
	TabFragmentSpec2 tabSpec2;
	TabFragmentSpec3 tabSpec3;

	ImageView title_right_imge;
	/**
	 * Current tab: 0 for study, 1 for questions and 2 for mine. It is set by the radio listener
	 * and passed to setTabPosition.
	 */
	int tabSpecIndex = 0;

	TextView titleLeft, titleCenter;// 中心标题区
	TextView titleRight;// 最右侧的标题
	/**
	 * flag and lastTime drive the press-twice-to-exit logic in onBackPressed.
	 */
	boolean flag = false;
	long lastTime = 0;
	private RadioGroup mRadioGroup;
	private ImageButton imge_search, imge_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		manager = getSupportFragmentManager();
		imge_search = (ImageButton) findViewById(R.id.imge_search);
		imge_add = (ImageButton) findViewById(R.id.imge_add);
		mRadioGroup = (RadioGroup) this.findViewById(R.id.main_radiogroup);
		titleLeft = (TextView) findViewById(R.id.txt_back);
		titleCenter = (TextView) findViewById(R.id.txt_title);
		titleRight = (TextView) findViewById(R.id.right_text);
		title_right_imge = (ImageView) findViewById(R.id.title_right_imge);
		// Every title item starts hidden; the radio listener decides which ones each tab shows.
		titleLeft.setVisibility(View.GONE);
		titleCenter.setVisibility(View.GONE);
		titleRight.setVisibility(View.GONE);
		title_right_imge.setVisibility(View.GONE);
		imge_search.setVisibility(View.GONE);
		imge_add.setVisibility(View.GONE);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case sets the title widgets' visibility, rebinds the search and add
				// listeners for that tab and records its index. An unknown id leaves tabSpecIndex
				// unchanged, so the current tab is shown again.
				switch (checkedId) {
				case R.id.main_radio_study:
					titleRight.setVisibility(View.GONE);
					imge_add.setVisibility(View.GONE);
					imge_search.setVisibility(View.VISIBLE);
					titleLeft.setVisibility(View.GONE);
					titleCenter.setVisibility(View.GONE);
					title_right_imge.setVisibility(View.VISIBLE);
					// A new listener replaces the previous one each time this tab is chosen, so
					// the same search button opens video search here and question search on tab 1.
					imge_search.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MainActivity.this, StudySeachVideoActivity.class);
							startActivity(intent);
							MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					});
					tabSpecIndex = 0;

					break;
				case R.id.main_radio_queans:
					titleCenter.setVisibility(View.GONE);
					titleRight.setVisibility(View.GONE);
					imge_search.setVisibility(View.VISIBLE);
					imge_add.setVisibility(View.VISIBLE);
					title_right_imge.setVisibility(View.GONE);
					setTitleLeftText("问答");
					imge_search.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent2 = new Intent(MainActivity.this, SearchQueActivity.class);
							startActivity(intent2);
							MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					});
					imge_add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent2 = new Intent(MainActivity.this, ShuaiXuanQuesActivity.class);
							startActivity(intent2);
							MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					});
					tabSpecIndex = 1;
					break;
				case R.id.main_radio_mine:
					titleCenter.setVisibility(View.GONE);
					titleRight.setVisibility(View.GONE);
					imge_search.setVisibility(View.GONE);
					imge_add.setVisibility(View.GONE);
					title_right_imge.setVisibility(View.GONE);
					setTitleLeftText("我的");

					tabSpecIndex = 2;
					break;
				default:
					break;
				}
				setTabPosition(tabSpecIndex);
			}
		});
		// Runs after the listener is attached, so the check() inside initFragment can trigger it
		// and set up the title bar for tab 0.
		initFragment();
	}

	private void initFragment() {
		tabSpecIndex = 0;
		// This call creates tabSpec1. If check() changes the selection, the listener calls
		// setTabPosition(0) again, and that call only shows tabSpec1 because the field is already
		// set.
		setTabPosition(0);
		mRadioGroup.check(R.id.main_radio_study);
	}

	/**
	 * Uses two transactions per switch: hideAllFragment commits one that hides every created tab,
	 * and this one adds the chosen tab on first use or shows it afterwards. A position outside 0
	 * to 2 leaves every tab hidden.
	 */
	private void setTabPosition(int position) {
		hideAllFragment();
		FragmentTransaction mTrasaction = getSupportFragmentManager().beginTransaction();
		switch (position) {
		case 0:
			if (tabSpec1 == null) {
				tabSpec1 = new TabFragmentSpec1();
				mTrasaction.add(R.id.main_container, tabSpec1);
			} else {
				mTrasaction.show(tabSpec1);

			}
			break;
		case 1:
			if (tabSpec2 == null) {
				tabSpec2 = new TabFragmentSpec2();
				mTrasaction.add(R.id.main_container, tabSpec2);
			} else {
				mTrasaction.show(tabSpec2);
			}
			break;
		case 2:
			if (tabSpec3 == null) {
				tabSpec3 = new TabFragmentSpec3();
				mTrasaction.add(R.id.main_container, tabSpec3);
			} else {
				mTrasaction.show(tabSpec3);
			}
			break;
		default:
			break;
		}

		// commitAllowingStateLoss lets the switch commit even after the state has been saved, at
		// the cost of the change possibly being lost on restore.
		mTrasaction.commitAllowingStateLoss();
	}

	private void hideAllFragment() {
		FragmentTransaction mTrasaction = getSupportFragmentManager().beginTransaction();
		if (tabSpec1 != null) {
			mTrasaction.hide(tabSpec1);
		}
		if (tabSpec2 != null) {
			mTrasaction.hide(tabSpec2);
		}
		if (tabSpec3 != null) {
			mTrasaction.hide(tabSpec3);
		}
		mTrasaction.commitAllowingStateLoss();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is passed to the third tab's fragment first, whichever tab is
		// showing.
		tabSpec3.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		System.out.println("---------onAttachFragment");
		// A field is filled only while it is empty, so the first attached instance of each type is
		// the one that gets kept.
		if (tabSpec1 == null && fragment instanceof TabFragmentSpec1) {
			tabSpec1 = (TabFragmentSpec1) fragment;
		} else if (tabSpec2 == null && fragment instanceof TabFragmentSpec2) {
			tabSpec2 = (TabFragmentSpec2) fragment;
		} else if (tabSpec3 == null && fragment instanceof TabFragmentSpec3) {
			tabSpec3 = (TabFragmentSpec3) fragment;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		System.out.println("onDetachedFromWindow");
	}

	/**
	 * Its public signature with a single View argument fits an android:onClick layout attribute;
	 * the call goes straight to the third tab's fragment.
	 */
	public void TabSpec3Detail(View v) {
		tabSpec3.toDetail(v);
	}

	/**
	 * Makes titleLeft visible if it was GONE and sets its text; tabs 1 and 2 use it to show their
	 * names.
	 */
	private void setTitleLeftText(String text) {
		if (titleLeft != null) {
			if (titleLeft.getVisibility() == View.GONE) {
				titleLeft.setVisibility(View.VISIBLE);
			}
			titleLeft.setText(text);
		}
	}

	private void setTitleCenterText(String text) {
		if (titleCenter != null) {
			if (titleCenter.getVisibility() == View.GONE) {
				titleCenter.setVisibility(View.VISIBLE);
			}
			titleCenter.setText(text);
		}
	}

	private void setTitleRightText(String text) {
		if (titleRight != null) {
			if (titleRight.getVisibility() == View.GONE) {
				titleRight.setVisibility(View.VISIBLE);
			}
			titleRight.setText(text);
		}
	}

	@Override
	public void onBackPressed() {
		// Trace: a first press at time t shows the toast and sets lastTime and flag. A press at
		// t+600 ms is under 1000 ms and exits through super, while a press at t+1500 ms starts the
		// cycle again with a new toast.
		if (System.currentTimeMillis() - lastTime < 1 * 1000) {
			if (flag) {
				super.onBackPressed();
			}
		} else {
			lastTime = System.currentTimeMillis();
			Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			flag = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Only right_text is handled: it opens DepictProblemActivity with the slide animation, and
		// any other id does nothing.
		switch (v.getId()) {
		case R.id.right_text:
			Intent intent3 = new Intent(MainActivity.this, DepictProblemActivity.class);
			startActivity(intent3);
			MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
