/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager.
 */
package com.melroza.circledemo.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonUtils {

    /** 弹出软键盘 */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request; the view normally has to hold focus for the keyboard to
        // appear.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 隐藏软键盘 */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so any view attached to the window works; flag 0
        // adds no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
