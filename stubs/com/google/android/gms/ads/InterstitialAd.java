// Stand-in for Google Mobile Ads (not served here). There is no ad server, so a load fills only with an
// ad a test gave with serve(); the answer is posted to the main looper. b() says loaded, i() shows it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static int served;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;
    private int shown;

    public InterstitialAd(Context context) {
    }

    /** Gives one ad for the next load to fill with. */
    public static void serve() {
        served++;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (served > 0) {
            served--;
            mainHandler.post(() -> loaded = true);
        }
    }

    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad; the user closing it is reported to the listener's D(). */
    public void i() {
        if (loaded) {
            loaded = false;
            shown++;
            mainHandler.post(() -> listener.D());
        }
    }

    public int getShownCount() {
        return shown;
    }
}
