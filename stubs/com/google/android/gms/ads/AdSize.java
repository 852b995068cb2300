// Plain stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
// it shows no ads and only lets the app's ad paths run.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** In dp. */
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 dp, while the SDK derives it from the device.
        return new AdSize(width, 50);
    }
}
