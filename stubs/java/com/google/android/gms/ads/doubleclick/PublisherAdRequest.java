/*
 * Stand-in for Google Mobile Ads, which no registry here serves: a request that asks for no ad.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
