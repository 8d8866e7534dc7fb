/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif). The served AAR decodes in a
 * native library built only for Android devices, which cannot load on this JVM host; Robolectric's own
 * decoders give a GIF's first frame alone (BitmapFactory, ImageDecoder) or nothing (Movie). So this class
 * reads the GIF file itself: header, colour tables, graphic control (disposal, transparency), image
 * blocks, LZW data and interlacing, and composes the frames in order on a canvas of the logical screen.
 * Seeking forward goes on from the current frame; seeking back starts again at frame 0. It draws the
 * last frame sought (frame 0 at first), scaled to its bounds.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses the GIF bytes once in the constructor, recording for each image block its descriptor
 * offset, disposal method and transparent index, then composes frames on demand into one ARGB
 * pixel array the size of the logical screen. renderNext first undoes the previous frame (it
 * clears that frame's rectangle for disposal 2 and restores the saved copy for disposal 3). It
 * then decodes the next frame's LZW codes through lzw and writes each non-transparent index
 * through the local or global colour table, following the interlace passes when that flag is set.
 * seekToFrameAndGet calls renderNext until it reaches the requested frame, then wraps the pixels
 * in a new bitmap that draw scales to the bounds.
 */
public class GifDrawable extends Drawable {
    private final byte[] data;
    private final int width;
    private final int height;
    private int[] globalColors;
    /**
     * Per frame: offset of its image descriptor, disposal method, transparent index (-1 for none).
     */
    private final List<int[]> frames = new ArrayList<>();
    private final int[] pixels;
    /**
     * The canvas as it was before a frame whose disposal restores the previous picture.
     */
    private int[] saved;
    private int current = -1;
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(File file) throws IOException {
        data = Files.readAllBytes(file.toPath());
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IOException("Not a GIF file: " + file);
        }
        width = u16(6);
        height = u16(8);
        int packed = data[10] & 0xff;
        int pos = 13;
        if ((packed & 0x80) != 0) {
            globalColors = colors(pos, 2 << (packed & 7));
            pos += 3 * globalColors.length;
        }
        int disposal = 0;
        int transparent = -1;
        while (pos < data.length) {
            int block = data[pos++] & 0xff;
            if (block == 0x21) {
                int label = data[pos++] & 0xff;
                if (label == 0xF9 && pos + 4 < data.length) {
                    int flags = data[pos + 1] & 0xff;
                    disposal = (flags >> 2) & 7;
                    transparent = (flags & 1) != 0 ? data[pos + 4] & 0xff : -1;
                }
                pos = skipBlocks(pos);
            } else if (block == 0x2C) {
                frames.add(new int[]{pos, disposal, transparent});
                int flags = data[pos + 8] & 0xff;
                pos += 9;
                if ((flags & 0x80) != 0) {
                    pos += 3 * (2 << (flags & 7));
                }
                pos = skipBlocks(pos + 1);
                disposal = 0;
                transparent = -1;
            } else {
                break;
            }
        }
        if (frames.isEmpty() || width == 0 || height == 0) {
            throw new IOException("No frames in " + file);
        }
        pixels = new int[width * height];
        seekToFrameAndGet(0);
    }

    public int getNumberOfFrames() {
        return frames.size();
    }

    /**
     * Composes frame index and returns it as a new bitmap of the GIF's full size.
     */
    public Bitmap seekToFrameAndGet(int index) {
        if (index < current) {
            current = -1;
        }
        while (current < index) {
            renderNext();
        }
        bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        invalidateSelf();
        return bitmap;
    }

    private void renderNext() {
        if (current < 0) {
            Arrays.fill(pixels, 0);
        } else {
            int[] prev = frames.get(current);
            if (prev[1] == 2) {
                int p = prev[0];
                for (int y = u16(p + 2); y < Math.min(height, u16(p + 2) + u16(p + 6)); y++) {
                    int from = y * width + Math.min(width, u16(p));
                    Arrays.fill(pixels, from, y * width + Math.min(width, u16(p) + u16(p + 4)), 0);
                }
            } else if (prev[1] == 3 && saved != null) {
                System.arraycopy(saved, 0, pixels, 0, pixels.length);
            }
        }
        current++;
        int[] frame = frames.get(current);
        if (frame[1] == 3) {
            saved = pixels.clone();
        }
        int pos = frame[0];
        int left = u16(pos);
        int top = u16(pos + 2);
        int fw = u16(pos + 4);
        int fh = u16(pos + 6);
        int flags = data[pos + 8] & 0xff;
        pos += 9;
        int[] colors = globalColors;
        if ((flags & 0x80) != 0) {
            colors = colors(pos, 2 << (flags & 7));
            pos += 3 * colors.length;
        }
        byte[] index = new byte[fw * fh];
        int count = lzw(pos + 1, data[pos] & 0xff, index);
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        int pass = 0;
        int line = 0;
        for (int i = 0; i < fh && i * fw < count; i++) {
            int y = i;
            if ((flags & 0x40) != 0) {
                while (line >= fh) {
                    line = starts[++pass];
                }
                y = line;
                line += steps[pass];
            }
            if (top + y >= height) {
                continue;
            }
            for (int x = 0; x < fw && left + x < width && i * fw + x < count; x++) {
                int c = index[i * fw + x] & 0xff;
                if (c != frame[2] && colors != null && c < colors.length) {
                    pixels[(top + y) * width + left + x] = colors[c];
                }
            }
        }
    }

    /**
     * Decodes the LZW sub-blocks starting at pos into out; returns how many pixels were decoded.
     */
    private int lzw(int pos, int minCode, byte[] out) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        while (pos < data.length) {
            int n = data[pos++] & 0xff;
            if (n == 0) {
                break;
            }
            buf.write(data, pos, Math.min(n, data.length - pos));
            pos += n;
        }
        if (minCode < 1 || minCode > 11) {
            return 0;
        }
        int clear = 1 << minCode;
        int end = clear + 1;
        int avail = clear + 2;
        int size = minCode + 1;
        int mask = (1 << size) - 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int old = -1;
        int first = 0;
        int datum = 0;
        int bits = 0;
        int n = 0;
        for (byte b : buf.toByteArray()) {
            datum |= (b & 0xff) << bits;
            bits += 8;
            while (bits >= size) {
                int code = datum & mask;
                datum >>>= size;
                bits -= size;
                if (code == clear) {
                    size = minCode + 1;
                    mask = (1 << size) - 1;
                    avail = clear + 2;
                    old = -1;
                    continue;
                }
                if (code == end || code > avail || (old == -1 && code > clear)) {
                    return n;
                }
                if (old == -1) {
                    if (n < out.length) {
                        out[n++] = suffix[code];
                    }
                    old = code;
                    first = code;
                    continue;
                }
                int in = code;
                int top = 0;
                if (code == avail) {
                    stack[top++] = (byte) first;
                    code = old;
                }
                while (code > end) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                if (avail < 4096) {
                    prefix[avail] = (short) old;
                    suffix[avail] = (byte) first;
                    avail++;
                    if ((avail & mask) == 0 && avail < 4096) {
                        size++;
                        mask += avail;
                    }
                }
                old = in;
                while (top > 0 && n < out.length) {
                    out[n++] = stack[--top];
                }
            }
        }
        return n;
    }

    private int skipBlocks(int pos) {
        while (pos < data.length) {
            int n = data[pos++] & 0xff;
            if (n == 0) {
                break;
            }
            pos += n;
        }
        return pos;
    }

    private int[] colors(int pos, int n) {
        int[] c = new int[n];
        for (int i = 0; i < n && pos + 3 * i + 2 < data.length; i++) {
            c[i] = 0xFF000000 | (data[pos + 3 * i] & 0xff) << 16 | (data[pos + 3 * i + 1] & 0xff) << 8
                    | (data[pos + 3 * i + 2] & 0xff);
        }
        return c;
    }

    private int u16(int pos) {
        return (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8;
    }

    /**
     * Draws only the bitmap from the last seek, and nothing here moves to later frames over time.
     * The library's GifDrawable is Animatable and plays the animation by itself once it is
     * created.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
