package com.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The e-paper service's two-hour alarm: tells the open newsstand to update itself. */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent update = new Intent("ALARM_FROM_AUTO_UPDATE");
        update.setPackage(context.getPackageName());
        context.sendBroadcast(update);
    }
}
