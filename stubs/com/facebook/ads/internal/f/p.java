// Stand-in for the ad SDK's event subscriber (com.facebook.ads.internal.f.p), which is not rebuilt.
package com.facebook.ads.internal.f;

public interface p<T> {

    // The event class this subscriber takes.
    Class<T> a();

    void a(T event);
}
