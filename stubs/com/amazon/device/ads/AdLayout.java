// Stand-in for Amazon's Mobile Ads SDK, which no registry serves: a banner that asks no network
// and shows a plain grey strip with the word "Ad".
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdLayout extends TextView implements Ad {

	private DefaultAdListener listener;

	public AdLayout(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	/** Reports the placeholder as loaded on the main thread, after this call returns. */
	public void loadAd(AdTargetingOptions options) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdLoaded(AdLayout.this, new AdProperties());
			}
		});
	}
}
