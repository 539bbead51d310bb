package com.lordavia.utils;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows a list of frames on an ImageView, each for its own duration, on the main thread. Without
 * the loop flag the frames run once and then the stopped listener is called.
 */
public class AnimationsContainer {

	private final ImageView imageView;

	private final boolean loop;

	private final ArrayList<Integer> frames = new ArrayList<Integer>();

	private final ArrayList<Integer> durations = new ArrayList<Integer>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	private int index;

	private OnAnimationStoppedListener stoppedListener;

	public interface OnAnimationStoppedListener {
		void onAnimationStopped();
	}

	private final Runnable nextFrame = new Runnable() {
		public void run() {
			if (index == frames.size()) {
				if (!loop) {
					if (stoppedListener != null) {
						stoppedListener.onAnimationStopped();
					}
					return;
				}
				index = 0;
			}
			imageView.setImageResource(frames.get(index));
			handler.postDelayed(this, durations.get(index++));
		}
	};

	public AnimationsContainer(ImageView imageView, boolean loop) {
		this.imageView = imageView;
		this.loop = loop;
	}

	public void addAllFrames(int[] resIds, int durationMs) {
		for (int resId : resIds) {
			frames.add(resId);
			durations.add(durationMs);
		}
	}

	public void setOnAnimationStoppedListener(OnAnimationStoppedListener listener) {
		this.stoppedListener = listener;
	}

	/** Starts from the first frame; a run already going is dropped. */
	public void start() {
		handler.removeCallbacks(nextFrame);
		index = 0;
		handler.post(nextFrame);
	}

	/** Halts a run without calling the stopped listener. */
	public void stop() {
		handler.removeCallbacks(nextFrame);
	}

}
