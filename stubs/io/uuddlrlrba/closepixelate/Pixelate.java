/*
 * Stand-in for close-pixelate's Pixelate (io.uuddlrlrba.closepixelate), which no reachable Maven
 * repository serves. fromBitmap does the pixelation for real: for every layer it cuts the image into
 * square cells of the layer's resolution, reads the colour at each cell's centre and paints the layer's
 * shape of the layer's size, centred in the cell, onto a new transparent bitmap of the same size.
 */
package io.uuddlrlrba.closepixelate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Pixelate {

    public static Bitmap fromBitmap(Bitmap in, PixelateLayer... layers) {
        int w = in.getWidth();
        int h = in.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (PixelateLayer layer : layers) {
            // A cell under one pixel would never advance; one pixel is the smallest cell.
            float res = Math.max(1f, layer.resolution);
            for (float y = 0; y < h; y += res) {
                for (float x = 0; x < w; x += res) {
                    float cx = x + res / 2;
                    float cy = y + res / 2;
                    paint.setColor(in.getPixel(Math.min((int) cx, w - 1), Math.min((int) cy, h - 1)));
                    canvas.drawCircle(cx, cy, layer.size / 2, paint);
                }
            }
        }
        return out;
    }
}
