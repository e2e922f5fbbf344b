// Stand-in for the ad SDK's video view (com.facebook.ads.internal.i.m), which is not rebuilt: a plain
// object whose duration and position a test sets, with the event bus the plugins subscribe to.
package com.facebook.ads.internal.i;

import com.facebook.ads.internal.f.EventBus;

public class m {

    private final EventBus eventBus = new EventBus();
    private int duration;
    private int currentPosition;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
