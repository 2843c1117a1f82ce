package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google's banner ad view (an ad service is not rebuilt here): a View that a layout
 * can hold, which loads nothing, shows nothing and calls no network.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty in this stub; Google's AdView requests and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
