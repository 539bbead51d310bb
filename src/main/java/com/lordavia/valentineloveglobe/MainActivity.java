/*
 * This activity plays a looping audio track, shows a globe image that runs a frame animation when
 * the phone is shaken, lets the user place a gallery photo inside the globe, and captures the
 * screen to set as wallpaper or save as a PNG. Shake detection is registered in onResume and
 * removed in onPause, and the animation's stop callback re-arms it through the shared
 * animationEnabled flag. An Amazon banner is requested in onCreate; if it fails, a StartApp banner
 * replaces it and publi becomes 1, which tells the screenshot handlers which banner to hide.
 * Pausing only mutes the player; back and destroy stop it.
 */
package com.lordavia.valentineloveglobe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.lordavia.utils.AnimationsContainer;
import com.lordavia.utils.ShakeDetector;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

	/**
	 * Bound to this activity; its onResume and onPause are forwarded from the activity's own, and
	 * the interstitial listener falls back to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	private Banner startAppBanner;

	/**
	 * 0 while the Amazon banner is in use, 1 once the Amazon load has failed and a StartApp banner
	 * was created; both dialog OK handlers branch on it.
	 */
	private int publi;
	private static final int BOLA_ANIMATION_INTERVAL = 1000;
	/**
	 * Handed to AnimationsContainer together with BOLA_ANIMATION_INTERVAL; the list holds 14
	 * entries and ends on bola0, the same image it starts with.
	 */
	public static final int[] BOLA_IMAGEN = new int[] { R.drawable.bola0,
			R.drawable.bola1, R.drawable.bola2, R.drawable.bola3,
			R.drawable.bola4, R.drawable.bola5, R.drawable.bola6,
			R.drawable.bola7, R.drawable.bola8, R.drawable.bola9,
			R.drawable.bola10, R.drawable.bola11, R.drawable.bola12,
			R.drawable.bola0, };

	/**
	 * True means a shake may start the animation; onShake clears it, and the stop listener and
	 * onResume set it again, so shakes during a running animation are ignored.
	 */
	private boolean animationEnabled;

	private AnimationsContainer animationsContainer;
	private MediaPlayer mPlayer;
	private LinearLayout linearBotones;
	private RelativeLayout mainRelativeLayout;
	private RelativeLayout.LayoutParams bannerParameters;
	private RelativeLayout.LayoutParams buttonParameters;
	private static final String LOG_TAG = "FA";
	/**
	 * 0 means sound on, 1 means muted by the sound button; onResume reads it so that resuming does
	 * not undo a user mute.
	 */
	private int btnStatus;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private ShakeDetector mShakeDetector;
	private Button btnScan;
	private ImageButton btnFondo;
	private ImageButton btnSave;
	private ImageButton btnSound;
	private TextView tvShake;
	private static int SELECT_PICTURE = 2;
	private ImageButton btnPic;
	private ImageView aImageView, imagen, oso, bola;
	private AdLayout amazonAdBanner;
	private InterstitialAd amazonInterstitial;
	private AdLayout adView;
	private static final int DIALOGO_MENSAJE = 1;
	private static final int DIALOGO_GUARDAR = 2;
	private AlertDialog.Builder ventana;
	int alto;
	double altoProporcional = alto * 0.6;
	double anchoProporcional = alto * 0.6;
	int roundedValue = (int) Math.round(altoProporcional);
	int roundedValueAncho = (int) Math.round(anchoProporcional);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Start unmuted and assume the Amazon banner until its listener reports a failure.
		btnStatus = 0;
		publi = 0;
		mPlayer = MediaPlayer.create(this, R.raw.love);
		reproducirAudio();

		tvShake = (TextView) findViewById(R.id.tvShake);

		linearBotones = (LinearLayout) findViewById(R.id.LinearLayout1);
		mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_layout);

		btnFondo = (ImageButton) findViewById(R.id.btnFondo);
		btnSave = (ImageButton) findViewById(R.id.btnSave);

		// showDialog passes the id to onCreateDialog, which builds the matching confirmation
		// dialog.
		btnFondo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOGO_MENSAJE);
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOGO_GUARDAR);
			}
		});

		btnSound = (ImageButton) findViewById(R.id.btnSound);

		btnSound.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Toggles between full volume and silence; the player keeps running either way, so
				// unmuting resumes at the current position.
				if (btnStatus == 0) {
					btnSound.setImageResource(R.drawable.altavozoff);
					mPlayer.setVolume(0, 0);
					btnStatus = 1;
				} else {
					btnSound.setImageResource(R.drawable.altavoz);
					mPlayer.setVolume(1, 1);
					btnStatus = 0;
				}
			}

		});

		animationEnabled = true;
		// Both fields point at the same imgRecuadro view; the animation draws on it and the stop
		// listener makes it visible again.
		aImageView = (ImageView) findViewById(R.id.imgRecuadro);
		bola = (ImageView) findViewById(R.id.imgRecuadro);

		animationsContainer = new AnimationsContainer(aImageView, false);
		animationsContainer.addAllFrames(BOLA_IMAGEN, BOLA_ANIMATION_INTERVAL);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Acts only while animationEnabled is true: vibrates for 500 ms, hides the shake prompt
		// and starts the animation.
		mShakeDetector = new ShakeDetector(new ShakeDetector.OnShakeListener() {

			public void onShake() {
				if (animationEnabled) {
					Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					v.vibrate(500);
					animationEnabled = false;
					tvShake.setVisibility(View.INVISIBLE);
					animationsContainer.start();
				}
			}

		});

		animationsContainer
				.setOnAnimationStoppedListener(new AnimationsContainer.OnAnimationStoppedListener() {
					@Override
					public void onAnimationStopped() {
						animationEnabled = true;
						bola.setVisibility(View.VISIBLE);
						tvShake.setVisibility(View.VISIBLE);
					}
				});

		btnPic = (ImageButton) findViewById(R.id.btnPic);

		btnPic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The picked image comes back to onActivityResult under SELECT_PICTURE.
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});

		// Shared by whichever banner ends up shown: full width, pinned to the bottom of the main
		// layout.
		bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		buttonParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Both the Amazon and the StartApp banner are given banner_id_names, so the buttons sit
		// above either.
		buttonParameters.addRule(RelativeLayout.ABOVE, R.id.banner_id_names);
		buttonParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Keeps the button row a resource-defined distance above the banner.
		buttonParameters.bottomMargin = ((int) getResources().getDimension(
				R.dimen.ad_button_margin));

		// The banner is not added to the layout here; AmazonBannerListener adds it only after an
		// ad has loaded.
		amazonAdBanner = new AdLayout(this);
		amazonAdBanner.setId(R.id.banner_id_names);
		amazonAdBanner.setListener(new AmazonBannerListener());
		amazonAdBanner.setLayoutParams(bannerParameters);

		this.loadBannerAd();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		imagen = (ImageView) findViewById(R.id.imgView);

		// A cancelled pick delivers no data, so nothing is decoded in that case.
		if (requestCode == SELECT_PICTURE && data != null) {
			Uri selectedImage = data.getData();

			InputStream is;
			try {
				// A first pass reads only the picture's size, so that a large photo is decoded at
				// the largest power-of-two fraction that still covers the screen height.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				is = getContentResolver().openInputStream(selectedImage);
				BitmapFactory.decodeStream(is, null, options);
				is.close();
				// Worked example: a 4000x3000 photo on a 1920-pixel-high screen gives 4000/2 =
				// 2000 >= 1920, so inSampleSize becomes 2; then 4000/4 = 1000 < 1920 stops the
				// loop, and the photo decodes at 2000x1500.
				options.inSampleSize = 1;
				while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= getResources()
						.getDisplayMetrics().heightPixels) {
					options.inSampleSize *= 2;
				}
				// The first stream was consumed and closed by the bounds pass, so the image is
				// opened again for the real decode.
				options.inJustDecodeBounds = false;
				is = getContentResolver().openInputStream(selectedImage);
				BufferedInputStream bis = new BufferedInputStream(is);
				Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
				bis.close();

				ImageView iv = (ImageView) findViewById(R.id.imgView);

				iv.setImageBitmap(bitmap);
				bola = (ImageView) findViewById(R.id.imgRecuadro);
				oso = (ImageView) findViewById(R.id.imgCara);

				DisplayMetrics displaymetrics = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay()
						.getMetrics(displaymetrics);
				// Local variables here shadow the fields of the same names; the sizes come from
				// the current display height.
				int alto = displaymetrics.heightPixels;

				// Example: a height of 1920 gives a 960x960 globe frame, and the 0.30 factor below
				// gives a 576x576 photo inside it.
				double altoProporcional = alto * 0.5;
				double anchoProporcional = alto * 0.5;

				int roundedValue = (int) Math.round(altoProporcional);
				int roundedValueAncho = (int) Math.round(anchoProporcional);

				double altoProporcionalF = alto * 0.30;
				double anchoProporcionalF = alto * 0.30;

				int roundedValueF = (int) Math.round(altoProporcionalF);
				int roundedValueAnchoF = (int) Math.round(anchoProporcionalF);

				bola.getLayoutParams().height = roundedValue;
				bola.getLayoutParams().width = roundedValueAncho;

				// The imgCara view is hidden once a photo is placed and is not made visible again
				// in this class.
				oso.setVisibility(View.INVISIBLE);

				imagen.getLayoutParams().height = roundedValueF;
				imagen.getLayoutParams().width = roundedValueAnchoF;

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * This method start the music player
	 */
	private void reproducirAudio() {
		try {
			// Failures are only printed, and start is still called afterwards.
			mPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mPlayer.start();
		// Looping keeps the track repeating until stopAudio or release.
		mPlayer.setLooping(true);

	}

	/**
	 * This method stops the music player
	 */
	private void stopAudio() {
		try {
			// stop throws IllegalStateException when the player is in a state that cannot be
			// stopped; it is caught so back and destroy continue.
			mPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each case builds and shows its dialog directly through the builder, and the method
		// returns null in every case.
		switch (id) {
		case DIALOGO_MENSAJE:
			ventana = new AlertDialog.Builder(this);
			ventana.setTitle(R.string.title_dialog);
			ventana.setMessage(R.string.dialgo_guardar);
			ventana.setIcon(android.R.drawable.ic_dialog_info);
			ventana.setCancelable(false);
			ventana.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					// The prompt, the buttons and the active banner are hidden so the capture
					// shows only the background, globe and photo, then restored after the capture.
					tvShake.setVisibility(View.INVISIBLE);
					linearBotones.setVisibility(View.INVISIBLE);

					// Amazon's AdLayout is hidden by visibility, while the StartApp banner has its
					// own hide and show calls.
					if (publi == 0) {
						amazonAdBanner.setVisibility(View.INVISIBLE);
					} else {
						startAppBanner.hideBanner();
					}

					Bitmap bitmap = takeScreenshot();
					// The returned manager is not kept; the wallpaper is set through the Context's
					// setWallpaper.
					WallpaperManager.getInstance(getApplicationContext());
					try {
						getApplicationContext().setWallpaper(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}

					tvShake.setVisibility(View.VISIBLE);
					linearBotones.setVisibility(View.VISIBLE);
					if (publi == 0) {
						amazonAdBanner.setVisibility(View.VISIBLE);
					} else {
						startAppBanner.showBanner();
					}
					// Cancel closes the dialog after the capture and the restore have finished.
					dialog.cancel();
				}

			});
			ventana.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}

			});
			ventana.show();
			break;
		case DIALOGO_GUARDAR:
			ventana = new AlertDialog.Builder(this);
			ventana.setTitle(R.string.title_guardar);
			ventana.setMessage(R.string.dialgo);
			ventana.setIcon(android.R.drawable.ic_dialog_info);
			ventana.setCancelable(false);
			ventana.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Same hide, capture and restore order as the wallpaper dialog, but the
					// capture is written to storage instead.
					tvShake.setVisibility(View.INVISIBLE);
					linearBotones.setVisibility(View.INVISIBLE);
					if (publi == 0) {
						amazonAdBanner.setVisibility(View.INVISIBLE);
					} else {
						startAppBanner.hideBanner();
					}

					Bitmap bitmap = takeScreenshot();
					takeScreenshot();
					saveBitmap(bitmap);
					tvShake.setVisibility(View.VISIBLE);
					if (publi == 0) {
						amazonAdBanner.setVisibility(View.VISIBLE);
					} else {
						startAppBanner.showBanner();
					}

					linearBotones.setVisibility(View.VISIBLE);

					dialog.cancel();
				}

			});
			ventana.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}

			});

			ventana.show();
			break;

		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
		// Pausing mutes the player instead of stopping it, and resuming sets full volume again
		// unless the sound button has muted it; the player only stops on back or destroy.
		if (btnStatus == 0) {
			mPlayer.setVolume(1, 1);
		}
		mPlayer.setLooping(true);
		// The shake listener is only registered while the activity is in the foreground, paired
		// with the unregister in onPause.
		mSensorManager.registerListener(mShakeDetector, mAccelerometer,
				SensorManager.SENSOR_DELAY_UI);
		animationEnabled = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The animation and player are stopped before release, since the player cannot be used
		// after release.
		animationsContainer.stop();
		stopAudio();
		mPlayer.release();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
		// Stopping the animation here does not reset animationEnabled; onResume sets it to true
		// again.
		animationsContainer.stop();
		mSensorManager.unregisterListener(mShakeDetector);
		// Muting instead of stopping lets the same player continue from its position on resume.
		mPlayer.setVolume(0, 0);
	}

	@Override
	public void onBackPressed() {
		// Stops the track right away, without waiting for onDestroy.
		super.onBackPressed();
		stopAudio();
	}

	public Bitmap takeScreenshot() {
		// The root view includes every overlay on screen, which is why callers hide the prompt,
		// buttons and banner first.
		View v1 = findViewById(android.R.id.content).getRootView();
		// The drawing cache stays enabled after the capture; the cached bitmap of the view is
		// returned.
		v1.setDrawingCacheEnabled(true);
		return v1.getDrawingCache();
	}

	public void saveBitmap(Bitmap bitmap) {
		// Always the same file name in the external storage root, so each save replaces the
		// previous file.
		File imagePath = new File(
				Environment.getExternalStorageDirectory() + "/screenshot.png");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

			// A second copy is added to the media store with title "Foto" and description "Fondo",
			// so it appears in the gallery.
			MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, "Foto", "Fondo");

		} catch (FileNotFoundException e) {
			// Both failures are logged under the "GREC" tag and the media store insert is skipped.
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}
	}

	/**
	 * This method loads a Banner Ad from the Amazon
	 */
	public void loadBannerAd() {
		/*
		 * This call to the loadAd method on our AdLayout view is what causes
		 * our Ad SDK to actually fetch an Ad. AmazonBannerListener reports
		 * whether the attempt to fetch an Ad failed or succeeded.
		 */
		final AdTargetingOptions adOptions = new AdTargetingOptions();
		// Geolocation targeting is turned on for every banner request.
		adOptions.enableGeoLocation(true);

		amazonAdBanner.loadAd(adOptions);
	}

	private void loadInterstitialAd() {
		/** This call is used to load the created interstitial ad */
		amazonInterstitial.loadAd();
	}

	private void showInterstitialAd() {

		/**
		 * This call is used to show the interstitial ad to the user.
		 */
		amazonInterstitial.showAd();

	}

	/**
	 * This listener gets called when we attempt to load a Banner Ad. If it
	 * fails, a StartApp banner is used instead.
	 */
	class AmazonBannerListener extends DefaultAdListener {
		/**
		 * The button row is moved above the banner only once the banner is in the layout, since
		 * the ABOVE rule needs it.
		 */
		@Override
		public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
			mainRelativeLayout.addView(amazonAdBanner);
			linearBotones.setLayoutParams(buttonParameters);
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
			// From here on the dialog handlers hide and show the StartApp banner instead of the
			// Amazon one.
			publi = 1;

			// Given the same id as the Amazon banner so that buttonParameters' ABOVE rule finds
			// it; it is added to the layout in onReceiveAd.
			startAppBanner = new Banner(MainActivity.this);
			startAppBanner.setId(R.id.banner_id_names);
			startAppBanner.setBannerListener(new BannerListener() {
				@Override
				public void onReceiveAd(View arg0) {
					mainRelativeLayout.addView(startAppBanner);
					linearBotones.setLayoutParams(buttonParameters);
				}

				// A failed StartApp banner is ignored, leaving the screen without a banner.
				public void onFailedToReceiveAd(View arg0) {

				}

				public void onClick(View arg0) {

				}
			});
			startAppBanner.setLayoutParams(bannerParameters);
		}

		@Override
		public void onAdExpanded(final Ad ad) {
		}

		@Override
		public void onAdCollapsed(final Ad ad) {
		}
	}

	/**
	 * This listener gets called when we attempt to load an Interstitial Ad.
	 * If it fails, a StartApp ad is shown instead.
	 */
	class AmazonInterstitialAdListener extends DefaultAdListener {
		@Override
		public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
			// Shows the interstitial as soon as it has loaded.
			showInterstitialAd();
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
			// Shows the StartApp ad, then requests the next one.
			startAppAd.showAd(); // show the ad
			startAppAd.loadAd();
		}

		@Override
		public void onAdExpanded(final Ad ad) {
		}

		@Override
		public void onAdCollapsed(final Ad ad) {
		}
	}

}
