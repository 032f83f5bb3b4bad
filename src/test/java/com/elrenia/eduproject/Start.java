/*
 * Finds this package's launcher activity through the package manager and builds each screen it
 * leads to with Robolectric. Because Robolectric records intents instead of starting them, the
 * loop reads getNextStartedActivity after each screen. It stops when a screen starts nothing
 * within three seconds. The last screen is laid out, drawn into a 480x800 bitmap and walked
 * depth-first to print its visible texts.
 */
package com.elrenia.eduproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenia.eduproject.activity.welcome.LoadActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import stub.backend.Backend;

/**
 * The start (README): runs the app under Robolectric from the manifest's launcher activity with
 * the backend stand-in running, follows the screens it opens (paging through the first-start
 * guide) until one stays, saves that screen as
 * target/start.png and prints its texts. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Runs the one test through JUnitCore so the class can be launched as a program; failure
	 * traces go to stderr, and the exit code is 0 only if the run succeeded.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// Started but not reset, unlike in the test classes.
		Backend.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity that answers MAIN/LAUNCHER in this package is used; an empty result
		// makes get(0) throw.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		Intent intent = launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
		Activity activity = open(intent);
		while (true) {
			Activity current = activity;
			// Each screen gets up to three seconds. A screen that finishes sooner, such as a
			// splash, ends the wait early, and Waits.until's own ten-second limit is never reached
			// because the condition turns true at three seconds.
			long end = System.currentTimeMillis() + 3000;
			Waits.until(() -> current.isFinishing() || System.currentTimeMillis() > end);
			Intent next = shadowOf(current).getNextStartedActivity();
			// The guide screen starts nothing by itself, so without this branch the loop would
			// stop on it.
			if (next == null && current instanceof LoadActivity) {
				// the first-start guide: page to its end and enter, as a person would
				ViewPager pages = (ViewPager) current.findViewById(R.id.guide_viewpager);
				// getCount() - 1 is the last page, the one that shows the enter button.
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				current.findViewById(R.id.guide_nextbutton).performClick();
				next = shadowOf(current).getNextStartedActivity();
			}
			// Nothing was started, so the current screen is the one to capture.
			if (next == null) {
				break;
			}
			activity = open(next);
		}
		View root = App.layOut(activity);
		// Drawing yields real pixels because the class runs in NATIVE graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen reached: " + activity.getClass().getName() + " (target/start.png)");
		printTexts(root);
	}

	/**
	 * The intent must name an explicit component, or getComponent() returns null here; setup()
	 * takes the activity through create, start and resume.
	 */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printTexts(View view) {
		// GONE and INVISIBLE views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
