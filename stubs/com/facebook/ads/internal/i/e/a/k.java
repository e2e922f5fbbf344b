// Stand-in for the ad SDK's video time-update event (com.facebook.ads.internal.i.e.a.k), which is not
// rebuilt: it carries nothing, subscribers read the video view.
package com.facebook.ads.internal.i.e.a;

public class k {
}
