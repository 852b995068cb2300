// Plain stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
// it shows no ads and only lets the app's ad paths run.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Fetches no ad, unlike the SDK, and only sizes the layout to the ad size in pixels.
     */
    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = Math.round(adSize.width * density);
        params.height = Math.round(adSize.height * density);
        setLayoutParams(params);
    }
}
