/*
 * Holds three public static, non-final strings, so any code can read or reassign them at run time.
 */
package com.dallanex.creditcard.android;

public class AppConfig {
    public static String VALUE_TWO                = "2";
    public static String VALUE_ONE                = "1";
    public static String version                  = "1.0";

}
