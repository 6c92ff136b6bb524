/*
 * Robolectric tests of the pattern screens, which draw on LockPatternViewV1 with real touch events
 * along a fixed snake of cells. The edit screen saves a drawn pattern under the confirm keys. The
 * confirm screen stores it as the lock pattern only when a redrawn pattern matches. The
 * old-password screen moves on to editing only on a match. A second test reads the view's private
 * fields by reflection to tie the cell count to a strength text and a colour bitmap.
 */
package com.tortetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PatternScreensTest {
    /** Cells as row * 3 + column; each step of this snake is to a neighbour, so no cell is filled in. */
    private static final int[] SNAKE = {0, 1, 2, 5, 4, 3, 6, 7, 8};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Draws the first n cells of the snake on the view with real touch events. */
    private static void draw(LockPatternViewV1 view, int n) {
        // Runs posted work so the view has been laid out; without it, getWidth and getHeight could
        // be 0 and every touch would land at 0,0.
        ShadowLooper.idleMainLooper();
        float cellWidth = view.getWidth() / 3f, cellHeight = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // Sends n + 1 events: DOWN on the first cell, MOVE for each next one, and UP repeating the
        // last, so n must be at least 1. For n = 3 that is DOWN on 0, MOVE on 1 and 2, and UP on
        // 2. Each touch is at a cell centre; for example, cell 5 is row 1, column 2, so it is
        // touched at (2.5 w, 1.5 h).
        for (int i = 0; i <= n; i++) {
            int cell = SNAKE[Math.min(i, n - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action,
                    (cell % 3 + 0.5f) * cellWidth, (cell / 3 + 0.5f) * cellHeight, 0));
        }
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = LockPatternViewV1.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Returns null when nothing is stored under that key, which the mismatch check relies on.
     */
    private List<LockPatternViewV1.Cell> stored(String file, String key) {
        PatternCellHolder holder = ObjectPreferences.open(app, file, Context.MODE_PRIVATE).getObject(key, PatternCellHolder.class);
        return holder == null ? null : holder.getCells();
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void editConfirmAndOldScreensAgreeOnTheSavedPattern() {
        LockScreenEditActivityV1 edit = Robolectric.buildActivity(LockScreenEditActivityV1.class).setup().get();
        View save = edit.findViewById(com.sma.onepiecephotokeypad.R.id.btn_save);
        draw((LockPatternViewV1) edit.findViewById(com.sma.onepiecephotokeypad.R.id.patternedit), 5);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals(5, stored(PatternStoreKeys.confirmPrefsName, PatternStoreKeys.confirmPatternKey).size());
        assertEquals(LockScreenConfirmActivityV1.class.getName(), nextStarted(edit));

        LockScreenConfirmActivityV1 confirm = Robolectric.buildActivity(LockScreenConfirmActivityV1.class).setup().get();
        LockPatternViewV1 confirmView = (LockPatternViewV1) confirm.findViewById(com.sma.onepiecephotokeypad.R.id.patternconfirm);
        // Four snake cells differ from the saved five, so the error text shows and pressing save
        // stores nothing.
        draw(confirmView, 4);
        TextView confirmResult = (TextView) confirm.findViewById(com.sma.onepiecephotokeypad.R.id.resultconfirm);
        assertEquals("Password Error", confirmResult.getText().toString());
        confirm.findViewById(com.sma.onepiecephotokeypad.R.id.btn_save_confirm).performClick();
        assertNull(stored(PatternStoreKeys.patternPrefsName, PatternStoreKeys.patternKey));

        // Redrawing the same five cells stores them and, with no button pressed, starts
        // MainServiceV1, opens MainActivityV1 and finishes.
        draw(confirmView, 5);
        assertEquals(5, stored(PatternStoreKeys.patternPrefsName, PatternStoreKeys.patternKey).size());
        assertEquals(MainServiceV1.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivityV1.class.getName(), nextStarted(confirm));
        assertTrue(confirm.isFinishing());

        LockOldPasswordActivityV1 old = Robolectric.buildActivity(LockOldPasswordActivityV1.class).setup().get();
        LockPatternViewV1 oldView = (LockPatternViewV1) old.findViewById(com.sma.onepiecephotokeypad.R.id.patternss);
        // Six cells share the saved prefix but not its length, so they still count as wrong.
        draw(oldView, 6);
        assertEquals(app.getString(com.sma.onepiecephotokeypad.R.string.error_password),
                ((TextView) old.findViewById(com.sma.onepiecephotokeypad.R.id.resultss)).getText().toString());
        assertNull(shadowOf(old).getNextStartedActivity());
        draw(oldView, 5);
        assertEquals(LockScreenEditActivityV1.class.getName(), nextStarted(old));
    }

    @Test
    public void strengthTextAndColourFollowTheCellCount() throws Exception {
        LockScreenEditActivityV1 edit = Robolectric.buildActivity(LockScreenEditActivityV1.class).setup().get();
        LockPatternViewV1 view = (LockPatternViewV1) edit.findViewById(com.sma.onepiecephotokeypad.R.id.patternedit);
        TextView result = (TextView) edit.findViewById(com.sma.onepiecephotokeypad.R.id.resultedit);
        Map<?, ?> areas = (Map<?, ?>) field(view, "areaBitmaps");
        // Each count is drawn afresh on the same view: 3 is Weak and red, 4 to 5 Average and
        // orange, 6 to 7 Good and yellow, and 8 to 9 Excellent and green. assertSame demands the
        // very bitmap the view keeps for that colour.
        int[] cells = {3, 4, 5, 6, 7, 8, 9};
        String[] texts = {"Weak", "Average", "Average", "Good", "Good", "Excellent", "Excellent"};
        LockPatternViewV1.PatternColor[] colours = {LockPatternViewV1.PatternColor.RED, LockPatternViewV1.PatternColor.ORANGE,
                LockPatternViewV1.PatternColor.ORANGE, LockPatternViewV1.PatternColor.YELLOW, LockPatternViewV1.PatternColor.YELLOW,
                LockPatternViewV1.PatternColor.GREEN, LockPatternViewV1.PatternColor.GREEN};
        for (int i = 0; i < cells.length; i++) {
            draw(view, cells[i]);
            assertEquals(cells[i] + " cells", texts[i], result.getText().toString());
            assertSame(cells[i] + " cells", areas.get(colours[i]), field(view, "colorAreaBitmap"));
        }
    }
}
