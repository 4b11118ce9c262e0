/*
 * Drives the calculator through the notification that MainActivity posts, pressing keys by view id
 * name through Keypad and reading the display after each group. Tests cover entry, deletion,
 * clearing, sign change, square root, squaring and division.
 */
package com.fensalia.calculatorwidget;

import static org.junit.Assert.assertEquals;

import com.fensalia.calculatorwidget.model.SharedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Keys pressed on the notification that MainActivity posts, handled by CalculatorBroadcast. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorBroadcastTest {
    private Keypad keypad;

    @Before
    public void launch() {
        // Cleared before launching, since the singleton outlives a single test and the display
        // must start at 0.
        SharedData.getInstance().clear();
        keypad = new Keypad(Robolectric.setupActivity(MainActivity.class));
    }

    /**
     * Keys run in order and the display is checked once at the end. State carries over between
     * calls, so each check starts from the previous one's display.
     */
    private void assertKeysShow(String expected, String... keys) {
        for (String key : keys) {
            keypad.press(key);
        }
        assertEquals(expected, keypad.display());
    }

    @Test
    public void numberEntry() {
        assertKeysShow("7", "num_0", "num_7");
        assertKeysShow("7.5", "num_dot", "num_5", "num_dot");
        assertKeysShow("0", "num_del", "num_del", "num_del");
        assertKeysShow("0", "num_del");
        assertKeysShow("0", "num_4", "num_clear");
        assertKeysShow("0", "num_5", "num_invert", "num_del");
    }

    @Test
    public void arithmetic() {
        assertKeysShow("4", "num_8", "num_div", "num_2", "num_equal");
    }

    @Test
    public void oneOperandKeys() {
        assertKeysShow("3", "num_9", "num_sqrt");
        assertKeysShow("-3", "num_invert");
        assertKeysShow("9", "num_squad");
    }

    @Test
    public void invertLeavesZeroAlone() {
        assertKeysShow("0", "num_invert");
    }
}
