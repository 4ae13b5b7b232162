/*
 * Runs a started service that polls the server every 30 seconds and raises Android notifications
 * for new Notif items and for chat rooms with unread messages. onStartCommand schedules one
 * repeating TimerTask on subscriptionTimer; each tick reads the ids from MemoryStorage and
 * enqueues NotifsGetAll and getSubscribedRooms. Their Retrofit callbacks call
 * createNewsNotification, which registers the channel, fills the shared builder field and posts
 * the notification. Notified Notif ids are kept in MemoryStorage so each is shown once, and
 * onDestroy cancels the timers and starts the service again.
 */
package com.ralrovex.goldenapp.Shared;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.ralrovex.goldenapp.Models.Notif;
import com.ralrovex.goldenapp.Models.Room;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.SplashActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifService extends Service {

    private static final String TAG = "CheckNotifService";
    private boolean isRunning = false;
    /**
     * Set by the first start command so later ones return without scheduling another polling task;
     * it lasts only as long as this instance.
     */
    private boolean isPolling = false;
    /**
     * Shared between createNotification, which fills it, and showNotifications, which builds and
     * posts it, so the two must run in that order.
     */
    NotificationCompat.Builder builder;

    /**
     * Hold the latest reply of each poll and are replaced on every successful response.
     */
    private List<Room> rooms;
    private List<Notif> notification;
    private Timer subscriptionTimer;
    private Timer threeDaySubscriptionTimer;
    /**
     * Retrofit API taken once from the InitializeRetrofit singleton when the service object is
     * created.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    MemoryStorage preferences;


    @Override
    public void onCreate() {
        Log.e(TAG, "Service onCreate");
        isRunning = true;
        subscriptionTimer = new Timer();
        threeDaySubscriptionTimer = new Timer();
        preferences = new MemoryStorage(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service onStartCommand");
        // a started service is started again by each startService; it polls once
        if (isPolling) return Service.START_STICKY;
        isPolling = true;
        Thread notificationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A delay of 0 runs the first poll at once, then every 30000 ms (30 s), on the
                // Timer's own thread; the spawning thread only schedules and then ends.
                subscriptionTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Ids are read again on each tick, so a changed faculty, level or division
                        // takes effect on the next poll. The catch stops an exception from
                        // escaping the task, which would end the Timer for good.
                        try {
                            GetNotifications(preferences.getFacultyId()
                                            ,preferences.getLevelId()
                                            ,preferences.getDivisionId());
                            getSubscribedRooms(preferences.getUserId());
                        }
                        catch (Exception ex){}
                    }
                }, 0, 30000);



                if (isRunning) {
                    Log.i(TAG, "Service running");
                }
            }
        });
        notificationThread.start();

        //Service will start automatically when it is killed by system
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "Service2 onBind");

        //Binding is not supported
        return null;
    }

    /**
     * Cancelling the timers ends polling, and startService then asks for this service to be
     * started again.
     */
    @Override
    public void onDestroy() {
        try {
            isRunning = false;
            subscriptionTimer.cancel();
            threeDaySubscriptionTimer.cancel();
            startService(new Intent(this, NotifService.class));
            Log.e(TAG, "Service onDestroy");

        }
        catch (Exception ex){}
    }

    /**
     * Channels exist only from Android 8.0 (API 26); on older releases this does nothing. Creating
     * a channel whose id already exists keeps it, so calling this before every notification only
     * refreshes its name and description.
     */
    private void createNotificationChannel(CharSequence name, String description, String channelId, Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            //defining importance
            int importance =NotificationManager.IMPORTANCE_DEFAULT;

            //creating channel
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);

            //adding description
            channel.setDescription(description);

            //adding channel to the notification manager
            NotificationManager notificationManager = ContextCompat.getSystemService(context, NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }

    }

    private void createNotification(String title, String content, String channelId){

        // setting intent
        Intent activityIntent = new Intent(this, SplashActivity.class);


        //this line of code ensure that when the user presses the back button, it will navigate through the entire stack of activities
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(activityIntent);

        //pending intent that opens the app when the notification is tapped
        PendingIntent pendingIntent = stackBuilder.getPendingIntent( 0 , PendingIntent.FLAG_UPDATE_CURRENT);


        //designing and building the notification
        builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_baseline_menu_book_24)
                .setContentTitle(title)
                .setContentText(content)

                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.ic_baseline_menu_book_24, "فتح التطبيق", pendingIntent);

        // Values are in ms and alternate between waiting and vibrating, starting with a wait: wait
        // 1000, vibrate 500, wait 1000, vibrate 0, wait 1000. From Android 8.0 the channel's
        // settings govern vibration.
        long[] pattern = {1000, 500, 1000, 0, 1000};

        builder.setVibrate(pattern);
    }

    /**
     * Reads the builder field, so it shows whatever createNotification built last; posting with an
     * id already on screen replaces that notification.
     */
    private void showNotifications(int notificationId){

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(NotifService.this);

        //pushing the notification to the device
        notificationManager.notify(notificationId, builder.build());

    }

    /**
     * Notif items and room alerts both use channel id 1. The notification id is
     * content.hashCode(), so the same text twice, or two texts with equal hashes, replace each
     * other instead of stacking.
     */
    private void createNewsNotification(String title, String content){

        //creating channel
        String channelId = "1";
        String channelName = getString(R.string.news_channel_name);
        String channelDescription = getString(R.string.news_channel_description);
        createNotificationChannel(channelName, channelDescription, channelId, this);

        //building notification
        createNotification(title, content, channelId);

        //show notification, one per text so that several stay shown
        showNotifications(content.hashCode());
    }

    /**
     * For each room whose unread count is above zero, reports the room read through updateIsRead
     * and then posts a notification naming it.
     */
    private void getSubscribedRooms(int userId){
        api.getSubscribedRooms(userId).enqueue(new Callback<List<Room>>() {
            @Override
            public void onResponse(Call<List<Room>> call, Response<List<Room>> response) {

                if(response.isSuccessful()){
                    Log.e(TAG, "=======success=======");
                    rooms = response.body();
                    for(int i = 0; i < rooms.size(); i++){
                        if(rooms.get(i).getUnreadMessages() > 0){

                            // Marking the room read happens before, and apart from, the
                            // notification; its result only reaches the log.
                            updateIsRead(preferences.getUserId(), rooms.get(i).getId());
                            createNewsNotification("Golden App" , "رسائل غير مقروؤة من "+rooms.get(i).getRoomName());

                        }

                    }
                    Log.e(TAG, response.body().toString());
                }else{
                    Log.e(TAG, "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Room>> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Both outcomes are only logged, and nothing retries a failed update.
     */
    private void updateIsRead(int userId, int roomId){
        api.updateIsRead(userId, roomId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if(response.isSuccessful()){
                    Log.e(TAG, "=======success=======");
                }else{
                    Log.e(TAG, "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Posts one notification per Notif whose Id is not yet in the stored list, then appends that
     * Id. Example: the store holds -5 and the reply has ids 5 and 7; splitting -5 on dashes gives
     * an empty item and 5, so 5 is skipped, 7 is notified, and the store becomes -5-7.
     */
    public void GetNotifications(Integer facultyId,Integer levelId,Integer divisionId) {

        api.NotifsGetAll(facultyId,levelId,divisionId).enqueue(new Callback<List<Notif>>() {
            @Override
            public void onResponse(Call<List<Notif>> call, Response<List<Notif>> response) {

                if(response.isSuccessful()){
                    Log.e("CardGetInfoByUserId", "=======success=======");
                    notification = response.body();
                    for (int i = 0; i < notification.size(); i++) {
                        boolean isThere =true;
                        Log.d("here",preferences.getNotified());
                        // already notified ids are kept as a "-"-separated list
                        if(preferences.getNotified().length() > 1 ) {
                            // A length above 1 is the test for a non-empty list, since the
                            // shortest stored form is a dash and one digit.
                            List<String> items = Arrays.asList(preferences.getNotified().split("-"));
                            // Ids are compared as whole strings, so 7 does not match a stored 17.
                            if (items.contains("" + notification.get(i).Id)) {
                                isThere = false;
                            }
                        }

                        if(isThere){
                            createNewsNotification("Golden App" , notification.get(i).Title);
                            // The stored list is read again on each pass, so ids appended earlier
                            // in the same reply are seen at once.
                            if(preferences.getNotified().length() > 1 ) {
                                preferences.setNotified(preferences.getNotified() + "-" + notification.get(i).Id);
                            }else{
                                // The first id starts the list with a leading dash, giving the
                                // form -Id.
                                preferences.setNotified("-" + notification.get(i).Id);
                            }
                        }

                    }

                }else{
                    Log.e("CardGetInfoByUserId", "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Notif>> call, Throwable t) {
                Log.e("CardGetInfoByUserId", "========exception========");
                Log.e("CardGetInfoByUserId", String.valueOf(t.getMessage()));
            }
        });
    }

}
