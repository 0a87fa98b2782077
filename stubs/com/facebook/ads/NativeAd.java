// Stand-in for the Audience Network SDK (not served here). There is no ad server, so a load answers
// "no fill" unless a test gave the next ad with serve(); the answer is posted to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private static String[] next;
    private String[] texts = new String[5];
    private NativeAdListener listener;
    private final List<View> clickables = new ArrayList<>();
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
    }

    /** Gives the ad the next load serves: advertiser name, body, social context, call to action, sponsored label. */
    public static void serve(String... adTexts) {
        next = adTexts;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        final String[] served = next;
        next = null;
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (served == null) {
                listener.onError(this, new AdError("No fill"));
            } else {
                texts = served;
                listener.onAdLoaded(this);
            }
        });
    }

    public String getAdvertiserName() {
        return texts[0];
    }

    public String getAdBodyText() {
        return texts[1];
    }

    public String getAdSocialContext() {
        return texts[2];
    }

    public boolean hasCallToAction() {
        return texts[3] != null && !texts[3].isEmpty();
    }

    public String getAdCallToAction() {
        return texts[3];
    }

    public String getSponsoredTranslation() {
        return texts[4];
    }

    public void registerViewForInteraction(View adView, MediaView media, MediaView icon, List<View> clickableViews) {
        clickables.addAll(clickableViews);
        for (View view : clickableViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
    }

    public void unregisterView() {
        for (View view : clickables) {
            view.setOnClickListener(null);
        }
        clickables.clear();
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public class LoadAdConfig {
        private NativeAdListener listener;

        public LoadAdConfig withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
