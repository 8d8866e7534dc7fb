package com.solrinix.toolbox;

import static com.solrinix.toolbox.Steps.open;
import static com.solrinix.toolbox.Steps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrinix.toolbox.activity.GetColorActivity;
import com.solrinix.toolbox.activity.PixelateActivity;
import com.solrinix.toolbox.activity.compress.CompressActivity;
import com.solrinix.toolbox.activity.cutaway.CutawayActivity;
import com.solrinix.toolbox.activity.gif.GifDecActivity;
import com.solrinix.toolbox.activity.wallpaper.WallPaperActivity;
import com.solrinix.toolbox.activity.watermark.WaterMarkActivity;
import com.solrinix.toolbox.activity.watermark.Watermark;
import com.solrinix.toolbox.activity.words2img.TextProperty;
import com.solrinix.toolbox.activity.words2img.Words2ImgActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.view.SureDialog;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;

/** The image tools, each opened from its main-screen entry and fed a real picked file. */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsTest {
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    @Before
    public void setUp() {
        // Constants.path was fixed when the class first loaded; the device's storage stays there.
        File root = new File(Constants.path).getParentFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    /** Taps the view that opens the picker and answers it with the file. */
    private static void pick(Activity a, int view, File f) {
        click(a, view);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void click(Activity a, int id) {
        Clicks.tap(a.findViewById(id));
    }

    /** An image whose columns left of split are left, the rest right. */
    private static File image(String name, int w, int h, int split, int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        Paint p = new Paint();
        p.setColor(left);
        new Canvas(b).drawRect(0, 0, split, h, p);
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }

    private static Bitmap saved(String folder) {
        File[] files = new File(Constants.path, folder).listFiles();
        assertEquals(1, files.length);
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /** Presses the frame at (50, 50) and moves it right 10 at a time, five times. */
    private static void drag(View frame) {
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 5; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 60 + 10 * i, 50, 0));
        }
    }

    @Test
    public void colourPickerSamplesFrameCentreAfterMove() throws Exception {
        GetColorActivity a = open(R.id.g4c6);
        View frame = a.findViewById(R.id.rel_zz);
        // A file that is no image leaves the add button, and a drag no longer crashes.
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.png");
        Files.write(bad.toPath(), "no image".getBytes(StandardCharsets.UTF_8));
        pick(a, R.id.ll_add, bad);
        drag(frame);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_add).getVisibility());
        pick(a, R.id.ll_add, image("c.png", 600, 720, 250, RED, BLUE));
        drag(frame);
        assertEquals(60f, frame.getX(), 0.01f);
        // Centre (110, 50) of 300x360 maps to (220, 100) of the bitmap: red; adding the offset again gave blue.
        assertEquals("255,0,0", ((TextView) a.findViewById(R.id.tv_color)).getText().toString());
        click(a, R.id.tv_copy);
        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        assertEquals("255,0,0", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pixelateNeedsImageThenSavesCircles() throws Exception {
        PixelateActivity a = open(R.id.g4c3);
        assertEquals("请先选择图片", toastAfter(a.findViewById(R.id.btn_yl)));
        pick(a, R.id.ll_add, image("p.png", 90, 90, 45, RED, BLUE));
        click(a, R.id.btn_yl);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        Bitmap b = saved("pixelate");
        assertNear(RED, b.getPixel(7, 7));
        assertNear(BLUE, b.getPixel(82, 7));
        assertNear(Color.BLACK, b.getPixel(0, 0));
        // The slider at 0 still pixelates (a size of 0 left the preview blank).
        ((SeekBar) a.findViewById(R.id.seek)).setProgress(0);
        click(a, R.id.btn_yl);
        ImageView preview = ShadowDialog.getLatestDialog().findViewById(R.id.iv);
        assertTrue(Color.alpha(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(7, 7)) > 100);
    }

    @Test
    public void cutawayCropsSquareAndSavesNineTiles() throws Exception {
        CutawayActivity a = open(R.id.g4c7);
        // Saving before a crop, then cancelling the crop, leave the screen usable.
        click(a, R.id.btn_save);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File g = image("g.png", 800, 600, 300, RED, BLUE);
        pick(a, R.id.ll_add, g);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_add).getVisibility());
        pick(a, R.id.ll_add, g);
        Intent crop = shadowOf(a).getNextStartedActivity();
        UCropActivity c = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        shadowOf(a).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        click(a, R.id.btn_save);
        for (int i = 1; i <= 9; i++) {
            Bitmap t = BitmapFactory.decodeFile(Constants.path + "/cutaway/crop.jpg" + i + ".png");
            assertEquals(113, t.getWidth());
            assertEquals(113, t.getHeight());
            assertNear(i % 3 == 1 ? RED : BLUE, t.getPixel(56, 56));
        }
    }

    @Test
    public void textToImageSavesTheText() throws Exception {
        Words2ImgActivity a = open(R.id.g4c8);
        EditText et = a.findViewById(R.id.et_input);
        et.setText("工具箱 toolbox");
        click(a, R.id.btn_save);
        Bitmap b = saved("words2img");
        assertEquals(et.getWidth(), b.getWidth());
        int dark = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                dark += Color.red(b.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue(dark > 50);
        // Text of more than 1024 rows is kept whole.
        TextProperty rows = new TextProperty(10, new InputStreamReader(
                new ByteArrayInputStream("字\n".repeat(1025).getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        assertEquals(1025, rows.getHeigt());
    }

    @Test
    public void watermarkNeedsTextThenSavesMarkedImage() throws Exception {
        WaterMarkActivity a = open(R.id.g4c12);
        pick(a, R.id.ll_add, image("w.png", 300, 200, 300, RED, RED));
        ImageView iv = a.findViewById(R.id.iv);
        // xUtils shows a loading placeholder until the decoded bitmap arrives.
        for (int i = 0; i < 100 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("请先输入文字", toastAfter(a.findViewById(R.id.btn_yl)));
        ((EditText) a.findViewById(R.id.et)).setText("水印");
        click(a, R.id.btn_yl);
        idle();
        click(a, R.id.btn_save);
        Bitmap b = saved("watermark");
        int red = 0, other = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == RED) red++; else other++;
            }
        }
        assertTrue(red > 1000 && other > 100);
    }

    @Test
    public void watermarkOverlayShowsInEachActivity() throws Exception {
        Watermark.getInstance().setText("水印").show(Robolectric.buildActivity(WaterMarkActivity.class).setup().get());
        WaterMarkActivity b = Robolectric.buildActivity(WaterMarkActivity.class).setup().get();
        ViewGroup content = b.findViewById(R.id.content);
        int views = content.getChildCount();
        Watermark.getInstance().show(b);
        assertEquals(views + 1, content.getChildCount());
        // Empty text draws nothing and the drawing ends (it looped forever).
        Watermark.getInstance().setText("").show(b);
        Drawable mark = content.getChildAt(views).getBackground();
        mark.setBounds(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        CompletableFuture.runAsync(() -> mark.draw(canvas)).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void compressSavesEveryImageAndShowsOneDialog() throws Exception {
        CompressActivity a = open(R.id.g4c14);
        assertEquals("请先选择图片", toastAfter(a.findViewById(R.id.btn_save)));
        pick(a, R.id.tv_add, image("a.jpg", 400, 300, 200, RED, BLUE));
        pick(a, R.id.tv_add, image("b.jpg", 300, 400, 100, BLUE, RED));
        click(a, R.id.btn_save);
        assertEquals(400, BitmapFactory.decodeFile(Constants.path + "/compress/a.jpg").getWidth());
        assertEquals(300, BitmapFactory.decodeFile(Constants.path + "/compress/b.jpg").getWidth());
        int sure = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SureDialog) {
                sure++;
                String text = ((TextView) d.findViewById(R.id.dlg_tv_content)).getText().toString();
                assertEquals(2, text.split("kb").length - 1);
            }
        }
        assertEquals(1, sure);
    }

    /** The device's wallpaper as Robolectric keeps it; its shadow lacks getDrawable on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            Bitmap b = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return b == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b);
        }
    }

    @Test
    @Config(shadows = DeviceWallpaper.class)
    public void wallpaperIsShownAndSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER");
        Bitmap wall = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        wall.eraseColor(Color.GREEN);
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wall);
        WallPaperActivity a = open(R.id.g4c16);
        click(a, R.id.btn_save);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_iv).getVisibility());
        click(a, R.id.tv_save);
        Bitmap b = saved("livewallpaper");
        assertEquals(60, b.getWidth());
        assertEquals(Color.GREEN, b.getPixel(30, 20));
    }

    @Test
    public void gifNeedsFileThenSavesCheckedFrame() throws Exception {
        GifDecActivity a = open(R.id.g4c1);
        assertEquals("请先选择gif", toastAfter(a.findViewById(R.id.btn_save)));
        File f = new File(Environment.getExternalStorageDirectory(), "anim.gif");
        ImageWriter w = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
            w.setOutput(out);
            w.prepareWriteSequence(null);
            for (int c : new int[]{RED, Color.GREEN, BLUE}) {
                BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
                img.setRGB(0, 0, 40, 30, java.util.Collections.nCopies(1200, c).stream().mapToInt(i -> i).toArray(), 0, 40);
                w.writeToSequence(new IIOImage(img, null, null), null);
            }
            w.endWriteSequence();
        }
        pick(a, R.id.iv_gif, f);
        GridView grid = a.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Check frame 2, then the grid reuses that cell for frame 0: the reuse must not uncheck frame 2.
        View cell = grid.getAdapter().getView(2, null, grid);
        cell.findViewById(R.id.checkbox).performClick();
        grid.getAdapter().getView(0, cell, grid);
        click(a, R.id.btn_save);
        assertNear(BLUE, BitmapFactory.decodeFile(Constants.path + "/gif/anim.gif2.jpg").getPixel(20, 15));
        assertFalse(new File(Constants.path + "/gif/anim.gif0.jpg").exists());
    }
}
