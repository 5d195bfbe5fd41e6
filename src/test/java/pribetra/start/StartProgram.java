package pribetra.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pribetra.AppStart;

/**
 * The host's part of starting the program (README: the start command): launches the manifest's
 * launcher, lets the welcome screen's timer fire, starts the screen it asked for and saves a PNG
 * of each screen under target/screens/. The phone screen is 360x640dp (xhdpi); -Dtablet=true
 * picks the tablet configuration (sw600dp, 1024x600dp landscape). Its name keeps it out of the
 * plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram
{
	@Test
	public void start()
	{
		if (Boolean.getBoolean("tablet"))
		{
			RuntimeEnvironment.setQualifiers("+sw600dp-w1024dp-h600dp-land");
		}
		else
		{
			RuntimeEnvironment.setQualifiers("+w360dp-h640dp-xhdpi");
		}
		android.content.Context context = RuntimeEnvironment.getApplication();
		Activity welcome = AppStart.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		save(welcome);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(AppStart.follow(welcome));
	}

	private static void save(Activity activity)
	{
		String name = activity.getClass().getSimpleName();
		AppStart.screenshot(activity, name);
		System.out.println("screen: " + activity.getClass().getName() + " -> target/screens/" + name + ".png");
	}
}
