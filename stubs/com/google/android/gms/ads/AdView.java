// Stand-in for the ad SDK's banner: a plain view that shows a blank grey ad once it is
// asked to load one.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdRequestData;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequestData request) {
        setBackgroundColor(Color.LTGRAY);
    }
}
