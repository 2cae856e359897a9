// Stand-in for the AdMob ad service (not rebuilt): its listener; a(int) hears that a load found no ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
