// Stand-in for Amazon's Mobile Ads SDK, which no registry serves: a full-screen ad that asks no
// network and shows a plain dialog with the word "Ad".
package com.amazon.device.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd implements Ad {

	private final Context context;
	private DefaultAdListener listener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	/** Reports the placeholder as loaded on the main thread, after this call returns. */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdLoaded(InterstitialAd.this, new AdProperties());
			}
		});
	}

	public void showAd() {
		TextView text = new TextView(context);
		text.setText("Ad");
		Dialog dialog = new Dialog(context);
		dialog.setContentView(text);
		dialog.show();
	}
}
