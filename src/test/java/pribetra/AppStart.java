package pribetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pribetra.nvms.baseuikit.DeviceManagerDatasStorageFile;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.system.InViewApplication;

/**
 * Test helper: starts the program as the host does (the manifest's launcher, the welcome screen's
 * one-second timer), follows the screens it starts, waits for work handed to threads, and saves
 * screens as PNG under target/screens/.
 */
public final class AppStart
{
	private AppStart()
	{
	}

	/** The launcher, then the screen the welcome screen opens (the device list). */
	public static Activity startPhone()
	{
		return startFromLauncher();
	}

	/** The same in the tablet configuration (sw600dp, landscape): the live wall. */
	public static Activity startTablet()
	{
		RuntimeEnvironment.setQualifiers("+sw600dp-w1024dp-h600dp-land");
		return startFromLauncher();
	}

	private static Activity startFromLauncher()
	{
		Context context = RuntimeEnvironment.getApplication();
		Activity welcome = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return follow(welcome);
	}

	/** Starts another of the manifest's launcher entries (MAIN/LAUNCHER), the one of that screen. */
	public static Activity startLauncher(Class<? extends Activity> screen)
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0))
		{
			if (info.activityInfo.name.equals(screen.getName()))
			{
				return launch(intent.setClassName(context, info.activityInfo.name));
			}
		}
		throw new IllegalStateException(screen.getSimpleName() + " has no launcher entry");
	}

	/** Starts the activity an intent names, up to resumed and visible. */
	public static Activity launch(Intent intent)
	{
		try
		{
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			idle();
			return activity;
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Starts the screen that {@code from} started last (with or without a result asked for). */
	public static Activity follow(Activity from)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
		{
			throw new IllegalStateException(from.getClass().getSimpleName() + " started no activity");
		}
		return launch(intent);
	}

	/** Ends a screen that finished itself as the host does (pause, stop, destroy) and hands its result to {@code caller}. */
	public static void back(Activity caller, Activity finished)
	{
		android.app.Instrumentation instrumentation = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(finished);
		instrumentation.callActivityOnStop(finished);
		instrumentation.callActivityOnDestroy(finished);
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	/** Stores a device in DeviceManager.txt through the app's own storage, as an earlier add would have. */
	public static PribetraDeviceBaseInfo storeDevice(String ip, String id, String name, int type, String user, String password)
	{
		PribetraDeviceBaseInfo info = new PribetraDeviceBaseInfo();
		info.setDeviceIP(ip);
		info.setDevicePort(30001);
		info.setDeviceId(id);
		info.setDeviceName(name);
		info.setDeviceType(type);
		info.setUserID(user);
		info.setPassword(password);
		DeviceManagerDatasStorageFile.getInstance(RuntimeEnvironment.getApplication()).addDevice(info);
		return info;
	}

	/** Stops the app's 4 s device polling through its own flag and waits for the thread to end. */
	public static void stopPolling()
	{
		InViewApplication app = (InViewApplication) RuntimeEnvironment.getApplication();
		Thread thread = app.getCaptureDeviceListThread();
		app.setStopCaptureDeviceListFlag(true);
		if (thread != null)
		{
			thread.interrupt();
			try
			{
				thread.join(5000);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper (and lets threads run) until the condition holds; fails after 20 s. */
	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (true)
		{
			idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("condition not met within 20 s");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Runs the tap, with what it hands to the main looper, while another thread holds the
	 * stand-in's devices for 2 s, as a device that is slow to answer; fails if the tap waited for
	 * them.
	 */
	public static void tapWhileTheDeviceIsSlow(Runnable tap) throws InterruptedException
	{
		java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
		java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
		new Thread(() -> {
			synchronized (pribetra.sdkstub.StandIn.class)
			{
				held.countDown();
				try
				{
					Thread.sleep(2000);
				}
				catch (InterruptedException e)
				{
				}
				answered.set(true);
			}
		}).start();
		held.await();
		tap.run();
		if (answered.get())
		{
			throw new AssertionError("the tap waited for the device");
		}
	}

	/** The views of that class the screen shows (code-built ones included), in layout order. */
	public static <T extends View> java.util.List<T> find(Activity activity, Class<T> type)
	{
		java.util.List<T> list = new java.util.ArrayList<T>();
		java.util.ArrayDeque<View> stack = new java.util.ArrayDeque<View>();
		stack.push(activity.getWindow().getDecorView());
		while (!stack.isEmpty())
		{
			View view = stack.pop();
			if (type.isInstance(view))
			{
				list.add(type.cast(view));
			}
			for (int i = view instanceof android.view.ViewGroup ? ((android.view.ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--)
			{
				stack.push(((android.view.ViewGroup) view).getChildAt(i));
			}
		}
		return list;
	}

	/** A finger put down on the seek bar away from its thumb, moved to that fraction of its width and lifted. */
	public static void drag(android.widget.SeekBar bar, float fraction)
	{
		int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float x = bar.getPaddingLeft() + width * fraction;
		float xDown = bar.getThumb().getBounds().centerX() < width / 2 ? bar.getWidth() - 1 : 0;
		float y = bar.getHeight() / 2f;
		// a position report a player already queued would move the thumb back after the lift
		idle();
		long t = android.os.SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, xDown, y, 0));
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Saves what the activity shows as target/screens/NAME.png (real pictures with GraphicsMode NATIVE). */
	public static File screenshot(Activity activity, String name)
	{
		return screenshot(activity.getWindow().getDecorView(), name);
	}

	/** The same for one view, e.g. a dialog's window: dialog.getWindow().getDecorView(). */
	public static File screenshot(View view, String name)
	{
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (java.io.IOException e)
		{
			throw new IllegalStateException(e);
		}
		return file;
	}
}
