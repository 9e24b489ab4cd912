// Stand-in for the ad service's AdRequest, which is not served from a registry: it only lets the
// app build an ad request. No ad is fetched.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
