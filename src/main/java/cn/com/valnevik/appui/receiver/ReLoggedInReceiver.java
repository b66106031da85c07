/*
 * Declares a broadcast receiver whose onReceive ignores every intent it gets.
 */
package cn.com.valnevik.appui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReLoggedInReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
