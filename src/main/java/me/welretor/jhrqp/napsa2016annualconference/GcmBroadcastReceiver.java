/*
 * Receives push message broadcasts and forwards each intent to GcmIntentService in the same
 * package, holding a wake lock while that service starts.
 */
package me.welretor.jhrqp.napsa2016annualconference;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("GcmIntentService", "Onreceive");
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        Log.d("GcmIntentService", context.getPackageName() );


        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, intent.setComponent(comp));
        // Reports the broadcast as handled successfully to any later receivers of an ordered
        // broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
