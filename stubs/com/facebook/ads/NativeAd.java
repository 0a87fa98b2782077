// Stand-in for the Audience Network SDK (not served here). There is no ad server, so a load answers
// "no fill" unless a test gave an ad for it with serve(); the answer is posted to the main looper. An ad
// registers its views in one place: a new registration replaces the previous one.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class NativeAd implements Ad {
    private static final Deque<String[]> served = new ArrayDeque<>();
    private String[] texts = new String[5];
    private NativeAdListener listener;
    private final List<View> clickables = new ArrayList<>();
    private boolean destroyed;

    /**
     * Both arguments are ignored here, while the SDK's NativeAd keeps the placement ID for its
     * requests.
     */
    public NativeAd(Context context, String placementId) {
    }

    /** Gives one ad for the next load: advertiser name, body, social context, call to action, sponsored label. */
    public static void serve(String... adTexts) {
        served.add(adTexts);
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        final String[] ad = served.poll();
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                listener.onError(this, new AdError("No fill"));
            } else {
                texts = ad;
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
        unregisterView();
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
