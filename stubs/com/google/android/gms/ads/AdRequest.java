// Stand-in for Google Mobile Ads (not served here): an ad request; Builder.d() builds it.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest d() {
            return new AdRequest();
        }
    }
}
