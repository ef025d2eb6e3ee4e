// Stand-in for the renamed, bundled library: a video controller.
package com.google.android.ads.gms.ads;

public abstract class VideoController {
}
