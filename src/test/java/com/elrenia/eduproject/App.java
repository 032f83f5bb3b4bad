package com.elrenia.eduproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrenia.eduproject.tools.Md5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the tests do as a person would: open screens, tap, wait for the backend stand-in. */
public final class App {
	private App() {
	}

	/** The app's own preferences, where LoginActivity keeps the user. */
	public static SharedPreferences edu() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("edu", Context.MODE_PRIVATE);
	}

	/** Stores a logged-in user the way LoginActivity does. */
	public static void loggedIn(String userId, String userName, String password) {
		edu().edit()
				.putString("userId", userId).putString("urserName", userName).putString("localpwd", Md5Util.getMD5Str(password))
				.putString("nickName", "小珍").putInt("score", 12).commit();
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Waits.until(() -> true);
		return activity;
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Opens the screen the activity started last, and checks that it is of the given type. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getName() + " to start, was " + next);
		}
		return open(type, next);
	}

	/** Waits until the adapter view has an adapter with at least count items. */
	public static Adapter adapterOf(View view, int count) {
		AdapterView<?> list = (AdapterView<?>) view;
		Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
		return list.getAdapter();
	}

	/** The view the adapter makes for a position, laid out in a throwaway parent. */
	public static View row(Adapter adapter, int position) {
		return adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
	}

	public static void tapItem(View view, int position) {
		AdapterView<?> list = (AdapterView<?>) view;
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position,
				list.getAdapter().getItemId(position));
		Waits.until(() -> true);
	}

	/** Lays the activity's window out at 480x800, the size of the phone the screens are drawn for. */
	public static View layOut(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return root;
	}

	/** Waits for a shown dialog that holds the view, not for whichever dialog shows first. */
	public static Dialog dialogWith(int id) {
		Waits.until(() -> shownDialogWith(id) != null);
		return shownDialogWith(id);
	}

	private static Dialog shownDialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
