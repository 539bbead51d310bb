// Stand-in for StartApp's ad SDK, which no registry serves: a banner that asks no network and
// shows a plain blue-grey strip with the word "Ad".
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class Banner extends TextView {

	public Banner(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(0xFFB0BEC5);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	/** Reports the placeholder as received on the main thread, after this call returns. */
	public void setBannerListener(final BannerListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onReceiveAd(Banner.this);
			}
		});
	}

	public void hideBanner() {
		setVisibility(View.GONE);
	}

	public void showBanner() {
		setVisibility(View.VISIBLE);
	}
}
