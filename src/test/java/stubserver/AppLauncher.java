/*
 * launch starts StubServer first so the app's HTTP calls get answers. open builds each activity
 * through setup and then runs five seconds of main-looper time. follow pulls each next started
 * intent from the application shadow, waiting up to five seconds of real time for each through
 * Wait. print walks a decor view tree depth first and prints only shown TextViews with a visible
 * area, using an EditText's hint when it is empty; texts joins all texts under a tab indicator.
 * The bitmap drawn at the end is of the last activity opened.
 */
package stubserver;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaltalix.hunchelaila.NavigationActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * The start: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen=full.activity.Class]
 * Opens the screen (default MainActivity), follows the activities it starts (leaving the first-run guide by its 进入
 * button, as a user does, unless the guide is the screen asked for), prints the screen reached and saves target/screen.png. A TabActivity's
 * current tab is opened from its content intent and shown, since Robolectric doesn't embed tab content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = TabHostShadow.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		StubServer.start();
		String screen = System.getProperty("screen");
		// A value that is still an unexpanded ${...} property placeholder counts as no choice,
		// like an empty one.
		if (screen == null || screen.isEmpty() || screen.startsWith("${"))
			screen = "com.jaltalix.hunchelaila.MainActivity";
		// The empty Bundle means getIntent().getExtras() gives an empty bundle rather than null in
		// the opened screen.
		Activity a = follow(open(new Intent().setClassName(RuntimeEnvironment.getApplication(), screen)
				.putExtras(new Bundle())));
		// The pager is moved to its last page and the looper idled before the click, as a user
		// would swipe through the guide before entering.
		if (a instanceof NavigationActivity && !screen.equals(NavigationActivity.class.getName())) {
			ViewPager pager = (ViewPager) a.findViewById(R.id.navigation_viewpager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			shadowOf(getMainLooper()).idle();
			System.out.println("CLICK 进入");
			a.findViewById(R.id.navigation_page_enter).performClick();
			a = follow(a);
		}

		System.out.println("SCREEN " + a.getClass().getName());
		print(a.getWindow().getDecorView());
		if (a instanceof TabActivity) {
			TabHost tabs = ((TabActivity) a).getTabHost();
			for (int i = 0; i < tabs.getChildCount(); i++)
				System.out.println("  TAB " + i + (i == tabs.getCurrentTab() ? " (current)" : "") + ": " + texts(tabs.getChildAt(i)));
			// Taken before the tab content opens, so the dialog printed below is one shown up to
			// this point, and only if it is still showing then.
			Dialog d = ShadowDialog.getLatestDialog();
			// The current TabSpec comes through TabHostShadow, whose setCurrentTab only acts for
			// an in-range index different from the current one; getContentAsIntent gives the
			// intent the tab was built with.
			a = open(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent());
			// Three seconds of real time let the tab activity's HTTP answers arrive and be handled
			// before printing.
			Wait.idle(3);
			System.out.println("SCREEN " + a.getClass().getName() + " (current tab)");
			print(a.getWindow().getDecorView());
			if (d != null && d.isShowing()) {
				System.out.println("DIALOG");
				print(d.getWindow().getDecorView());
			}
		}
		View decor = a.getWindow().getDecorView();
		// The decor view must already have a laid-out size, since createBitmap rejects a zero
		// width or height.
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("PNG " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) throws Exception {
		System.out.println("OPEN " + intent.getComponent().getClassName());
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		// Five seconds of looper time run the new activity's posted and delayed work before anyone
		// looks for the next started activity.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		return a;
	}

	/** Opens the activities a starts, one after the other; returns the last. */
	private Activity follow(Activity a) throws Exception {
		// At most ten hops, so activities that keep starting one another cannot loop forever; the
		// last one opened is returned in either case.
		for (int hops = 0; hops < 10; hops++) {
			Intent next = nextStarted();
			if (next == null)
				break;
			a = open(next);
		}
		return a;
	}

	/** Waits (real time, the app's timers and HTTP run on threads) for the next started activity. */
	private Intent nextStarted() {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand out the intent it polled.
		// getNextStartedActivity removes what it returns, so each started intent is opened only
		// once.
		Wait.until(5, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	private String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		// Texts are joined with no separator, in depth-first order.
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private void print(View v) {
		// A hidden view ends the walk for its whole subtree, since no child of a view that isn't
		// shown is shown.
		if (!v.isShown())
			return;
		// A false getGlobalVisibleRect means the text lies clipped or scrolled out of the window,
		// so it is not printed.
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			TextView t = (TextView) v;
			String text = t.getText().toString();
			if (text.isEmpty() && v instanceof EditText && t.getHint() != null)
				text = "(" + t.getHint() + ")";
			if (!text.isEmpty())
				System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
