/*
 * Drives the device-only tool screens in Robolectric: each test starts the main screen, taps one
 * tool entry, builds the screen from the intent that tap fires, then feeds input through views,
 * pickers, dialogs or faked hardware. It then checks the saved file, the clipboard, the window
 * manager or the latest toast. Saved files are found by tool folder under Constants.path, and
 * results from worker threads are awaited by idling the main looper. A picked video is served as
 * ShadowMediaExtractor tracks, with TimedExtractor supplying the sample times that cuts are made
 * by. Input PNGs carry one red value per row, so any saved strip or region can be traced back to
 * its source rows.
 */
package com.solrinix.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrinix.toolbox.activity.MainActivity;
import com.solrinix.toolbox.activity.transwallpaper.CameraWallpaperService;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Issues 9 and 10: the device-only tool screens, each opened from its main-screen entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.TimedExtractor.class)
public class ScreensTest {
    /**
     * The application of the running test; it supplies the cache directory for input PNGs and the
     * shadows used to grant permissions and query the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sample times and key frames, which ShadowMediaExtractor leaves out: all key frames, 100 ms apart. */
    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        /**
         * Number of advance calls since the last selectTrack. One counter serves whichever track
         * is selected, so each newly selected track's times restart from zero.
         */
        int n;

        @Implementation
        protected void selectTrack(int i) {
            super.selectTrack(i);
            // Reset after the base selection, so the first sample of the chosen track reports time
            // 0.
            n = 0;
        }

        @Implementation
        protected boolean advance() {
            // Counted before delegating, so the reported time moves on by one sample step with
            // every advance.
            n++;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            // In microseconds: after 10 advances this is 10 × 100000 = 1,000,000, that is 1.0 s,
            // so samples 10 to 20 span 1 s to 2 s.
            return n * 100000L;
        }

        @Implementation
        protected int getSampleFlags() {
            // Every sample reports as a sync frame, so the expected cut bounds depend on sample
            // times alone.
            return MediaExtractor.SAMPLE_FLAG_SYNC;
        }
    }

    /**
     * Clears the first-run flag before the main screen is built, taps the entry, then builds and
     * sets up whatever activity class the fired intent names. The controller is returned so that a
     * test can destroy the screen later. The class cast is unchecked, so a wrong T shows up only
     * where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> open(int entry) throws Exception {
        SpUtils.setFirst(app, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, entry);
        Intent i = shadowOf(main).getNextStartedActivity();
        Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup();
    }

    private static void click(Activity a, int id) {
        // Runs pending main-looper work first, so the screen has settled before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Clicks.tap(a.findViewById(id));
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps btn_pick and answers the picker it opens with the Uri. */
    private static void pick(Activity a, Uri uri) throws InterruptedException {
        click(a, R.id.btn_pick);
        // The picker is whatever the tap started for result; answering with that same intent
        // routes the reply to the matching request.
        Intent p = shadowOf(a).getNextStartedActivityForResult().intent;
        // RESULT_OK with the Uri as data is delivered straight to the screen's result handler.
        shadowOf(a).receiveResult(p, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A PNG whose row y has red value y, so each strip can be told apart. */
    private File png(int w, int h) throws Exception {
        // Colour rgb(y, 0, 200) makes red track the row, so only heights up to 256 keep every
        // row's red value within 0 to 255.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                b.setPixel(x, y, Color.rgb(y, 0, 200));
            }
        }
        // The file name is fixed, so each call overwrites the previous input image in the cache
        // directory.
        File f = new File(app.getCacheDir(), "in.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    private static File[] saved(String dir) {
        // listFiles gives null when the folder does not exist, so a screen that saved nothing
        // makes the sort throw a NullPointerException.
        File[] fs = new File(Constants.path, dir).listFiles();
        // Sorted by path, so array order follows file names; the split test relies on this for
        // strip order.
        Arrays.sort(fs);
        return fs;
    }

    /** Idles the main looper until the worker thread has reported, at most 4 s. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Returns without failing when time runs out; the caller's next assertion then reports the
        // problem.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling runs whatever has been posted to the main looper, so a result handed over
            // from another thread becomes visible to the checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void qrcodeSavesDecodableImage() throws Exception {
        Activity a = open(R.id.g4c15).get();
        type(a, R.id.et_input, "工具箱 toolbox");
        click(a, R.id.btn_save);
        // Takes the first file in the qrcode folder. Its width is used for both sides, so the
        // image is read as a square.
        Bitmap b = BitmapFactory.decodeFile(saved("qrcode")[0].getPath());
        int w = b.getWidth();
        int[] px = new int[w * w];
        b.getPixels(px, 0, w, 0, 0, w, w);
        // ZXing decodes the ARGB pixels back to text; a match shows that the mixed Chinese and
        // Latin input survived encoding.
        BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, w, px)));
        assertEquals("工具箱 toolbox", new QRCodeReader().decode(bb).getText());
    }

    @Test
    public void qrcodeEmptyTextToasts() throws Exception {
        Activity a = open(R.id.g4c15).get();
        // Nothing has been typed, so the save meets empty input.
        click(a, R.id.btn_save);
        assertEquals("请输入要生成二维码的内容", toast());
    }

    @Test
    public void num2cnConvertsAndCopies() throws Exception {
        Activity a = open(R.id.g5c6).get();
        type(a, R.id.et_num, "1024.5");
        click(a, R.id.btn_convert);
        // 1024.5 must come back in the capital-number form, with the half shown as five of the
        // smaller unit.
        assertEquals("壹仟零贰拾肆元伍角", ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
        click(a, R.id.tv_copy);
        // The copy tap must put that same text into the first item of the primary clip.
        assertEquals("壹仟零贰拾肆元伍角", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void num2cnNotANumberToasts() throws Exception {
        Activity a = open(R.id.g5c6).get();
        // A trailing non-digit character makes the input fail as a number.
        type(a, R.id.et_num, "12元");
        click(a, R.id.btn_convert);
        assertEquals("请输入正确的数字", toast());
    }

    @Test
    public void solidColorSavesScreenSizedImage() throws Exception {
        Activity a = open(R.id.g4c9).get();
        click(a, R.id.view_color);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.cp_hex)).setText("#336699");
        d.findViewById(R.id.cp_ok).performClick();
        click(a, R.id.btn_save);
        Bitmap b = BitmapFactory.decodeFile(saved("solidcolor")[0].getPath());
        // The width must equal the display width, and the opaque colour must reach the far corner,
        // which shows that the whole image is filled.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, b.getWidth());
        assertEquals(0xFF336699, b.getPixel(b.getWidth() - 1, b.getHeight() - 1));
    }

    @Test
    public void splitCutsStrips() throws Exception {
        Activity a = open(R.id.g4c4).get();
        pick(a, Uri.fromFile(png(30, 100)));
        ((SeekBar) a.findViewById(R.id.seek_num)).setProgress(2);
        click(a, R.id.btn_save);
        File[] fs = saved("split");
        assertEquals(4, fs.length);
        Bitmap third = BitmapFactory.decodeFile(fs[2].getPath());
        assertEquals(25, third.getHeight());
        // The third strip starts at source row 50, whose red value is 50.
        assertEquals(50, Color.red(third.getPixel(0, 0)));
    }

    @Test
    public void splitWithoutImageToasts() throws Exception {
        Activity a = open(R.id.g4c4).get();
        click(a, R.id.btn_save);
        assertEquals("请先选择图片", toast());
    }

    @Test
    public void emoDrawsCaptionBelowImage() throws Exception {
        Activity a = open(R.id.g4c2).get();
        pick(a, Uri.fromFile(png(100, 80)));
        type(a, R.id.et_text, "OK 好的");
        click(a, R.id.btn_save);
        Bitmap b = BitmapFactory.decodeFile(saved("emo")[0].getPath());
        // 80 image rows plus 20 added for the caption. Row 10 keeps its source colour rgb(10, 0,
        // 200), so the image is copied unscaled at the top.
        assertEquals(100, b.getHeight());
        assertEquals(Color.rgb(10, 0, 200), b.getPixel(5, 10));
        // Row 90 lies inside the added band; more than five pixels with red below 128 there show
        // that caption text was drawn.
        int dark = 0;
        for (int x = 0; x < 100; x++) {
            dark += Color.red(b.getPixel(x, 90)) < 128 ? 1 : 0;
        }
        assertTrue(dark > 5);
    }

    @Test
    public void emoEmptyCaptionToasts() throws Exception {
        Activity a = open(R.id.g4c2).get();
        pick(a, Uri.fromFile(png(10, 10)));
        click(a, R.id.btn_save);
        assertEquals("请输入配文", toast());
    }

    @Test
    public void nightModeDimsScreen() throws Exception {
        // Static shadow state, set before the screen opens, so the switch finds the overlay
        // permission already granted.
        ShadowSettings.setCanDrawOverlays(true);
        Activity a = open(R.id.g2c2).get();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        click(a, R.id.switch_night);
        ((SeekBar) a.findViewById(R.id.seek_alpha)).setProgress(150);
        List<View> views = wm.getViews();
        // The overlay is taken to be the last view added to the window manager.
        View overlay = views.get(views.size() - 1);
        // Seek progress 150 becomes the alpha of a black background.
        assertEquals(Color.argb(150, 0, 0, 0), ((ColorDrawable) overlay.getBackground()).getColor());
        click(a, R.id.switch_night);
        // A second toggle must take that same view back out of the window manager.
        assertFalse(wm.getViews().contains(overlay));
    }

    @Test
    public void nightModeWithoutOverlayPermissionAsksAndToasts() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Activity a = open(R.id.g2c2).get();
        click(a, R.id.switch_night);
        // Without overlay permission, the switch starts the system overlay-permission screen for
        // result.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // Answering it as cancelled, with the permission still missing, must lead to the refusal
        // toast.
        shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("不同意权限此功能无法正常使用", toast());
    }

    @Test
    public void noiseShowsLevel() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every read fills the requested part of the buffer with the constant 1000; the expected
        // 60 equals 20 × log10(1000).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int off, int n, boolean blocking) {
                Arrays.fill(data, off, off + n, (short) 1000);
                return n;
            }
        });
        ActivityController<Activity> c = open(R.id.g6c5);
        TextView tv = c.get().findViewById(R.id.tv_db);
        // Waits for the worker thread to show a first reading; the text is read after the screen
        // is destroyed.
        waitUntil(() -> tv.getText().length() > 0);
        c.destroy();
        assertEquals("60 dB", tv.getText().toString());
    }

    @Test
    public void noiseWithoutMicrophoneToasts() throws Exception {
        Activity a = open(R.id.g6c5).get();
        // The microphone is not granted, so setup requests it. The first requested permission must
        // be RECORD_AUDIO, and the denial is delivered by hand with request code 1.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        a.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("你拒绝了录音权限，无法测量噪音！", toast());
    }

    @Test
    public void transWallpaperOffersCameraWallpaper() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity a = open(R.id.g2c1).get();
        click(a, R.id.btn_set);
        Intent i = shadowOf(a).getNextStartedActivity();
        // The chooser intent must name CameraWallpaperService, and the package manager must list
        // that class as the first service for WallpaperService.SERVICE_INTERFACE, meaning it is
        // registered as a wallpaper.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, i.getAction());
        ComponentName cn = i.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(CameraWallpaperService.class.getName(), cn.getClassName());
        assertEquals(cn.getClassName(), app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), 0).get(0).serviceInfo.name);

        // The engine is driven directly. Becoming visible must start a camera preview on the
        // engine's own surface holder, and becoming hidden must release the camera. The private
        // camera field is read by reflection.
        WallpaperService.Engine e = Robolectric.setupService(CameraWallpaperService.class).onCreateEngine();
        e.onVisibilityChanged(true);
        Camera camera = ReflectionHelpers.getField(e, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(e.getSurfaceHolder(), shadowOf(camera).getPreviewDisplay());
        e.onVisibilityChanged(false);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void transWallpaperWithoutCameraToasts() throws Exception {
        Activity a = open(R.id.g2c1).get();
        click(a, R.id.btn_set);
        // Only the denial is delivered, with request code 1, because the camera permission was
        // never granted here.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("你拒绝了相机权限，无法设置透明壁纸！", toast());
    }

    /** A picked video as the media framework serves it: a video track and, if asked, an audio track. */
    private Uri video(boolean withAudio) {
        Uri uri = Uri.parse("content://media/external/video/media/7");
        // The Uri only has to match: DataSource ties the fake tracks to it, so an extractor that
        // the screen opens on this Uri sees them.
        DataSource ds = DataSource.toDataSource(app, uri, null);
        MediaFormat v = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // A maximum input size of 100 matches the sample size that track() uses.
        v.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100);
        ShadowMediaExtractor.addTrack(ds, v, track(0));
        if (withAudio) {
            MediaFormat s = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
            s.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100);
            // Audio bytes start at 100 so they cannot be mistaken for video bytes; 100 + 29 = 129
            // wraps to -127 as a byte, the same on both sides of any comparison.
            ShadowMediaExtractor.addTrack(ds, s, track(100));
        }
        return uri;
    }

    /** 30 samples of 100 bytes; every byte of sample k is base + k. */
    private static byte[] track(int base) {
        // 3000 bytes, that is 30 samples of 100 bytes.
        byte[] b = new byte[3000];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (base + i / 100);
        }
        return b;
    }

    @Test
    public void videoCutKeepsSamplesBetweenTimes() throws Exception {
        Activity a = open(R.id.g2c3).get();
        pick(a, video(true));
        type(a, R.id.et_start, "1");
        type(a, R.id.et_end, "2");
        click(a, R.id.btn_cut);
        // The tool reports its end with a toast, so a non-null toast means the worker has
        // finished.
        waitUntil(() -> toast() != null);
        byte[] out = Files.readAllBytes(saved("videoprocessor")[0].toPath());
        // samples 10..20 (1.0 s to 2.0 s) of each track
        byte[] want = new byte[2200];
        // Each track gives 11 samples × 100 bytes = 1100 bytes taken from offset 1000. The
        // expected file is all the video bytes followed by all the audio bytes.
        System.arraycopy(track(0), 1000, want, 0, 1100);
        System.arraycopy(track(100), 1000, want, 1100, 1100);
        assertArrayEquals(want, out);
    }

    @Test
    public void videoCutEndBeforeStartToasts() throws Exception {
        Activity a = open(R.id.g2c3).get();
        pick(a, video(true));
        // An end of 2 s before a start of 5 s must be refused before any work starts, so no wait
        // is needed.
        type(a, R.id.et_start, "5");
        type(a, R.id.et_end, "2");
        click(a, R.id.btn_cut);
        assertEquals("请输入正确的开始和结束时间", toast());
    }

    @Test
    public void video2soundExtractsAudioTrack() throws Exception {
        Activity a = open(R.id.g6c3).get();
        pick(a, video(true));
        click(a, R.id.btn_extract);
        waitUntil(() -> toast() != null);
        // The whole audio track, all 30 samples, must be saved byte for byte.
        assertArrayEquals(track(100), Files.readAllBytes(saved("video2sound")[0].toPath()));
    }

    @Test
    public void video2soundWithoutAudioToasts() throws Exception {
        Activity a = open(R.id.g6c3).get();
        // A video with no audio track; the tool's answer still arrives from the worker, so the
        // test waits for it.
        pick(a, video(false));
        click(a, R.id.btn_extract);
        waitUntil(() -> toast() != null);
        assertEquals("该视频没有音频", toast());
    }
}
