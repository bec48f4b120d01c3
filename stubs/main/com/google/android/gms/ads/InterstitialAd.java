// Stand-in for Google Mobile Ads' InterstitialAd: no ad service is reached. loadAd "loads" on the
// main looper, then the ad is loaded and the listener told; show() records and logs the showing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId_;
	private AdListener listener_;
	private boolean loaded_;
	private int shown_;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		adUnitId_ = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		listener_ = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded_ = true;
				if (listener_ != null)
					listener_.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded_;
	}

	public void show() {
		shown_++;
		Log.i("InterstitialAd", "shown: " + adUnitId_);
	}

	public int getTimesShown() {
		return shown_;
	}
}
