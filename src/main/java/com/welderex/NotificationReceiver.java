/*
 * Handles notification button taps: the extra "noteButton" set to 1 adjusts the looping sound, 2
 * cancels detection and removes the notification, and any other value does nothing.
 */
package com.welderex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    Activity ac = new Activity();
    SavedValues sValues = new SavedValues();
    SoundPlayer sPlayer = new SoundPlayer();
    DetectionThread dThread = new DetectionThread(ac);
    Notification note = new Notification();
        //Notification receiver
    @Override
    public void onReceive(Context context, Intent intent){
        int noteButton = intent.getExtras().getInt("noteButton");
        if(noteButton == 1){
            int volFinal = sPlayer.constantSoundVolumeInt();
            // A stored flag of 1 fades the sound to zero in steps of 15, which releases the
            // players; otherwise it ramps in steps of 2 to volFinal.
            if(sValues.loadIntData(sValues.getConstantSound()) == 1){
                sPlayer.stopSoundNoDescend();
            }else{
                sPlayer.setNewVolumeThread(volFinal, 2);
            }
        }
        else if(noteButton == 2){
            dThread.setCancelDetectionThread(true);
            note.destroyNotification();
        }
    }
}
