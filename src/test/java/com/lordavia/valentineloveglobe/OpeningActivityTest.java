/*
 * Checks OpeningActivity's texts, its Start and other-apps buttons, its interstitial and banner
 * ads with their StartApp fallbacks, and back. Each test works on a fresh activity that has been
 * built and resumed, with its posted work already run.
 */
package com.lordavia.valentineloveglobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.startapp.android.publish.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {

	private OpeningActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(OpeningActivity.class).setup().get();
		// Runs the work posted during setup, so each test starts from a settled screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTitleDescriptionStartAndOtherApps() {
		assertEquals(activity.getString(R.string.opening_title),
				((TextView) activity.findViewById(R.id.openingTitle)).getText().toString());
		assertEquals(activity.getString(R.string.description),
				((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
		assertTrue(activity.findViewById(R.id.openingStartButton).isShown());
		assertTrue(activity.findViewById(R.id.openingOtherApps).isShown());
	}

	@Test
	public void startOpensMainThenShowsTheInterstitialOrStartAppsOnFailure() {
		activity.findViewById(R.id.openingStartButton).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Once posted work runs after Start, a dialog, the full-screen ad, must be showing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		ShadowDialog.getLatestDialog().dismiss();
		// After that dialog is dismissed, a failed Amazon interstitial must show a fallback dialog
		// at once, with no idling in between.
		activity.new AmazonInterstitialAdListener().onAdFailedToLoad(null, new AdError());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void otherAppsOpensTheMarket() {
		activity.findViewById(R.id.openingOtherApps).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.market_uri)), intent.getData());
	}

	@Test
	public void bannerSitsBelowStartAndStartAppsTakesOverOnFailure() {
		assertBannerBelowStart(AdLayout.class);
		activity.new AmazonBannerListener().onAdFailedToLoad(null, new AdError());
		shadowOf(Looper.getMainLooper()).idle();
		// After the failure and idling, the last child must be a StartApp Banner with the same id,
		// still below Start.
		assertBannerBelowStart(Banner.class);
	}

	/**
	 * Reads the last child of fondo_layout as the banner and checks its type, its id, and that its
	 * top is not above the bottom of Start.
	 */
	private void assertBannerBelowStart(Class<? extends View> type) {
		ViewGroup layout = activity.findViewById(R.id.fondo_layout);
		View banner = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(type.isInstance(banner));
		assertEquals(R.id.banner_id_opening, banner.getId());
		assertTrue(activity.findViewById(R.id.openingStartButton).getBottom() <= banner.getTop());
	}

	@Test
	public void backClosesTheScreen() {
		activity.onBackPressed();
		// isFinishing is true once finish has been called, so back must close the screen.
		assertTrue(activity.isFinishing());
	}
}
