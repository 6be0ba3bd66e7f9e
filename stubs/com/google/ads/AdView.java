// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It only keeps
// the banner's place in the layout, which shows it with its own background; loadAd requests nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    /**
     * This ignores the layout's ad attributes, such as ad size, which the library's banner reads
     * here.
     */
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest request)
    {
    }
}
