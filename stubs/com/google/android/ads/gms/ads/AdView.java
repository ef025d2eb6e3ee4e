// Stands in for the banner ad view (AdView, renamed in the app). No ad server can be reached here:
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

    /** destroy() */
    public void a() {
    }

    /** pause() */
    public void b() {
    }

    /** resume() */
    public void c() {
    }

    /** loadAd(request) */
    public void a(d_2 request) {
        Log.i("AdView", "no ad server: banner not loaded, network extras " + request.extras);
    }
}
