// Stand-in for the Facebook ad service (not rebuilt): the error that every load ends in.
package com.facebook.ads;

public class AdError {
}
