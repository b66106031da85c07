/*
 * Stand-in for Umeng analytics' MobclickAgent (the served jar fails under Robolectric with a
 * VerifyError): sends nothing; it records each call, e.g. "onResume SplashActivity",
 * "onProfileSignIn 12", for a run or test to read.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> calls = new ArrayList<>();

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void onProfileSignIn(String userId) {
        record("onProfileSignIn " + userId);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        record("setScenarioType " + type);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    /** The calls so far, oldest first. */
    public static synchronized List<String> recordedCalls() {
        return new ArrayList<>(calls);
    }

    private static synchronized void record(String call) {
        calls.add(call);
    }
}
