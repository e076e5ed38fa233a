package com.ralbedex.myUkulele;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

// Starts myUkulele the way a phone does and drives it: touches on Osnova, the AsyncTasks run
// when settle() is called.
@RunWith(RobolectricTestRunner.class)
public abstract class App {

	final PausedExecutorService tasks = new PausedExecutorService();
	ActivityController<myUkulele> controller;
	myUkulele activity;
	private long downTime;

	@Before
	public void resetStatics() {
		// statics that outlive an activity in one process
		myUkulele.SD = false;
		myUkulele.path = "";
		myUkulele.filename = "";
	}

	@After
	public void tearDown() {
		close();
		tasks.shutdownNow();
		ShadowPausedAsyncTask.reset();
	}

	// Ends the activity, which closes its socket, timers and sound pool.
	void close() {
		if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	myUkulele start() {
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		controller = Robolectric.buildActivity(myUkulele.class).setup();
		activity = controller.get();
		settle();
		return activity;
	}

	// Runs the queued AsyncTasks (sound loading, panel slide, echo, playback) and what they post.
	void settle() {
		tasks.runAll();
		ShadowLooper.idleMainLooper();
	}

	// Leaves for another screen and comes back, as after a menu screen closes.
	void comeBack() {
		controller.pause().stop();
		controller.restart().start().resume();
		settle();
	}

	// The centre of a view in Osnova's coordinates, where the touches arrive.
	float[] at(int id) {
		View cell = activity.findViewById(id);
		int[] c = new int[2], o = new int[2];
		cell.getLocationInWindow(c);
		activity.findViewById(R.id.Osnova).getLocationInWindow(o);
		return new float[] {c[0] - o[0] + cell.getWidth() / 2f, c[1] - o[1] + cell.getHeight() / 2f};
	}

	void touch(int action, float[]... points) {
		if (action == MotionEvent.ACTION_DOWN) downTime = System.currentTimeMillis();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int p = 0; p < points.length; p++) {
			properties[p] = new MotionEvent.PointerProperties();
			properties[p].id = p;
			coords[p] = new MotionEvent.PointerCoords();
			coords[p].x = points[p][0];
			coords[p].y = points[p][1];
			coords[p].pressure = 1;
		}
		MotionEvent event = MotionEvent.obtain(downTime, System.currentTimeMillis(), action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.findViewById(R.id.Osnova).dispatchTouchEvent(event);
		event.recycle();
	}

	// A tap: down and up on one point.
	void tap(int id) {
		touch(MotionEvent.ACTION_DOWN, at(id));
		touch(MotionEvent.ACTION_UP, at(id));
	}

	static List<ShadowSoundPool.Playback> played(int sound) {
		return shadowOf(myUkulele.mSoundPool).getResourcePlaybacks(sound);
	}

	int panelMargin() {
		return ((FrameLayout.LayoutParams) activity.findViewById(R.id.Transport).getLayoutParams()).topMargin;
	}
}
