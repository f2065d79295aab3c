// Stand-in for the ads SDK's AdRequest: the ad service is outside the app, so a request carries
// nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
