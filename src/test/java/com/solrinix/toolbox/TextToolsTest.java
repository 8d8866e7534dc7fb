/*
 * Tests the text, number and small utility tools, mostly reached through Steps.open from their
 * main-screen entries. Each test types into fields, taps controls, and reads back views, the
 * clipboard, toasts, dialogs or shadowed system services such as the vibrator. The local click
 * helper idles the main looper after each tap, so posted work has run before assertions. The clock
 * test sets the JVM-wide default time zone and restores it in a finally block so later tests are
 * unaffected.
 */
package com.solrinix.toolbox;

import static com.solrinix.toolbox.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.solrinix.toolbox.activity.TimeActivity;
import com.solrinix.toolbox.activity.datecal.DatePickView;
import com.solrinix.toolbox.activity.drawboard.DrawBoardActivity;
import com.solrinix.toolbox.activity.rubbish.RubbishActivity;
import com.solrinix.toolbox.activity.vibrator.VibratorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {

    /**
     * Casts to TextView, so it serves both editable fields and plain text views such as tv_time.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Takes a root view rather than an activity, so dialog windows can be searched too.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) throws Exception {
        Clicks.tap(a.findViewById(id));
        // Idles after the tap, so handlers posted by the click have run before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clip(Activity a) {
        // The text of the first item of the primary clip; if nothing was copied, the null clip
        // throws a NullPointerException.
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText()
                .toString();
    }

    /** Types text into input, taps convert, then copy; returns what was copied. */
    private static String convertAndCopy(Activity a, int input, String text, int convert, int copy) throws Exception {
        type(a, input, text);
        click(a, convert);
        click(a, copy);
        return clip(a);
    }

    private static Bitmap draw(View v) {
        // Renders the view at its laid-out size; createBitmap rejects a width or height of zero,
        // so the view must already be laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void bulletChatPicksColourAndShowsScrollingOrStaticText() throws Exception {
        Activity a = open(R.id.g1c1);
        // Showing with no text must first give the empty-input toast.
        assertEquals("请输入弹幕内容", toastAfter(a.findViewById(R.id.btn_show)));
        type(a, R.id.et_dm, "HELLO");
        click(a, R.id.view_qian);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TextView) picker.findViewById(R.id.cp_hex)).setText("#FFFF0000");
        picker.findViewById(R.id.cp_ok).performClick();
        ((RadioButton) a.findViewById(R.id.rb2)).setChecked(true);
        click(a, R.id.btn_show);
        Activity show = started(a);
        View scroll = show.findViewById(R.id.scrollView);
        // In the scrolling mode the static text view is gone. After twenty warm-up renders, two
        // renders in a row must differ.
        assertEquals(View.GONE, show.findViewById(R.id.tv_jz).getVisibility());
        for (int i = 0; i < 20; i++) draw(scroll);
        Bitmap f1 = draw(scroll), f2 = draw(scroll);
        assertFalse("text moves", f1.sameAs(f2));
        boolean red = false;
        // Searches for at least one pixel that is exactly Color.RED, the picked colour.
        for (int x = 0; x < f1.getWidth() && !red; x++)
            for (int y = 0; y < f1.getHeight() && !red; y++) red = f1.getPixel(x, y) == Color.RED;
        assertTrue("text in picked colour", red);

        ((RadioButton) a.findViewById(R.id.rb1)).setChecked(true);
        // rb1 starts a screen whose static tv_jz carries the typed text in the picked colour.
        // started(a) reads the next intent, which is the one from this second tap.
        click(a, R.id.btn_show);
        TextView jz = started(a).findViewById(R.id.tv_jz);
        assertEquals("HELLO", jz.getText().toString());
        assertEquals(Color.RED, jz.getCurrentTextColor());
    }

    @Test
    public void clockShows24HourTimeAndTicks() throws Exception {
        // The clock reads the wall clock: pick a zone where it is now 15 o'clock.
        int off = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", off > 14 ? off - 24 : off)));
        try {
            Activity a = open(R.id.g1c3);
            View root = a.getWindow().getDecorView();
            // The expected date is formatted in the new default zone, so it matches the screen
            // even when the local date differs from the UTC date.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(root, R.id.tv_date));
            assertTrue(text(root, R.id.tv_time), text(root, R.id.tv_time).matches("15:\\d\\d:\\d\\d"));
            // Clearing the time and idling one second checks that the clock writes the time again
            // on its next tick.
            type(a, R.id.tv_time, "");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(text(root, R.id.tv_time).matches("15:\\d\\d:\\d\\d"));
            // A separately built TimeActivity is destroyed before its time is cleared. The field
            // must stay empty afterwards, so ticks stop once the screen is gone.
            Activity gone = Robolectric.buildActivity(TimeActivity.class).setup().destroy().get();
            type(gone, R.id.tv_time, "");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("no tick after leaving", "", text(gone.getWindow().getDecorView(), R.id.tv_time));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void miniEnglish() throws Exception {
        Activity a = open(R.id.g5c2);
        assertEquals("请先输入要生成的英文", toastAfter(a.findViewById(R.id.btn_generate)));
        // Hello must come back in small-capital letters, both on screen and on the clipboard.
        assertEquals("ʜᴇʟʟᴏ", convertAndCopy(a, R.id.et, "Hello", R.id.btn_generate, R.id.btn_copy));
    }

    @Test
    public void morseEncodesDecodesAndCopies() throws Exception {
        Activity a = open(R.id.g5c5);
        assertEquals("请输入需要加密的文本", toastAfter(a.findViewById(R.id.btn_encode)));
        // Words are split by " / " and letters by spaces, and punctuation such as ? is encoded as
        // well.
        assertEquals("... --- ... / .---- ..--..", convertAndCopy(a, R.id.et1, "SOS 1?", R.id.btn_encode, R.id.tv_copy2));
        // et1 is cleared first, so the text restored by decoding must come from the Morse output,
        // not from the old input.
        type(a, R.id.et1, "");
        click(a, R.id.btn_decode);
        assertEquals("SOS 1?", text(a.getWindow().getDecorView(), R.id.et1));
    }

    @Test
    public void randomNumbersInRange() throws Exception {
        Activity a = open(R.id.g6c1);
        assertEquals("请输入最大和最小值", toastAfter(a.findViewById(R.id.btn_generate)));
        type(a, R.id.et_min, "3");
        type(a, R.id.et_max, "5");
        ((SeekBar) a.findViewById(R.id.seek_num)).setProgress(10);
        click(a, R.id.btn_generate);
        GridView grid = a.findViewById(R.id.grid);
        assertEquals(10, grid.getAdapter().getCount());
        click(a, R.id.btn_copy);
        // The copy puts one number per line; each must lie within 3 to 5, both ends included.
        String[] lines = clip(a).split("\n");
        assertEquals(10, lines.length);
        for (String s : lines) assertTrue(s, s.matches("[345]"));
        // "-" is not a number, so it gets the same toast as an empty field.
        type(a, R.id.et_min, "-");
        assertEquals("请输入最大和最小值", toastAfter(a.findViewById(R.id.btn_generate)));
        // A minimum of 6 above the maximum of 5 gets its own toast.
        type(a, R.id.et_min, "6");
        assertEquals("最大值不能小于最小值", toastAfter(a.findViewById(R.id.btn_generate)));
    }

    @Test
    public void passwordFromCheckedClassesAndLength() throws Exception {
        Activity a = open(R.id.g6c2);
        // The screen shows a 16-character password as soon as it opens.
        assertEquals(16, text(a.getWindow().getDecorView(), R.id.tv).length());
        // Each click toggles a checkbox. After these three classes are cleared, the 8-character
        // result is digits only, so checkbox_sz is the one still checked.
        for (int id : new int[]{R.id.checkbox_xx, R.id.checkbox_dx, R.id.checkbox_bd}) click(a, id);
        ((SeekBar) a.findViewById(R.id.seek_cd)).setProgress(8);
        assertEquals("8", text(a.getWindow().getDecorView(), R.id.tv_cd_val));
        click(a, R.id.iv_re);
        click(a, R.id.btn_copy);
        assertTrue(clip(a).matches("[0-9]{8}"));
        // Unchecking the last class leaves nothing to draw from, and regenerating must toast
        // instead.
        click(a, R.id.checkbox_sz);
        assertEquals("清选择密码包含类型", toastAfter(a.findViewById(R.id.iv_re)));
    }

    private static void pick(Activity a, int id, int y, int m, int d) throws Exception {
        click(a, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(y, m - 1, d);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void dateCalculatorDifferenceAndOffset() throws Exception {
        Activity a = open(R.id.g7c2);
        pick(a, R.id.tv_d1, 2024, 1, 1);
        pick(a, R.id.tv_d2, 2024, 1, 11);
        View root = a.getWindow().getDecorView();
        // From the 1st to the 11th of the same month is 10 days.
        assertEquals("计算结果：相差10天", text(root, R.id.tv_res));
        pick(a, R.id.tv_d3, 2024, 2, 27);
        EditText d4 = a.findViewById(R.id.tv_d4);
        d4.setText("3");
        d4.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // February of that leap year has 29 days, so three days after the 27th lands on the 1st of
        // March.
        assertEquals("计算结果：2024-03-01", text(root, R.id.tv_res2));
        // A one-element array lets the lambda store the callback value. The picker opens on the
        // current date, and only the day is changed.
        String[] got = {null};
        new DatePickView().show2(a, data -> got[0] = data);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.findViewById(R.id.date_picker);
        picker.updateDate(picker.getYear(), picker.getMonth(), 15);
        dialog.findViewById(R.id.tv_sure).performClick();
        Calendar now = Calendar.getInstance();
        // The month is not zero-padded, so month 3 gives "-3-", not "-03-".
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-15", got[0]);
    }

    @Test
    public void bmiFromWeightAndHeight() throws Exception {
        Activity a = open(R.id.g7c3);
        // Twenty taps bring the shown weight to 85.
        for (int i = 0; i < 20; i++) click(a, R.id.tv_tz_add);
        assertEquals("85", text(a.getWindow().getDecorView(), R.id.tv_tz));
        // The rounded result 29 comes back as a toast, and the result dialog names the overweight
        // band.
        assertEquals("29", toastAfter(a.findViewById(R.id.btn_calculation)));
        View dia = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("过重", text(dia, R.id.tv1));
        ((SeekBar) a.findViewById(R.id.seek_sg)).setProgress(0);
        assertEquals("请先设置身高", toastAfter(a.findViewById(R.id.btn_calculation)));
    }

    @Test
    public void vibratorTimedPatternAndEndless() throws Exception {
        Activity a = open(R.id.g6c6);
        Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        click(a, R.id.btn_s1);
        // The first preset vibrates once for 16000 ms.
        assertEquals(16000, shadowOf(v).getMilliseconds());
        click(a, R.id.btn_s2);
        // The second preset uses a pattern whose second entry is 5000 ms, with repeat index 0, so
        // it repeats from the start.
        assertEquals(5000, shadowOf(v).getPattern()[1]);
        assertEquals(0, shadowOf(v).getRepeat());
        // After 16 s on the looper clock the pattern has been stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(shadowOf(v).isVibrating());
        click(a, R.id.checkbox_wj);
        assertTrue(shadowOf(v).isVibrating());
        // The endless option is a single 86400000 ms vibration, which is 24 hours.
        assertEquals(86400000, shadowOf(v).getMilliseconds());
        click(a, R.id.checkbox_wj);
        assertFalse("unchecking stops it", shadowOf(v).isVibrating());
        // A separate screen checks that destroying it stops the endless vibration it started.
        ActivityController<VibratorActivity> left = Robolectric.buildActivity(VibratorActivity.class).setup();
        click(left.get(), R.id.checkbox_wj);
        left.destroy();
        assertFalse("leaving stops it", shadowOf((Vibrator) left.get().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void rulerTickZeroAtHalfScreenWidth() throws Exception {
        Activity a = open(R.id.g6c4);
        ViewGroup content = a.findViewById(android.R.id.content);
        // The ruler is the first child, three levels down from the content view, so this depends
        // on the layout's nesting.
        View rule = ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        int width = a.getResources().getDisplayMetrics().widthPixels;
        Bitmap b = Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888);
        rule.draw(new Canvas(b));
        // Scans row 2 for the first pixel that is not fully transparent. That first mark must sit
        // at half the screen width, with 1 pixel of slack.
        int first = 0;
        while (first < width && Color.alpha(b.getPixel(first, 2)) == 0) first++;
        assertEquals(width / 2, first, 1);
    }

    @Test
    public void drawBoardAndRubbishOpen() throws Exception {
        for (Class<? extends Activity> c : new Class[]{DrawBoardActivity.class, RubbishActivity.class}) {
            // These two screens are built directly, without the main screen, and only checked to
            // set up with a title bar.
            assertNotNull(Robolectric.buildActivity(c).setup().get().findViewById(R.id.rl_title));
        }
    }
}
