/*
 * Checks the text that an object of class c shows after each time event, for one built with an
 * empty string and one built with a template. tick sets the video's duration and position,
 * publishes a k event on the video's event bus and reads the timeView text. Each expected value is
 * the remaining time, duration minus position, as minutes and seconds.
 */
package com.facebook.ads.internal.i.e.b;

import static org.junit.Assert.assertEquals;

import com.facebook.ads.internal.i.e.a.k;
import com.facebook.ads.internal.i.m;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /**
     * The text is read as soon as publish returns, so the test relies on the event being handled
     * synchronously. Duration and position must be set before the event is published.
     */
    private static String tick(c countdown, m video, int duration, int position) {
        video.setDuration(duration);
        video.setCurrentPosition(position);
        video.getEventBus().publish(new k());
        return countdown.timeView.getText().toString();
    }

    @Test
    public void countdownShowsRemainingTimeOnEachTimeEvent() {
        m video = new m();
        c plain = new c(RuntimeEnvironment.getApplication(), "");
        plain.a(video);
        assertEquals("02:05", tick(plain, video, 125000, 0));
        // 3700000 ms is 3700 s, which is 61 min 40 s. The expected text keeps counting minutes
        // past 60 and adds no hours field.
        assertEquals("61:40", tick(plain, video, 3700000, 0));
        assertEquals("00:00", tick(plain, video, 125000, 125000));

        m skipVideo = new m();
        c skip = new c(RuntimeEnvironment.getApplication(), "Skip in {{REMAINING_TIME}}");
        skip.a(skipVideo);
        // 125000 - 120000 leaves 5000 ms, so the placeholder is expected to become 00:05.
        assertEquals("Skip in 00:05", tick(skip, skipVideo, 125000, 120000));
        // A position past the end expects a bare 00:00, without the template's words around it.
        assertEquals("00:00", tick(skip, skipVideo, 125000, 130000));
    }
}
