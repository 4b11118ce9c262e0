/*
 * Exercises SharedData's arithmetic directly on its singleton: entering operands, setting a
 * pending operator and pressing equals. It also covers division by zero, equals with nothing
 * pending, and prepare.
 */
package com.fensalia.calculatorwidget.model;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedDataTest {
    private final SharedData data = SharedData.getInstance();

    @Before
    public void clear() {
        data.clear();
    }

    /**
     * The same setter takes both operands. Setting an operator keeps the current entry as the left
     * operand, and the next setItemFirst becomes the right one.
     */
    private String calculate(String left, int type, String right) {
        data.setItemFirst(left);
        data.setTypeAction(type);
        data.setItemFirst(right);
        data.setTypeAction(SharedData.TYPE_EQUEL);
        return data.getItemFirst();
    }

    @Test
    public void laterOperatorReplacesThePendingOneWithoutMovingTheEntry() {
        data.setItemFirst("8");
        data.setTypeAction(SharedData.TYPE_MINUS);
        // 10 is 8 + 2: the earlier 8 stays the left operand and PLUS is what gets applied.
        assertEquals("10", calculate("0", SharedData.TYPE_PLUS, "2"));
    }

    @Test
    public void divisionByZeroGivesZeroAndFractionsStay() {
        assertEquals("0", calculate("5", SharedData.TYPE_DIV, "0"));
        assertEquals("2.5", calculate("5", SharedData.TYPE_DIV, "2"));
    }

    @Test
    public void equalsWithNothingPendingChangesNothing() {
        data.setItemFirst("7");
        data.setTypeAction(SharedData.TYPE_EQUEL);
        assertEquals("7", data.getItemFirst());
    }

    @Test
    public void prepareKeepsThePendingOperatorAndLeftOperand() {
        data.setItemFirst("8");
        data.setTypeAction(SharedData.TYPE_MUL);
        data.setItemFirst("3");
        data.prepare();
        data.setItemFirst("5");
        data.setTypeAction(SharedData.TYPE_EQUEL);
        // 40 is 8 × 5: prepare dropped the entered 3 but kept 8 and the multiply.
        assertEquals("40", data.getItemFirst());
    }
}
