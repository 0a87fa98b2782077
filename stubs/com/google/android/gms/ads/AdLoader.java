// Stand-in for Google Mobile Ads (not served here). There is no ad server, so a load answers only with a
// native ad a test gave with serve(); the answer is posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static UnifiedNativeAd next;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public static void serve(UnifiedNativeAd ad) {
        next = ad;
    }

    public void loadAd(AdRequest request) {
        final UnifiedNativeAd served = next;
        next = null;
        if (served != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUnifiedNativeAdLoaded(served));
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener) {
            listener = adLoadedListener;
            return this;
        }

        public AdLoader a() {
            return new AdLoader(listener);
        }
    }
}
