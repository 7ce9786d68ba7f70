/*
 * Conversions run under the hdpi qualifier, so density is 1.5 and each expected value is the
 * scaled figure rounded to nearest; the colour test samples 300 random strings and checks each
 * against the pattern.
 */
package cn.melrolin.flutterticket.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Dp/px conversions (density 1.5) and KayoUtils' random colour strings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class DensityUtilsTest {

    @Test
    public void conversionsRoundToNearest() {
        Context context = RuntimeEnvironment.getApplication();
        // 3dp × 1.5 = 4.5, which rounds to 5; 1dp gives 1.5, which rounds to 2.
        assertEquals(5, DensityUtils.dp2px(context, 3f));
        assertEquals(2, DensityUtils.dp2px(context, 1f));
        // A null context still gives 5, so dp2px finds the density without using the context
        // argument.
        assertEquals(5, DensityUtils.dp2px(null, 3f));
        // 4px / 1.5 ≈ 2.67 rounds to 3, and 5px / 1.5 ≈ 3.33 also rounds to 3.
        assertEquals(3, DensityUtils.px2dp(context, 4f));
        assertEquals(3, DensityUtils.px2dp(context, 5f));
        assertEquals(0, DensityUtils.px2dp(context, 0f));
    }

    @Test
    public void randomColourIsSixHexDigits() {
        for (int i = 0; i < 300; i++) {
            String colour = KayoUtils.getRandomColorStr();
            assertTrue(colour, colour.matches("#[0-9A-F]{6}"));
        }
    }
}
