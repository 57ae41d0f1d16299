// Stand-in for the ads service's request (play-services-ads is not served here); it carries
// nothing and nothing is fetched with it.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
