package com.ralbedex.myUkulele;

import android.media.SoundPool;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

// Robolectric's SoundPool shadow, which records the sounds played, plus the stream calls that
// change a sound once it plays: rates, volumes and stops, each as {stream, value...}. Streams get
// ids of their own, as on a phone.
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {

	final List<float[]> rates = new CopyOnWriteArrayList<>();
	final List<float[]> volumes = new CopyOnWriteArrayList<>();
	final List<Integer> stopped = new CopyOnWriteArrayList<>();
	private final AtomicInteger streams = new AtomicInteger();

	@Implementation
	@Override
	protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
		super._play(soundId, left, right, priority, loop, rate);
		return streams.incrementAndGet();
	}

	// The stream that the last sound played on.
	int streams() {
		return streams.get();
	}

	@Implementation
	protected void setRate(int stream, float rate) {
		rates.add(new float[] {stream, rate});
	}

	@Implementation
	protected void setVolume(int stream, float left, float right) {
		volumes.add(new float[] {stream, left, right});
	}

	@Implementation
	protected void stop(int stream) {
		stopped.add(stream);
	}
}
