/*
 * Stand-in for Google mobile ads' AdListener (an ad service, not rebuilt here): told when an ad
 * closes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
