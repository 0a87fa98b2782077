// Stand-in for Google Mobile Ads (not served here): what an interstitial reports; D() is called when it closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void D() {
    }
}
