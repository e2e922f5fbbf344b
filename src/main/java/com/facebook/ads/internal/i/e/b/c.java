/*
 * Shows the remaining playback time in a TextView that the constructor adds as this view's child.
 * The anonymous p<k> field returns k.class from a(). Each call to its a(k) sets the text to
 * getVideoView() duration minus current position, formatted by formatRemaining. a(m) registers
 * that field on the given m's event bus before calling the superclass a(m).
 */
package com.facebook.ads.internal.i.e.b;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.facebook.ads.internal.f.p;
import com.facebook.ads.internal.i.e.a.k;
import com.facebook.ads.internal.i.m;

import java.util.concurrent.TimeUnit;

public class c extends d {

    @NonNull
    private final String template;

    @NonNull
    final TextView timeView;

    @NonNull
    private final p<k> timeSubscriber = new p<k>() {
        @Override
        public Class<k> a() {
            return k.class;
        }

        @Override
        public void a(k event) {
            timeView.setText(formatRemaining(getVideoView().getDuration() - getVideoView().getCurrentPosition()));
        }
    };

    public c(@NonNull Context context, @NonNull String template) {
        this(context, template, false);
    }

    public c(@NonNull Context context, @NonNull String template, @NonNull boolean z) {
        super(context, z);
        this.timeView = new TextView(context);
        this.template = template;
        addView(this.timeView);
    }

    // Formats the remaining time as mm:ss, inserted into the template when one is set
    private String formatRemaining(long millis) {
        String str = "00:00";
        // When the remaining time is zero or negative, the method returns the bare "00:00" and
        // does not apply the template.
        if (millis > 0) {
            long toMinutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            // Seconds are the part left after whole minutes, and minutes never wrap at 60. For
            // example, 125000 ms gives 2 and 5, so "02:05", and 3700000 ms gives 61 and 40, so
            // "61:40".
            long toSeconds = TimeUnit.MILLISECONDS.toSeconds(millis % 60000);
            str = this.template.isEmpty() ? String.format("%02d:%02d", toMinutes, toSeconds) : this.template.replace("{{REMAINING_TIME}}", String.format("%02d:%02d", toMinutes, toSeconds));
        }
        return str;
    }

    @Override
    protected void a(m view) {
        view.getEventBus().a(this.timeSubscriber);
        super.a(view);
    }
}
