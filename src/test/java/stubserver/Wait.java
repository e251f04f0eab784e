package stubserver;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** HTTP answers arrive on other threads: idle the main looper (its clock moving with real time) while waiting. */
public class Wait {

	/** Idles until cond holds or seconds of real time pass; returns cond's last value. */
	public static boolean until(double seconds, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (true) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Idles for seconds of real time. */
	public static void idle(double seconds) {
		until(seconds, () -> false);
	}
}
