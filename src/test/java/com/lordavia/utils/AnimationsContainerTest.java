/*
 * Drives a non-looping animation of two frames, 100 ms each, on the main looper, whose clock moves
 * only when idleFor advances it. Each assertion therefore sees the frame shown at an exact time,
 * and stops counts the listener's calls.
 */
package com.lordavia.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.lordavia.valentineloveglobe.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationsContainerTest {

	private ImageView view;
	private AnimationsContainer animation;
	private int stops;

	@Before
	public void setUp() {
		view = new ImageView(RuntimeEnvironment.getApplication());
		animation = new AnimationsContainer(view, false);
		animation.addAllFrames(new int[] { R.drawable.bola1, R.drawable.bola2 }, 100);
		animation.setOnAnimationStoppedListener(new AnimationsContainer.OnAnimationStoppedListener() {
			public void onAnimationStopped() {
				stops++;
			}
		});
	}

	@Test
	public void runsTheFramesInOrderOnceThenCallsTheListener() {
		animation.start();
		// Runs the step posted by start: bola1 shows and the next step falls due at 100 ms.
		idleFor(0);
		assertEquals(R.drawable.bola1, frame());
		idleFor(99);
		assertEquals(R.drawable.bola1, frame());
		idleFor(1);
		assertEquals(R.drawable.bola2, frame());
		assertEquals(0, stops);
		// At 200 ms the index equals the frame count, so the run calls the listener once and posts
		// nothing more; the extra 1000 ms proves that.
		idleFor(100);
		assertEquals(1, stops);
		idleFor(1000);
		assertEquals(R.drawable.bola2, frame());
		assertEquals(1, stops);
	}

	@Test
	public void stopEndsARunWithoutCallingTheListener() {
		animation.start();
		idleFor(0);
		// Removes the step due at 100 ms, so the view keeps bola1 and the end of the run, where
		// the listener would be called, is never reached.
		animation.stop();
		idleFor(1000);
		assertEquals(R.drawable.bola1, frame());
		assertEquals(0, stops);
	}

	private int frame() {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
