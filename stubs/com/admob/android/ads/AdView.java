// Stand-in for the AdMob ad SDK's banner view: an empty view that the layout inflates; it requests and shows no ads.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing in this stub, unlike the AdMob view, which fetches a new ad.
	 */
	public void requestFreshAd() {
	}
}
