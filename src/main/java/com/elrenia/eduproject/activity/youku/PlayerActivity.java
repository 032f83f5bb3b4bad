/*
 * Control flows from onResume's courseDetail request into detailHandler. That handler refreshes
 * the directory, the questions and the course fields, and restarts the video when needed.
 * startVideo either shows the lock and buy button, or builds a new MediaPlayer whose events
 * PlayerHelper sends to uiHandler; what 4 is a once-a-second clock that drives the seek bar. The
 * prepared flag and the mediaPlayer field are the shared state: releasePlayer clears both, and
 * each use of the player checks one of them first.
 */
package com.elrenia.eduproject.activity.youku;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.activity.video.BuyCourseActivity;
import com.elrenia.eduproject.activity.video.PlayerHelper;
import com.elrenia.eduproject.adapter.MediaDirAdapter;
import com.elrenia.eduproject.adapter.study.StudyPagerAdapter;
import com.elrenia.eduproject.adapter.study.VideoQuesAdapter;
import com.elrenia.eduproject.share.SharePupWindow;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程播放：extras "video_url"、"Cou_Id"、"vip_Flg"、"buyed_flag"、"now_price"。播放 Globals.VIDEO_HOST
 * 加视频地址，下方三页为简介、目录（点目录切换视频）和问答。VIP 或收费课程未购买时不播放，提供购买。
 */
public class PlayerActivity extends BaseActivity implements SurfaceHolder.Callback {
	/** saveORDelUserAction 的 action_type：收藏课程（再点取消）与观看记录。 */
	static final String ACTION_COLLECT = "2";
	static final String ACTION_WATCH = "3";

	/**
	 * These start from the extras and are overwritten by showCourse on each server reply or
	 * directory pick; startVideo, isLocked and the buy screen read the current values.
	 */
	private String cou_id, file_url, now_price, cou_name;
	private int vip_flg, buyed_flag;
	private MediaPlayer mediaPlayer;
	/**
	 * True only from the prepared message until the next releasePlayer; seeking, pausing and the
	 * clock check it before touching the player.
	 */
	private boolean prepared;
	/**
	 * Kept so that a player created either before or after the surface exists still gets the
	 * display.
	 */
	private SurfaceHolder surfaceHolder;
	private JSONArray dirList;

	private TextView title, text_tips, text_time, text_length;
	private View img_lock, progressbar, buy_course;
	private ImageButton imgbtn_paly;
	private SeekBar seekbar;
	private ViewPager viewpager;
	private TextView view1_kecheng, view1_daoshi, view1_xiangqing;
	private MediaDirAdapter dirAdapter;
	private ListView view3_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		// Filled before super.onCreate and setBaseContentView, so these hold the extras during
		// anything those calls run. A missing int extra reads as 0, which isLocked takes as not
		// VIP and not bought.
		cou_id = extras.getString("Cou_Id");
		file_url = extras.getString("video_url");
		now_price = extras.getString("now_price");
		vip_flg = extras.getInt("vip_Flg");
		buyed_flag = extras.getInt("buyed_flag");
		super.onCreate(savedInstanceState);
		setTitleBarVisible(View.GONE);
		setBaseContentView(R.layout.activity_edumediaplayer);
	}

	@Override
	protected void initView() {
		title = (TextView) findViewById(R.id.title);
		text_tips = (TextView) findViewById(R.id.activity_edumedia_text_tips);
		text_time = (TextView) findViewById(R.id.activity_edumedia_text_time);
		text_length = (TextView) findViewById(R.id.activity_edumedia_text_length);
		img_lock = findViewById(R.id.activity_edumedia_img_lock);
		progressbar = findViewById(R.id.activity_edumedia_progressbar);
		imgbtn_paly = (ImageButton) findViewById(R.id.activity_edumedia_imgbtn_paly);
		seekbar = (SeekBar) findViewById(R.id.activity_edumedia_seekbar);
		viewpager = (ViewPager) findViewById(R.id.mediaplayer_viewpager);
		((SurfaceView) findViewById(R.id.acivity_edumedia_surface)).getHolder().addCallback(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.activity_mediaplyer_view1, null);
		View view2 = inflater.inflate(R.layout.activity_mediaplyer_view2, null);
		View view3 = inflater.inflate(R.layout.activity_mediaplyer_view3, null);
		view1_kecheng = (TextView) view1.findViewById(R.id.media_view1_kecheng);
		view1_daoshi = (TextView) view1.findViewById(R.id.media_view1_daoshi);
		view1_xiangqing = (TextView) view1.findViewById(R.id.media_view1_xiangqing);
		buy_course = view1.findViewById(R.id.buy_course);
		// The buy button sits inside a pager page, and its clicks go to this activity's onClick
		// override.
		buy_course.setOnClickListener(this);
		dirAdapter = new MediaDirAdapter(this, null, cou_id);
		dirAdapter.setOnChangePlayerClick(new MediaDirAdapter.OnChangePlayerClick() {
			@Override
			public void play(int position, String videoUrl, int buyFlag, int vip) {
				// The adapter's url and flags are not used; the row's full entry in dirList is
				// shown and played, so dirList must match the adapter's rows.
				JSONObject course = dirList.getJSONObject(position);
				showCourse(course);
				startVideo();
			}
		});
		((ListView) view2.findViewById(R.id.view2_dir)).setAdapter(dirAdapter);
		view3_listview = (ListView) view3.findViewById(R.id.media_view3_listview);
		List<View> pages = new ArrayList<View>();
		pages.add(view1);
		pages.add(view2);
		pages.add(view3);
		viewpager.setAdapter(new StudyPagerAdapter(pages));
		final RadioGroup group = (RadioGroup) findViewById(R.id.mediaplayer_group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Buttons and pages follow each other both ways; checking the button that is
				// already checked, or selecting the current page, fires no callback, so the two
				// listeners stop after one round.
				viewpager.setCurrentItem(checkedId == R.id.mediaplayer_radiobtn2 ? 1
						: checkedId == R.id.mediaplayer_radiobtn3 ? 2 : 0);
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				group.check(position == 1 ? R.id.mediaplayer_radiobtn2
						: position == 2 ? R.id.mediaplayer_radiobtn3 : R.id.mediaplayer_radiobtn1);
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only user drags cause a seek, since the clock's setProgress calls come with
				// fromUser false. The bar's max is the duration, so progress is a position in
				// milliseconds.
				if (fromUser && prepared) {
					mediaPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到播放页都重新取课程（购买后解锁）
		requestDetail();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The player is paused but not released, so coming back can resume from the same point
		// unless the reply shows a change.
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			imgbtn_paly.setImageResource(R.drawable.btn_play);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending clock messages are dropped before the release, so none of them runs against a
		// finished screen.
		uiHandler.removeCallbacksAndMessages(null);
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.mediaplayer_title_back:
			finish();
			break;
		case R.id.activity_edumedia_imgbtn_paly:
			// Before the first prepare, or after an error has released the player, this button
			// starts loading afresh.
			if (!prepared) {
				startVideo();
			} else if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				imgbtn_paly.setImageResource(R.drawable.btn_play);
			} else {
				mediaPlayer.start();
				imgbtn_paly.setImageResource(R.drawable.btn_pause);
			}
			break;
		case R.id.video_collection:
			if (sp.getString("userId", "").equals("")) {
				startIntent(LoginActivity.class, null);
			} else {
				userAction(ACTION_COLLECT, collectHandler);
			}
			break;
		case R.id.video_share:
			new SharePupWindow(this, null).showAtLocation((View) findViewById(R.id.video_share), Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buy_course) {
			Bundle bd = new Bundle();
			bd.putString("Cou_Id", cou_id);
			bd.putString("cou_name", cou_name);
			bd.putString("now_price", now_price);
			startIntent(BuyCourseActivity.class, bd);
		} else {
			super.onClick(v);
		}
	}

	private void requestDetail() {
		JSONObject info = new JSONObject(true);
		info.put("cou_id", cou_id);
		info.put("user_id", sp.getString("userId", ""));
		JSONObject request = new JSONObject(true);
		request.put("ACTION_NAME", "appBiz.courseDetail#courseDetail");
		request.put("ACTION_INFO", info);
		new WebServiceUtil(this, detailHandler).doStartWebServicerequestWebService("/zxjyService/call.nut",
				request.toJSONString(), true);
	}

	Handler detailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On failure the reply text is shown in the tips, and the current player is left as it
			// is.
			if (msg.what != 1) {
				text_tips.setVisibility(View.VISIBLE);
				text_tips.setText(msg.obj.toString());
				return;
			}
			JSONObject detail = JSONObject.parseObject(msg.obj.toString());
			dirList = detail.getJSONArray("dirList");
			dirAdapter.update(dirList);
			view3_listview.setAdapter(new VideoQuesAdapter(PlayerActivity.this, detail.getJSONArray("wtList")));
			JSONObject course = detail.getJSONObject("couInfo");
			// Compared before showCourse overwrites the fields. For example, after a purchase
			// buy_flag comes back as 1 while buyed_flag is still 0, so the video restarts
			// unlocked. When nothing has changed, a prepared video stays paused.
			boolean changed = !course.getString("file_url").equals(file_url)
					|| course.getIntValue("buy_flag") != buyed_flag;
			showCourse(course);
			if (!prepared || changed) {
				startVideo();
			}
		}
	};

	private void showCourse(JSONObject course) {
		// Every field that the lock check and the buy screen read is replaced here, so a directory
		// pick changes what isLocked and the buy button use.
		cou_id = course.getString("cou_id");
		cou_name = course.getString("cou_name");
		file_url = course.getString("file_url");
		now_price = course.getString("now_price");
		vip_flg = course.getIntValue("cou_vip");
		buyed_flag = course.getIntValue("buy_flag");
		title.setText(cou_name);
		view1_kecheng.setText(cou_name);
		view1_daoshi.setText("讲师：" + course.getString("tea_name"));
		view1_xiangqing.setText(course.getString("cou_intro"));
		dirAdapter.setMvs_Id(cou_id);
	}

	/** A VIP course, or one with a price, plays only once it is bought. */
	boolean isLocked() {
		boolean priced;
		try {
			// For example, "0" or "0.00" is free and "19.9" is priced, while null or text that is
			// not a number counts as free.
			priced = now_price != null && Double.parseDouble(now_price) > 0;
		} catch (NumberFormatException e) {
			priced = false;
		}
		// For example, a VIP course priced 0 with buy_flag 0 is locked, and the same course with
		// buy_flag 1 plays.
		return (vip_flg == 1 || priced) && buyed_flag != 1;
	}

	private void startVideo() {
		// Any earlier player is released first, even when the course turns out to be locked, so a
		// locked course does not keep the old video playing.
		releasePlayer();
		if (isLocked()) {
			img_lock.setVisibility(View.VISIBLE);
			buy_course.setVisibility(View.VISIBLE);
			text_tips.setVisibility(View.VISIBLE);
			text_tips.setText(vip_flg == 1 ? "VIP课程，购买后观看" : "付费课程，购买后观看");
			progressbar.setVisibility(View.GONE);
			return;
		}
		img_lock.setVisibility(View.GONE);
		buy_course.setVisibility(View.GONE);
		text_tips.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		mediaPlayer = new MediaPlayer();
		PlayerHelper helper = new PlayerHelper(this, uiHandler);
		mediaPlayer.setOnPreparedListener(helper);
		mediaPlayer.setOnCompletionListener(helper);
		mediaPlayer.setOnErrorListener(helper);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// If the surface is not there yet, surfaceCreated attaches it later.
		if (surfaceHolder != null) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
		try {
			mediaPlayer.setDataSource(Globals.VIDEO_HOST + file_url);
			// Preparing is asynchronous: the wait ends with a message to uiHandler, and the
			// progress bar shows until then.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// On this path prepared stays false, so pressing the play button tries again through
			// startVideo.
			progressbar.setVisibility(View.GONE);
			text_tips.setVisibility(View.VISIBLE);
			text_tips.setText("视频加载失败");
		}
	}

	private void releasePlayer() {
		// Cleared first, so the clock and the controls stop using the player at once.
		prepared = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** PlayerHelper's messages: 1 prepared, 2 completed, 3 an error; 4 is the clock. */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages still queued after releasePlayer are dropped once no player exists.
			if (mediaPlayer == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				prepared = true;
				progressbar.setVisibility(View.GONE);
				// The bar's max is the duration in milliseconds, which matches the positions the
				// clock writes.
				seekbar.setMax(mediaPlayer.getDuration());
				text_length.setText(time(mediaPlayer.getDuration()));
				mediaPlayer.start();
				imgbtn_paly.setImageResource(R.drawable.btn_pause);
				if (!sp.getString("userId", "").equals("")) {
					// A watch record is sent on each successful prepare while logged in, and its
					// reply is not handled.
					userAction(ACTION_WATCH, null);
				}
				// Starts the clock; each tick reschedules itself one second later while prepared
				// is true, so a release stops it.
				sendEmptyMessage(4);
				break;
			case 2:
				imgbtn_paly.setImageResource(R.drawable.btn_play);
				text_tips.setVisibility(View.VISIBLE);
				text_tips.setText("播放完毕");
				break;
			case 3:
				text_tips.setVisibility(View.VISIBLE);
				text_tips.setText("播放出错，请重试");
				// Releasing after an error means the next press of the play button starts loading
				// again.
				releasePlayer();
				break;
			case 4:
				if (prepared) {
					seekbar.setProgress(mediaPlayer.getCurrentPosition());
					text_time.setText(time(mediaPlayer.getCurrentPosition()));
					sendEmptyMessageDelayed(4, 1000);
				}
				break;
			}
		}
	};

	private static String time(int millis) {
		int seconds = millis / 1000;
		// For example, 125000 ms is 125 s and shows as 02:05; minutes are not wrapped into hours,
		// so 6000 s shows as 100:00.
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	private void userAction(String actionType, Handler handler) {
		JSONObject info = new JSONObject(true);
		info.put("user_id", sp.getString("userId", ""));
		info.put("obj_id", cou_id);
		info.put("action_type", actionType);
		JSONObject request = new JSONObject(true);
		request.put("ACTION_NAME", "appBiz.saveORDelUserAction#saveORDelUserAction");
		request.put("ACTION_INFO", info);
		// With no handler given, a fresh Handler receives the reply and does nothing with it.
		new WebServiceUtil(this, handler == null ? new Handler() : handler)
				.doStartWebServicerequestWebService("/zxjyService/call.nut", request.toJSONString(), true);
	}

	Handler collectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The same request both adds and removes a favourite; delFlag true is shown as a
				// removal.
				boolean removed = JSONObject.parseObject(msg.obj.toString()).getBooleanValue("delFlag");
				CustomerToast.showToast(PlayerActivity.this, removed ? "取消收藏" : "收藏成功");
			} else {
				CustomerToast.showToast(PlayerActivity.this, msg.obj.toString());
			}
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Whichever comes second, the surface or the player, attaches the display.
		surfaceHolder = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that a later startVideo does not attach a destroyed surface.
		surfaceHolder = null;
	}
}
