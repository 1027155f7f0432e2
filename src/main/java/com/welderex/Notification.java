package com.welderex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

public class Notification {


    SoundPlayer sPlayer = new SoundPlayer();

    Intent noteRecieve = new Intent();
    Bundle bundle = new Bundle();
    NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getAppContext());
    NotificationManager manager = (NotificationManager)MyApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    private boolean notificationRunning;

    public void createNotification(String description){
        //PREPARE THE TEXT VALUES AND BUILD THE NOTIFICATION
        setNotificationRunning(true);
        //build the notification
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(MyApplication.getAppContext().getString(R.string.note_det_title));
        builder.setContentText(description);

        //create and set pendingIntent for main activity
        Intent notificationIntent = new Intent(MyApplication.getAppContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intentMain = PendingIntent.getActivity(MyApplication.getAppContext(), 0,
                notificationIntent, 0);

        //create and set pendingIntent for stop
        //NotificationReciever
        noteRecieve.setAction("com.welderex.NOTIFICATIONRECEIVER");
        bundle.putInt("noteButton", 2);
        noteRecieve.putExtras(bundle);

        PendingIntent intentStop = PendingIntent.getBroadcast(MyApplication.getAppContext(), 1, noteRecieve, PendingIntent.FLAG_UPDATE_CURRENT);


        //ADD PENDING INTENT:
        builder.addAction(R.drawable.ic_stop_white_24dp, MyApplication.getAppContext().getString(R.string.note_button_stop), intentStop);
        builder.setContentIntent(intentMain);
        manager.notify(1, builder.build());
    }

    //This method takes the current state and adds/removes the snooze button + updates the text.
    //checkSound == 2 means alarm (SoundPlayer), otherwise not an alarm.
    public void updateNotification(String description){
        builder.setContentText(description);
        int checkSound = sPlayer.checkSound();
        //If Alarm (SoundPlayer check states this) and not already active - set noteButton
        if((checkSound == 2)&&(builder.mActions.size() == 1)){
            noteRecieve.setAction("com.welderex.NOTIFICATIONRECEIVER");
            bundle.putInt("noteButton", 1);
            noteRecieve.putExtras(bundle);
            PendingIntent intentSnooze = PendingIntent.getBroadcast(MyApplication.getAppContext(), 2, noteRecieve, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_snooze_white_24dp, MyApplication.getAppContext().getString(R.string.note_button_snooze), intentSnooze);
            manager.notify(1, builder.build());

        }else if ((checkSound != 2) && (builder.mActions.size() ==2)) {
            builder.mActions.remove(1);
            manager.notify(1, builder.build());
        }
    }

    //to be used from outside
    public void destroyNotification(){
        setNotificationRunning(false);
        builder.mActions.clear();
        manager.cancel(1);
    }

    //Getters & Setters
    public boolean isNotificationRunning() {
        return notificationRunning;
    }

    public void setNotificationRunning(boolean notificationRunning) {
        this.notificationRunning = notificationRunning;
    }

}
