// Stand-in for the ad SDK's video plugin view (com.facebook.ads.internal.i.e.b.d), which is not
// rebuilt: only what the countdown overlay c uses.
package com.facebook.ads.internal.i.e.b;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.internal.i.m;

public class d extends FrameLayout {

    private m videoView;

    // The SDK's flag is not used by the stand-in.
    public d(Context context, boolean z) {
        super(context);
    }

    public m getVideoView() {
        return videoView;
    }

    // Called when the plugin is attached to a video view.
    protected void a(m view) {
        videoView = view;
    }
}
