// Stand-in for the Facebook ad service (not rebuilt): it never shows an ad.
package com.facebook.ads;

public interface Ad {
}
