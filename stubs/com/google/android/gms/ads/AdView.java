// Stand-in for the ad SDK's banner view, which no registry here serves. It is an empty View:
// no ad service is reached, so nothing is loaded and its listener never hears of a loaded ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {}

	public void setAdUnitId(String adUnitId) {}

	public void loadAd(AdRequest request) {}

	public void setAdListener(AdListener listener) {}

	public void pause() {}

	public void resume() {}

	public void destroy() {}
}
