// Stand-in for the ad SDK's listener; with no ad service behind AdView it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {}
}
