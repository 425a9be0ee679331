package com.facebook.a;

import android.content.Context;

/**
 * Plain stand-in for an analytics service: activation on resume and pause do nothing.
 */
public class a_2 {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
