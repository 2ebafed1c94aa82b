// Stand-in for the ad network's SDK, which no registry serves: it shows no ad and only logs that one was asked for.
package com.nffzr.dnfaw101077;

import android.app.Activity;
import android.util.Log;

public class Main {
	private final Activity activity;

	public Main(Activity activity) {
		this.activity = activity;
	}

	public void startInterstitialAd(AdConfig.AdType type) {
		Log.i("AdSDK", "Interstitial " + type + " asked for by " + activity.getClass().getSimpleName()
				+ " (app " + AdConfig.appId + "); no ad is shown");
	}
}
