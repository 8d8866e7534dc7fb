package com.solrinix.toolbox;

import android.view.View;

import org.robolectric.util.ReflectionHelpers;

/**
 * xUtils drops an @Event click that comes within 300 ms (wall clock) of the one before, as a double tap; tests
 * tap as a person would, after that span.
 */
public final class Clicks {
    private Clicks() {
    }

    public static void tap(View view) {
        try {
            ReflectionHelpers.setStaticField(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"),
                    "lastClickTime", 0L);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }
}
