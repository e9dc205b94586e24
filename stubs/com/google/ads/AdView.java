// Stand-in for the Google ads service's AdView: the ad service is not part of this project;
// it is an empty View and loadAd serves no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) { }
}
