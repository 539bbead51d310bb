/*
 * Feeds hand-built accelerometer events straight to a ShakeDetector and counts how often it
 * reports a shake.
 */
package com.lordavia.utils;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	private int shakes;

	@Test
	public void onlyAStrongMovementIsAShake() {
		ShakeDetector detector = new ShakeDetector(new ShakeDetector.OnShakeListener() {
			public void onShake() {
				shakes++;
			}
		});
		send(detector, 0, 0, 9.81f);
		// The first reading is about 1.0 g; here sqrt(8²+8²+12²) ≈ 16.5 m/s², about 1.68 g, which
		// is still under the 2.7 g threshold.
		send(detector, 8, 8, 12);
		assertEquals(0, shakes);
		// sqrt(20²+15²+9.81²) ≈ 26.9 m/s², about 2.74 g, just crosses it.
		send(detector, 20, 15, 9.81f);
		assertEquals(1, shakes);
	}

	private static void send(ShakeDetector detector, float x, float y, float z) {
		detector.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, z }).build());
	}
}
