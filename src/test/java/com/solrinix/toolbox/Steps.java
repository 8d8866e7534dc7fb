package com.solrinix.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrinix.toolbox.activity.MainActivity;
import com.solrinix.toolbox.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the tests share: open a tool from its main-screen entry, go on to a screen it starts, tap for a toast. */
public final class Steps {
    private Steps() {
    }

    /** Taps the entry on the main screen (agreement already accepted) and returns the screen it starts. */
    public static <T extends Activity> T open(int entry) {
        SpUtils.setFirst(RuntimeEnvironment.getApplication(), false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Clicks.tap(main.findViewById(entry));
        return started(main);
    }

    /** The screen from started last, built from that intent and set up; a caller's type checks which one it is. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and returns the text of the latest toast. */
    public static String toastAfter(View view) {
        Clicks.tap(view);
        return ShadowToast.getTextOfLatestToast();
    }
}
