/*
 * Builds a CircularButtonV1 from a Robolectric attribute set and checks that the hex strings given
 * for cb_buttonColor and cb_shadowColor come back from the two getters as parsed colours.
 */
package com.tortetor.keypad;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.tortetor.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircularButtonV1Test {
    @Test
    public void xmlColoursGoToButtonAndShadow() {
        CircularButtonV1 b = new CircularButtonV1(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cb_buttonColor, "#ff0000")
                .addAttribute(R.attr.cb_shadowColor, "#00ff00").build());
        // #ff0000 parses to Color.RED and #00ff00 to Color.GREEN.
        assertEquals(Color.RED, b.getButtonColor());
        assertEquals(Color.GREEN, b.getShadowColor());
    }
}
