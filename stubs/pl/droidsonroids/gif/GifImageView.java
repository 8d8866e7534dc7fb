/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif). The served AAR's classes
 * need its native decoder, built only for Android devices, so they cannot run on this JVM host. The
 * layout inflates this view and GifDecActivity hands it a GifDrawable through setImageDrawable; a plain
 * ImageView does all that is asked of it.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
