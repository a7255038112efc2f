// Stand-in for Google Mobile Ads: only the members this app calls; it never receives an ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
