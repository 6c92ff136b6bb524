/*
 * Builds ChangeButtonImageActivityV1 on a 720x770 dp display at mdpi, where one dp is one pixel,
 * and checks the key size and the four key rectangles that KeypadMetrics reports for it.
 */
package com.tortetor.layout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tortetor.main.ChangeButtonImageActivityV1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeypadMetricsTest {
    // 770 - 80 (top) - 40 (text) - 50 (banner) leaves 600 for the keypad
    @Test
    @Config(qualifiers = "w720dp-h770dp-mdpi")
    public void keySizeAndLayoutFollowTheDisplay() {
        Activity a = Robolectric.buildActivity(ChangeButtonImageActivityV1.class).setup().get();
        assertEquals(90, KeypadMetrics.getKeypadSize(a));
        KeypadLayout l = KeypadMetrics.getKeypadLayout(a);
        // The top and bottom keys share a left of 315, and the right and left keys sit one key
        // size either side of it: 315 + 90 = 405 and 315 - 90 = 225.
        assertEquals(315, l.keyTop.left);
        assertEquals(45, l.keyTop.top);
        assertEquals(405, l.keyRight.left);
        assertEquals(225, l.keyLeft.left);
        assertEquals(315, l.keyBottom.left);
        // The bottom key's top of 315 is 270 below the top key's 45, which is three key sizes of
        // 90.
        assertEquals(315, l.keyBottom.top);
    }
}
