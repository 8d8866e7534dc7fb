/*
 * Runs the network-backed tools, each opened by Steps.open from its main-screen entry id, with
 * NetStub started before every test. A typical test first checks the toasts given for empty input
 * or an action taken too early. It then fills in input, triggers the tool and hands NetStub.await
 * a condition on the screen's views before asserting on texts, the clipboard, toasts, saved files
 * or pixels. Shared helpers tap and then drain the main looper, fire the IME search action, read
 * ListView contents, and answer the image-pick request with a PNG file.
 */
package com.solrinix.toolbox;

import static com.solrinix.toolbox.Steps.open;
import static com.solrinix.toolbox.net.NetStub.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.solrinix.toolbox.net.NetStub;
import com.solrinix.toolbox.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Network tools, each from its main-screen entry, against the network stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetToolsTest {

    @Before
    public void setUp() throws Exception {
        // Started in every test's setup, so no test depends on another having run first.
        NetStub.start();
    }

    private static TextView tv(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return tv(a, id).getText().toString();
    }

    private static void click(Activity a, int id) {
        // Draining the main looper after the tap runs posted UI work, so toasts and view updates
        // made through handlers are visible to the next assertion.
        Clicks.tap(a.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(Activity a, String word) {
        // The word goes into R.id.et, and the search is fired through the IME search action rather
        // than a button. An empty word exercises the blank-input toast.
        tv(a, R.id.et).setText(word);
        tv(a, R.id.et).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String clip(Activity a) {
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads item 0 of the primary clip, so call it only after a copy. With nothing on the
        // clipboard, getPrimaryClip gives null and this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> items(Activity a) {
        ListView lv = a.findViewById(R.id.listView);
        List<String> list = new ArrayList<>();
        // Returns an empty list while the ListView has no adapter yet, so await conditions built
        // on it can be checked before results arrive.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            list.add(lv.getAdapter().getItem(i).toString());
        }
        return list;
    }

    /** Picks the image through the screen's ACTION_PICK request, as the gallery would answer it. */
    private static void pick(Activity a, Bitmap bitmap) throws Exception {
        // The image is written as a PNG in the cache dir so that a file Uri can be handed back.
        File f = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The tap must come after the file is written, because the tap issues the ACTION_PICK
        // request that is read back and answered below.
        click(a, R.id.btn_pick);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the file Uri to the screen's onActivityResult as the chosen
        // image.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void shortLink() throws Exception {
        Activity a = open(R.id.g1c2);
        // Generating with empty input, and copying before any link exists, must each give their
        // own toast.
        click(a, R.id.btn_generate);
        assertEquals("请输入链接", toast());
        click(a, R.id.tv_copy);
        assertEquals("短链接未生成！", toast());
        tv(a, R.id.et_input).setText("https://example.org/some/long/page?id=42");
        click(a, R.id.btn_generate);
        // The result reaches et_dlj asynchronously, so it is read only after it becomes non-empty.
        await(() -> text(a, R.id.et_dlj).length() > 0);
        String shortUrl = text(a, R.id.et_dlj);
        assertTrue(shortUrl, shortUrl.startsWith("http://api.k780.com/s/"));
        click(a, R.id.tv_copy);
        assertEquals(shortUrl, clip(a));
        assertEquals("短链接已复制！", toast());
        // Clean must empty the input field.
        click(a, R.id.tv_clean);
        assertEquals("", text(a, R.id.et_input));
    }

    @Test
    public void idiomQuery() throws Exception {
        Activity a = open(R.id.g3c4);
        search(a, "");
        assertEquals("请输入要查询的成语", toast());
        search(a, "画蛇添足");
        // tv3 is filled along with the other fields, so waiting on it covers the reads of tv1 to
        // tv4 that follow.
        await(() -> text(a, R.id.tv3).length() > 0);
        assertTrue(text(a, R.id.tv1).startsWith("基本释义:  [\"画蛇时给蛇添上脚。"));
        assertTrue(text(a, R.id.tv2).contains("【用法】"));
        assertEquals("出处:  《战国策·齐策二》", text(a, R.id.tv3));
        assertEquals("例句:  这一段描写是画蛇添足，删去为好。", text(a, R.id.tv4));
        // For an unknown idiom only the toast is checked.
        search(a, "无此成语");
        await(() -> "查询不到相关信息".equals(toast()));
    }

    @Test
    public void synonymsAndAntonyms() throws Exception {
        Activity a = open(R.id.g3c7);
        search(a, "高兴");
        await(() -> !items(a).isEmpty());
        assertEquals(List.of("快乐", "愉快", "开心"), items(a));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // Selecting the second tab reloads the list. The await waits for an item that only the
        // second list holds, so the first list cannot satisfy it.
        tabs.getTabAt(1).select();
        await(() -> items(a).contains("伤心"));
        assertEquals(List.of("难过", "伤心", "悲伤"), items(a));
        search(a, "无此词");
        await(() -> "查询不到相关信息".equals(toast()));
    }

    @Test
    public void bilibiliCover() throws Exception {
        Activity a = open(R.id.g4c11);
        click(a, R.id.btn_get);
        assertEquals("请先输入AV/BV号", toast());
        // Saving before any cover has been fetched is refused.
        click(a, R.id.btn_save);
        assertEquals("请先获取封面", toast());
        tv(a, R.id.et).setText("BV1GJ411x7h7");
        click(a, R.id.btn_get);
        ImageView iv = a.findViewById(R.id.iv);
        await(() -> iv.getDrawable() instanceof BitmapDrawable);
        // Pixel (10, 10) must lie within 12 per channel of blue 0xCC and red 0x33. The tolerance
        // allows small shifts from decoding.
        int c = ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(10, 10);
        assertTrue(Math.abs(Color.blue(c) - 0xCC) < 12 && Math.abs(Color.red(c) - 0x33) < 12);
        click(a, R.id.btn_save);
        await(() -> String.valueOf(toast()).startsWith("文件已保存至"));
        // The file is named after the entered id under the tool's folder in Constants.path. A
        // width of 320 shows that the whole image was written.
        Bitmap saved = BitmapFactory.decodeFile(Constants.path + "/bilibili/BV1GJ411x7h7.jpg");
        assertEquals(320, saved.getWidth());
        // After a failed fetch, saving is refused again, so the earlier cover is no longer held.
        tv(a, R.id.et).setText("BV0000000000");
        click(a, R.id.btn_get);
        await(() -> "获取封面出错，请确定AV/BV号是否正确".equals(toast()));
        click(a, R.id.btn_save);
        assertEquals("请先获取封面", toast());
    }

    /** A device that counts traffic per app as well: the app's received bytes are the device's. */
    @Implements(TrafficStats.class)
    public static class DeviceTrafficStats extends ShadowTrafficStats {
        /**
         * Sending the per-uid query to the device total lets the test steer the app's received
         * bytes with setTotalRxBytes alone.
         */
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return getTotalRxBytes();
        }
    }

    @Test
    @Config(shadows = DeviceTrafficStats.class)
    public void netSpeed() throws Exception {
        Activity a = open(R.id.g6c8);
        click(a, R.id.btn);
        double highest = 0;
        // For about 5.5 s, every 50 ms, the total received bytes are set to
        // NetStub.streamedBytes() and posted work is run. The highest reading parsed from the tv
        // text is kept.
        for (long end = System.currentTimeMillis() + 5500; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            // The cast to int truncates, so this holds only while the streamed count stays below
            // 2^31 bytes.
            ShadowTrafficStats.setTotalRxBytes((int) NetStub.streamedBytes());
            shadowOf(Looper.getMainLooper()).idle();
            highest = Math.max(highest, Double.parseDouble(text(a, R.id.tv).replace("Mb/s", "")));
        }
        // After five more idle seconds the run is over. The text must equal the highest sample
        // formatted to two decimals, so the screen ends on the peak rather than on the last
        // reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue("highest sample " + highest, highest > 0);
        assertEquals(String.format("%.2fMb/s", highest), text(a, R.id.tv));

        // After two quick taps and settled time, the shown value is captured. Adding 4 << 20 =
        // 4,194,304 bytes and waiting 1.3 s must leave it unchanged, so no sampling is still
        // running.
        click(a, R.id.btn);
        click(a, R.id.btn);
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String shown = text(a, R.id.tv);
        ShadowTrafficStats.setTotalRxBytes((int) NetStub.streamedBytes() + (4 << 20));
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("both runs stopped", shown, text(a, R.id.tv));
    }

    @Test
    public void todayInHistory() throws Exception {
        Activity a = open(R.id.g6c7);
        // The list fills for the current date on open. Picking another date waits until the
        // adapter exists.
        await(() -> ((ListView) a.findViewById(R.id.listView)).getAdapter() != null);
        // DatePicker months are zero-based, so (0, 1) is 1 January and (5, 6) is 6 June.
        pickDate(a, 0, 1);
        await(() -> items(a).size() == 2);
        assertEquals("1月1日", text(a, R.id.tv_date));
        assertEquals("1999年1月1日  欧元正式启用", items(a).get(1));
        pickDate(a, 5, 6);
        // A date with no events must empty the list and show the not-found toast.
        await(() -> items(a).isEmpty());
        assertEquals("查询不到相关信息", toast());
    }

    /**
     * The year passed is not checked; the shown date and the results are asserted only by month
     * and day.
     */
    private static void pickDate(Activity a, int month, int day) {
        click(a, R.id.tv_date);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, month, day);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void imageHost() throws Throwable {
        Activity a = open(R.id.g4c5);
        click(a, R.id.btn_copy);
        assertEquals("请先上传图片", toast());
        // A solid green 64x48 image, saved losslessly as PNG, so any pixel of the served copy can
        // be compared exactly.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        pick(a, b);
        await(() -> text(a, R.id.tv).length() > 0);
        String url = text(a, R.id.tv);
        click(a, R.id.btn_copy);
        assertEquals(url, clip(a));
        assertEquals("链接已复制！", toast());
        // The returned link is downloaded synchronously through the xUtils HTTP client to show
        // that the upload can be fetched back.
        byte[] served = org.xutils.x.http().getSync(new org.xutils.http.RequestParams(url), byte[].class);
        assertEquals(Color.GREEN, BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(5, 5));
    }

    @Test
    public void imageToText() throws Exception {
        Activity a = open(R.id.g4c10);
        click(a, R.id.btn_copy);
        assertEquals("请先识别文字", toast());
        // Black text of size 60 on white, with its baseline at y = 85 in a 120-pixel-high image,
        // so the recognised text is expected to match the drawn string exactly.
        Bitmap b = Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(60);
        new Canvas(b).drawText("HELLO 2024", 20, 85, p);
        pick(a, b);
        await(() -> text(a, R.id.tv).length() > 0);
        assertEquals("HELLO 2024", text(a, R.id.tv));
        click(a, R.id.btn_copy);
        assertEquals("HELLO 2024", clip(a));
    }
}
