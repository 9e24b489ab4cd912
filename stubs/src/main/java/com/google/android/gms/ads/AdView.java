// Stand-in for the ad service's banner view: a plain view, inflated from the layout, that takes
// the load request and shows only the strip the layout gives it. No ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing, unlike the real view.
	 */
	public void loadAd(AdRequest request) {
	}
}
