package com.ralbedex.myUkulele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

// Starts myUkulele the way a phone does and drives it: touches on Osnova, the AsyncTasks run
// when settle() is called.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingSoundPool.class)
public abstract class App {

	final PausedExecutorService tasks = new PausedExecutorService();
	ActivityController<myUkulele> controller;
	myUkulele activity;
	float pressure = 1;
	private long downTime;
	private Sensor accelerometer;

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

	void start() {
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		controller = Robolectric.buildActivity(myUkulele.class).setup();
		activity = controller.get();
		settle();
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

	// Clicks the menu item (0: the button was pressed) and starts the screen that the app asked for.
	<T extends Activity> T open(int item, Class<T> screen) {
		if (item != 0) assertTrue(shadowOf(activity).clickMenuItem(item));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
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
			coords[p].pressure = pressure;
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

	// The pitch ratio n semitones up, as the app's Note table holds it untilted.
	static float note(int semitones) {
		return myUkulele.Note_Backup[semitones];
	}

	static List<ShadowSoundPool.Playback> played(int sound) {
		return pool().getResourcePlaybacks(sound);
	}

	static RecordingSoundPool pool() {
		return (RecordingSoundPool) shadowOf(myUkulele.mSoundPool);
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	void addAccelerometer() {
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
	}

	void tilt(float x, float y) {
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {x, y, 0}).setTimestamp(1).build());
	}

	// A socket on port 9000 of this machine, which the app's broadcast address points to: the
	// network 127.0.0.1 with netmask 255.255.255.255.
	static DatagramSocket midiReceiver() throws Exception {
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0xFFFFFFFF;
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		DatagramSocket socket = new DatagramSocket(9000, InetAddress.getLoopbackAddress());
		socket.setSoTimeout(3000);
		return socket;
	}

	static byte[] receive(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[3], 3);
		socket.receive(packet);
		return packet.getData();
	}

	int panelMargin() {
		return ((FrameLayout.LayoutParams) activity.findViewById(R.id.Transport).getLayoutParams()).topMargin;
	}
}
