// Stand-in for the AdMob ad service (not rebuilt): an ad request, built with Builder().a().
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
