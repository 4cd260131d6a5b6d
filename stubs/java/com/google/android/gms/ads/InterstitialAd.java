/*
 * Stand-in for Google Mobile Ads, which no registry here serves: an interstitial that never loads
 * and shows no ad.
 */
package com.google.android.gms.ads;

public class InterstitialAd {

	public boolean isLoaded() {
		return false;
	}

	public void loadAd(AdRequest request) {
	}

	public void show() {
	}
}
