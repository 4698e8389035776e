// Stand-in for the Facebook ad SDK, an ad service that is not rebuilt here: a plain view 300dp
// high that shows the word "Ad".
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    public enum Type { HEIGHT_300 }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setHeight((int) (300 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
