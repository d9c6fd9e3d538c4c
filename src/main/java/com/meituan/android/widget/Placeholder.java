/*
 * Declares a final public class with no fields or methods.
 */
package com.meituan.android.widget;

public final class Placeholder {

}
