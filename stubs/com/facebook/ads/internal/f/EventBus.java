// Stand-in for the ad SDK's event bus that the video view (com.facebook.ads.internal.i.m) returns from
// getEventBus(); the SDK's own class is not rebuilt.
package com.facebook.ads.internal.f;

import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private final List<p<?>> subscribers = new ArrayList<p<?>>();

    // Subscribes.
    public void a(p<?> subscriber) {
        subscribers.add(subscriber);
    }

    // Hands the event to each subscriber whose event class it is.
    @SuppressWarnings("unchecked")
    public void publish(Object event) {
        for (p<?> subscriber : subscribers) {
            if (subscriber.a().isInstance(event)) {
                ((p<Object>) subscriber).a(event);
            }
        }
    }
}
