/*
 * Holds one calculator's state as a shared singleton: the entry being typed, the operand saved
 * when an operator is pressed, and the pending operator. Digits and a decimal point are added to
 * the entry through setItemFirst. An operator moves the entry into itemSecond and resets it to
 * "0". Equals applies the pending operator to the saved and current operands and writes the result
 * back as the entry, so getItemFirst always shows what to display.
 */
package com.fensalia.calculatorwidget.model;

import android.text.TextUtils;
import android.util.Log;

public class SharedData {
    /**
     * Created lazily in getInstance without synchronization; every caller shares this one state.
     */
    private static SharedData sharedData = null;


    public static final int TYPE_MUL = 0;
    public static final int TYPE_DIV = 1;
    public static final int TYPE_MINUS = 2;
    public static final int TYPE_PLUS = 3;
    public static final int TYPE_EQUEL = 4;

    private String itemFirst = "0";
    private String itemSecond; // exist between two actions for waiting
    /**
     * -1 means no operator is pending, and equals then changes nothing.
     */
    private int currentTypeAction = -1;

    public static SharedData getInstance(){
        if (sharedData == null) {
            sharedData  = new SharedData();
        }
        return sharedData;
    }

    public void setItemFirst(String newValue) {
        Log.d("CalculatorBroadcast", "setItemFirst11: "+itemFirst);
        if (isNumeric(newValue)) {
            // A lone "0" is replaced, not extended, so typing 5 on "0" gives "5" rather than "05".
            if (itemFirst.length() == 1 && itemFirst.equals("0")) {
                itemFirst = newValue;
            } else {
                itemFirst += newValue;
            }
        }
        // Double.parseDouble rejects ".", so a point only reaches this branch and is added once;
        // "0" becomes "0.".
        if (newValue.equals(".") && !itemFirst.contains(".")) {
            itemFirst += ".";
        }
    }

    public String getItemFirst(){
        return TextUtils.isEmpty(itemFirst)? "" : itemFirst;
    }

    public String delLastItem(){
        if (itemFirst.length()>0){
            itemFirst = itemFirst.substring(0, itemFirst.length()-1);
        }
        // The entry never ends up empty or unparseable. Deleting from "7", "-5" or "1.0E7" leaves "0".
        if (!isNumeric(itemFirst)){
            itemFirst = "0";
        }
        return itemFirst;
    }

    /**
     * Accepts whatever Double.parseDouble accepts, including "-5", "1e3", "NaN" and "Infinity".
     */
    public boolean isNumeric(String str) {
        boolean result = true;
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * Only the first operator in a chain saves the entry. If itemSecond is already set, a later
     * operator only replaces the pending one. For example, 2 + 3 × saves "2", keeps "3" as the
     * entry and sets ×, so equals then gives 6.
     */
    public void setTypeAction(int type) {
        switch (type){
            case TYPE_DIV:
                currentTypeAction = TYPE_DIV;
                if (itemSecond == null) {
                    itemSecond = itemFirst;
                    itemFirst = "0";
                }
                break;
            case TYPE_MUL:
                currentTypeAction = TYPE_MUL;
                if (itemSecond == null) {
                    itemSecond = itemFirst;
                    itemFirst = "0";
                }
                break;
            case TYPE_PLUS:
                currentTypeAction = TYPE_PLUS;
                if (itemSecond == null) {
                    itemSecond = itemFirst;
                    itemFirst = "0";
                }
                break;
            case TYPE_MINUS:
                currentTypeAction = TYPE_MINUS;
                if (itemSecond == null) {
                    itemSecond = itemFirst;
                    itemFirst = "0";
                }
                break;
            case TYPE_EQUEL:
                equelAction();
                break;
            default:
                break;
        }
    }

    private void equelAction() {
        double answer;
        // The saved operand is always the left side: 8 ÷ 2 parses "8" and "2" and gives 4.0. With
        // no operator pending, no case matches and the state is left as it was.
        switch (currentTypeAction){
            case TYPE_DIV:
                double ItemSecondDiv = Double.parseDouble(itemSecond);
                double ItemFirstDiv = Double.parseDouble(itemFirst);
                answer = ItemSecondDiv/ItemFirstDiv;
                endOperation(answer);
                break;
            case TYPE_MUL:
                double ItemSecondMul = Double.parseDouble(itemSecond);
                double ItemFirstMul = Double.parseDouble(itemFirst);
                answer = ItemSecondMul*ItemFirstMul;
                endOperation(answer);
                break;
            case TYPE_PLUS:
                double ItemSecondPlus = Double.parseDouble(itemSecond);
                double ItemFirstPlus = Double.parseDouble(itemFirst);
                answer = ItemSecondPlus+ItemFirstPlus;
                endOperation(answer);
                break;
            case TYPE_MINUS:
                double ItemSecondMinus = Double.parseDouble(itemSecond);
                double ItemFirstMinus = Double.parseDouble(itemFirst);
                answer = ItemSecondMinus-ItemFirstMinus;
                endOperation(answer);
                break;
        }
    }

    private void endOperation(double answer) {
        Log.d("CalculatorBroadcast", "equelAction: "+answer);
        // Division by zero yields infinity or NaN, which is shown as 0 instead.
        if (Double.isInfinite(answer) || Double.isNaN(answer)){
            answer = 0;
        }
        itemFirst="" + answer;
        // Drops a trailing ".0", so 4.0 becomes "4" while "2.5" is kept.
        if (itemFirst.lastIndexOf(".0") == itemFirst.length()-2) {
            itemFirst = itemFirst.substring(0, itemFirst.length() - 2);
        }
        // Resetting both lets the next operator save the result as a fresh left operand.
        currentTypeAction = -1;
        itemSecond = null;
    }

    public void clear(){
        currentTypeAction = -1;
        itemFirst = "0";
        itemSecond = null;
    }

    /**
     * Only the entry is reset; the saved operand and pending operator stay.
     */
    public void prepare(){
        itemFirst = "0";
    }
}
