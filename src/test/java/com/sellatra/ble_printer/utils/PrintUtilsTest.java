/*
 * Robolectric tests for PrintUtils' receipt layout, where byteNum counts a Chinese character as
 * two columns of a 32-column line, plus its bitmap helpers and the SharedUtils, GsonUtils and
 * DataUtils helpers. Expected strings are built with sp and checked back with byteNum.
 * SharedUtils.share().init must get an Activity before any save or read.
 */
package com.sellatra.ble_printer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.sellatra.ble_printer.R;

import cn.melrolin.smart_lock_flutter.utils.ble.FlutterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The printer layout rules and the plugin's small helpers. */
@RunWith(RobolectricTestRunner.class)
public class PrintUtilsTest {
    private static String sp(int n) {
        return " ".repeat(n);
    }

    @Test
    public void byteNumCountsChineseAsTwo() {
        assertEquals(3, PrintUtils.byteNum("ab1"));
        // Three Chinese characters at two columns each, plus one letter: 3 × 2 + 1 = 7.
        assertEquals(7, PrintUtils.byteNum("车牌号A"));
    }

    @Test
    public void leftRightFillsTheLine() {
        // 4 columns of text plus 28 spaces make 32.
        assertEquals("ab" + sp(28) + "cd", PrintUtils.leftRight("ab", "cd", false));
        String zh = PrintUtils.leftRight("车牌号", "驾驶员", false);
        assertEquals("车牌号" + sp(20) + "驾驶员", zh);
        assertEquals(32, PrintUtils.byteNum(zh));
        // Double width: each character takes two columns.
        String wide = PrintUtils.leftRight("川A1", "Li", true);
        // Double width leaves 16 columns: 川A1 takes 4 and Li 2, so 10 spaces fill the line.
        assertEquals("川A1" + sp(10) + "Li", wide);
        assertEquals(32, 2 * PrintUtils.byteNum(wide));
        assertEquals("ab" + sp(12) + "cd", PrintUtils.leftRight("ab", "cd", true));
        // Exactly 32 columns still fits (no space); one more is joined with a single space.
        assertEquals("a".repeat(16) + "b".repeat(16), PrintUtils.leftRight("a".repeat(16), "b".repeat(16), false));
        // 20 + 13 = 33 columns overflow 32, so a single space joins the two parts.
        assertEquals("a".repeat(20) + " " + "b".repeat(13), PrintUtils.leftRight("a".repeat(20), "b".repeat(13), false));
        // In double width, 8 + 10 = 18 columns exceed 16, so the same single-space rule applies.
        assertEquals("车牌号码 驾驶员名字", PrintUtils.leftRight("车牌号码", "驾驶员名字", true));
    }

    @Test
    public void commodity58PrintColumnsAndErrors() {
        String line = PrintUtils.commodity58Print("Tea", "1.5", "2", "3.0");
        // The name is padded to 17 columns; the next three values then end at columns 22, 27 and
        // 32.
        assertEquals("Tea" + sp(14) + sp(2) + "1.5" + sp(4) + "2" + sp(2) + "3.0\n", line);
        assertEquals(32, PrintUtils.byteNum(line.substring(0, line.length() - 1)));
        // A name over 16 columns: 8 characters on the first line, the rest 8 per line below.
        String name = "一二三四五六七八九十甲乙丙丁戊己庚辛壬癸";
        // The name takes 40 columns, so the first line starts with 8 characters and a space.
        assertEquals("一二三四五六七八 " + sp(4) + "1" + sp(4) + "2" + sp(4) + "3\n九十甲乙丙丁戊己\n庚辛壬癸\n",
                PrintUtils.commodity58Print(name, "1", "2", "3"));
        // -2, -3 and -4 mark the second, third or fourth value as too wide for its column.
        assertEquals("-2", PrintUtils.commodity58Print("Tea", "12.50", "2", "3"));
        assertEquals("-3", PrintUtils.commodity58Print("Tea", "1", "10000", "3"));
        assertEquals("-4", PrintUtils.commodity58Print("Tea", "1", "2", "单价金额"));
    }

    @Test
    public void generateBitmapHasTheAskedSize() {
        Bitmap bitmap = PrintUtils.generateBitmap("http://example.com", 120, 100);
        assertEquals(120, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void titleViewTakesTheWholePrintWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView title = (TextView) activity.getLayoutInflater().inflate(R.layout.printer_title, null);
        title.setText("Title");
        // Although 144 is passed, the bitmap is 384 pixels wide, the title's measured width.
        Bitmap bitmap = PrintUtils.view2Bitmap(title, 144);
        assertEquals(384, bitmap.getWidth());
        // Centred across the paper, not within the text's own width.
        assertEquals(384, title.getMeasuredWidth());
        assertEquals(384, title.getLayout().getWidth());
    }

    @Test
    public void savedDeviceAndJsonHelpers() {
        // Null gives an empty string, not the JSON null.
        assertEquals("", GsonUtils.toJson(null));
        SharedUtils.share().init(Robolectric.buildActivity(Activity.class).setup().get());
        SharedUtils.share().saveBleDevice(new FlutterData.BleDevice("P1", "00:11:22:33:44:55", 1));
        assertEquals("00:11:22:33:44:55", SharedUtils.share().getBleDevice().getMac());
        // Saving null clears the stored device.
        SharedUtils.share().saveBleDevice(null);
        assertNull(SharedUtils.share().getBleDevice());

        // Each byte becomes two lowercase hex digits and a space; an empty array gives null.
        assertEquals("0a ff 00 ", DataUtils.bytesToHexString(new byte[]{0x0A, (byte) 0xFF, 0}));
        assertNull(DataUtils.bytesToHexString(new byte[0]));
    }
}
