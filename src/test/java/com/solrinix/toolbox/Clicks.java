package com.solrinix.toolbox;

import android.view.View;

/**
 * xUtils drops an @Event click that comes within 300 ms (wall clock) of the one before, as a double tap; tests
 * tap as a person would, after that span.
 */
public final class Clicks {
    private Clicks() {
    }

    public static void tap(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }
}
