// Stand-in for the Google Mobile Ads SDK, not rebuilt: with no server, a load completes, and a
// shown ad opens and closes, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/**
	 * Always posts onAdLoaded; the real SDK fetches an ad and can fail.
	 */
	public void loadAd(AdRequest request) {
		mHandler.post(() -> mListener.onAdLoaded());
	}

	public void show() {
		mHandler.post(() -> mListener.onAdOpened());
		mHandler.post(() -> mListener.onAdClosed());
	}
}
