// Stands in for the banner ad view (AdView). No ad server can be reached here:
// a load shows nothing, and the view keeps a banner's size (320 x 50 dp) so screens lay out as with
// a real one.
package com.google.android.ads.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
                resolveSize((int) (50 * density), heightMeasureSpec));
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "no ad server: banner not loaded, network extras " + request.extras);
    }
}
