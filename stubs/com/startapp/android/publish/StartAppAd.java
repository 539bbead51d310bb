// Stand-in for StartApp's ad SDK, which no registry serves: asks no network; its full-screen ad is
// a plain dialog with the word "Ad".
package com.startapp.android.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {

	private final Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public static void init(Context context, String developerId, String appId) {
	}

	/** The splash is left out: the activity's own layout shows at once. */
	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}

	/** There is nothing to fetch: every placeholder is ready at once. */
	public void loadAd() {
	}

	public void showAd() {
		TextView text = new TextView(context);
		text.setText("Ad");
		Dialog dialog = new Dialog(context);
		dialog.setContentView(text);
		dialog.show();
	}
}
