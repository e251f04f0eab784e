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

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The start: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen=full.activity.Class]
 * Opens the screen (default MainActivity), follows the activities it starts, prints the screen reached and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		StubServer.start();
		String screen = System.getProperty("screen");
		if (screen == null || screen.isEmpty() || screen.startsWith("${"))
			screen = "com.jaltalix.hunchelaila.MainActivity";
		Activity a = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), screen));
		for (int hops = 0; hops < 10; hops++) {
			Intent next = nextStarted();
			if (next == null)
				break;
			a = open(next);
		}

		System.out.println("SCREEN " + a.getClass().getName());
		View decor = a.getWindow().getDecorView();
		print(decor);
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
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		return a;
	}

	/** Waits (real time, the app's timers and HTTP run on threads) for the next started activity. */
	private Intent nextStarted() {
		Intent[] next = new Intent[1];
		Wait.until(5, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	private void print(View v) {
		if (!v.isShown())
			return;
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
