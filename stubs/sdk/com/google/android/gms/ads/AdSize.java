// Stand-in for Google Mobile Ads: only the members this app calls; it never receives an ad.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
