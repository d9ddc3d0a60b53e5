/*
 * On touch release, calls g.c() when skip seconds are nonzero, then g.d(), then finishes O.b(a); a
 * false a() on O.a(a) blocks all of this.
 */
package com.facebook.ads.b.b;

import android.view.MotionEvent;
import android.view.View;

public class N implements View.OnTouchListener {

    public final O a;

    public N(final O controller) {
        this.a = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only react when the touch is released
        if(event.getAction() != MotionEvent.ACTION_UP) {
            // Returns true, so every event is consumed.
            return true;
        }

        if(O.a(a) != null) {
            // The touch is swallowed without finishing.
            if(!O.a(a).a()) {
                return true;
            }

            if(O.a(a).getSkipSeconds() != 0 && a.g != null) {
                a.g.c();
            }

            if(a.g != null) {
                a.g.d();
            }
        }

        O.b(a).finish();
        return true;
    }
}
