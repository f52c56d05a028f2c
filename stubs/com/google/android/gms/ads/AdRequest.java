package com.google.android.gms.ads;

/**
 * Stand-in for an ad request. It carries nothing: the ad stand-ins never reach a server.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
