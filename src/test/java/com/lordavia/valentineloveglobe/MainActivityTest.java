/*
 * Exercises MainActivity on Robolectric: music, the sound button, the shake-driven ball, picking a
 * picture, the wallpaper and screenshot dialogs, and the move from the Amazon banner to the
 * StartApp one. Each test builds and resumes a fresh activity with an accelerometer registered. It
 * then drives the activity with clicks, dialog answers, sensor events and lifecycle calls, and
 * advances the paused main looper by hand, so delayed work runs only when idleFor allows.
 */
package com.lordavia.valentineloveglobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.startapp.android.publish.banner.Banner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Sensor accelerometer;

	@Before
	public void setUp() {
		// Gives every media source a 2000 ms duration and no preparation delay, so the activity's
		// player can be prepared and started on the host.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is registered before the activity is built, so it already exists when the
		// activity's create and resume steps run.
		shadowOf(sensorManager()).addSensor(accelerometer);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Runs any task posted during setup that is due now.
		idleFor(0);
	}

	@Test
	public void musicLoopsMutesOnPauseAndStopsOnBack() {
		// mPlayer is private, so it is read by reflection; the field name must match the
		// activity's.
		MediaPlayer player = ReflectionHelpers.getField(activity, "mPlayer");
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// Pausing is expected to mute at volume 0 rather than stop, resuming to restore volume 1,
		// and back to stop the player.
		controller.pause();
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
		controller.resume();
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
		activity.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
	}

	@Test
	public void soundButtonMutesAndUnmutes() {
		MediaPlayer player = ReflectionHelpers.getField(activity, "mPlayer");
		ImageView sound = activity.findViewById(R.id.btnSound);
		sound.performClick();
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
		assertEquals(R.drawable.altavozoff, shadowOf(sound.getDrawable()).getCreatedFromResId());
		// A pause and resume while muted must not bring the sound back.
		controller.pause().resume();
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
		sound.performClick();
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
		assertEquals(R.drawable.altavoz, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shakeRunsTheBallOnceAndDropsShakesMeanwhile() {
		View text = activity.findViewById(R.id.tvShake);
		ImageView ball = activity.findViewById(R.id.imgRecuadro);
		// A reading of (30, 10, 9.8) is about 3.38 g, over the detector's 2.7 g threshold.
		shake();
		assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(View.INVISIBLE, text.getVisibility());
		idleFor(5000);
		assertEquals(R.drawable.bola5, shadowOf(ball.getDrawable()).getCreatedFromResId());
		// A second shake during the run must be dropped: right after it, the ball still shows
		// bola5 and has not restarted.
		shake();
		idleFor(0);
		assertEquals(R.drawable.bola5, shadowOf(ball.getDrawable()).getCreatedFromResId());
		// At 13 s after the first shake the ball is back on bola0 but the hint stays hidden; it
		// returns by 14 s, and a new shake hides it again.
		idleFor(8000);
		assertEquals(R.drawable.bola0, shadowOf(ball.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, text.getVisibility());
		idleFor(1000);
		assertEquals(View.VISIBLE, text.getVisibility());
		shake();
		assertEquals(View.INVISIBLE, text.getVisibility());
	}

	@Test
	public void pickedPictureShowsInsideTheBallAndNoDataChangesNothing() {
		activity.findViewById(R.id.btnPic).performClick();
		// The started intent is only recorded, and receiveResult below answers that same intent.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		ImageView picture = activity.findViewById(R.id.imgView);
		View face = activity.findViewById(R.id.imgCara);

		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(picture.getDrawable());
		assertEquals(View.VISIBLE, face.getVisibility());

		Uri uri = Uri.parse("content://media/external/images/media/1");
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The PNG is twice the screen height on each side, so the image must be scaled down. With
		// a height of 800 px, the 1600 px image shows 800 px wide, the ball becomes 400 px square
		// and the picture 240 px square.
		Bitmap.createBitmap(2 * height, 2 * height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(height, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		View ball = activity.findViewById(R.id.imgRecuadro);
		assertEquals(Math.round(height * 0.5), ball.getLayoutParams().width);
		assertEquals(Math.round(height * 0.5), ball.getLayoutParams().height);
		assertEquals(Math.round(height * 0.3), picture.getLayoutParams().width);
		assertEquals(Math.round(height * 0.3), picture.getLayoutParams().height);
		assertEquals(View.INVISIBLE, face.getVisibility());
	}

	/**
	 * Native graphics mode makes drawing produce real pixels, which the wallpaper comparisons
	 * need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wallpaperOkSetsTheScreenWithoutButtonsOrBannerAndCancelSetsNone() {
		activity.findViewById(R.id.btnFondo).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		Bitmap wallpaper = setWallpaper();
		View banner = activity.findViewById(R.id.banner_id_names);
		assertTrue(banner instanceof AdLayout);
		// Pixel (1, 1) is taken as background. Banner and button centres that match it mean
		// neither was drawn into the wallpaper, and the isShown checks show they come back
		// afterwards.
		assertEquals(wallpaper.getPixel(1, 1), pixelAt(wallpaper, banner));
		assertEquals(wallpaper.getPixel(1, 1), pixelAt(wallpaper, activity.findViewById(R.id.btnPic)));
		assertTrue(banner.isShown());
		assertTrue(activity.findViewById(R.id.btnPic).isShown());
		assertTrue(activity.findViewById(R.id.tvShake).isShown());
	}

	@Test
	public void saveOkWritesTheScreenshotAndAddsItToTheGallery() {
		activity.findViewById(R.id.btnSave).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// The screenshot must land in the external storage root and be inserted into the media
		// store, and the button row must show again afterwards.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "screenshot.png").length() > 0);
		assertFalse(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		assertTrue(activity.findViewById(R.id.LinearLayout1).isShown());
	}

	@Test
	public void bannerSitsBelowTheButtonsAndStartAppsTakesOverOnFailure() {
		View buttons = activity.findViewById(R.id.LinearLayout1);
		assertTrue(buttons.getBottom() <= activity.findViewById(R.id.banner_id_names).getTop());
		ViewGroup layout = activity.findViewById(R.id.main_layout);
		// AmazonBannerListener is an inner class, so it is created on the activity; the failure is
		// simulated with no ad and an empty AdError.
		activity.new AmazonBannerListener().onAdFailedToLoad(null, new AdError());
		idleFor(0);
		// The StartApp banner is expected as the last child, taking the Amazon banner's id and its
		// place below the buttons.
		View banner = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(banner instanceof Banner);
		assertEquals(R.id.banner_id_names, banner.getId());
		assertTrue(buttons.getBottom() <= banner.getTop());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dialogsHideAndShowTheStartAppBannerWhenInUse() {
		ViewGroup layout = activity.findViewById(R.id.main_layout);
		layout.removeView(activity.findViewById(R.id.banner_id_names)); // as if Amazon had no ad
		activity.new AmazonBannerListener().onAdFailedToLoad(null, new AdError());
		idleFor(0);
		// With the Amazon view removed, the lookup by id can only find the StartApp banner.
		View banner = activity.findViewById(R.id.banner_id_names);
		assertTrue(banner instanceof Banner);
		Bitmap wallpaper = setWallpaper();
		assertEquals(wallpaper.getPixel(1, 1), pixelAt(wallpaper, banner));
		assertTrue(banner.isShown());
	}

	/**
	 * Answers the wallpaper dialog positively and returns what the shadow recorded as the system
	 * wallpaper.
	 */
	private Bitmap setWallpaper() {
		activity.findViewById(R.id.btnFondo).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	/**
	 * Clicks a button of the latest alert dialog, then runs the work that the click posted for
	 * now.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idleFor(0);
	}

	/**
	 * getLocationInWindow gives the view's top-left in window coordinates, so the bitmap is read
	 * at the view's centre; this assumes the bitmap covers the window from its origin.
	 */
	private static int pixelAt(Bitmap bitmap, View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return bitmap.getPixel(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
	}

	/**
	 * Reaches the activity only if it registered a listener for the accelerometer added in setUp.
	 */
	private void shake() {
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 30, 10, 9.8f }).build());
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Advances the paused main looper by ms and runs each task that falls due, in time order; 0
	 * runs only the tasks due now.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
