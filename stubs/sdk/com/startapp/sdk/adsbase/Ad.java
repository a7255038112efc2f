// Stand-in for StartApp SDK: only the members this app calls; it never receives an ad.
package com.startapp.sdk.adsbase;

public class Ad {
}
