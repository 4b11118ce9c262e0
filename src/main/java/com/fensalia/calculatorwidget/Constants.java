/*
 * Holds three string keys, SP_NUM, ARG_1 and ARG_2, each equal to its own name.
 */
package com.fensalia.calculatorwidget;

public class Constants {

    public static final String SP_NUM = "SP_NUM";

    public static final String ARG_1 = "ARG_1";
    public static final String ARG_2 = "ARG_2";
}
