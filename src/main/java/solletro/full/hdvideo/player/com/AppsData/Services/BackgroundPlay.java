package solletro.full.hdvideo.player.com.AppsData.Services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import solletro.full.hdvideo.player.com.AppsData.Activities.FullScreenActivity;
import solletro.full.hdvideo.player.com.R;

import java.io.IOException;

public class BackgroundPlay extends Service {

    /**
     * Static, so there is one player per process; every start command releases it and replaces it
     * with a new one.
     */
    public static MediaPlayer mediaPlayer;

    public static String mediaUrl;
    public static boolean prepared = false;

    // Prepares a new player for mediaUrl and leaves it paused
    private void preparePlayer() {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try
        {
            mediaPlayer.setDataSource(mediaUrl);
            // prepare() is synchronous and blocks the calling thread until the source is ready.
            // Here that is the main thread, because onStartCommand runs there.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.pause();
            prepared = true;
        } catch (IOException e)
        {
            // On IOException the new player is released and cleared, and prepared keeps its
            // previous value.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player, playing or paused, is stopped, released and cleared.
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        stopForeground(true);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int color = getResources().getColor(R.color.colorPrimaryDark);

        preparePlayer();

        Intent notificationIntent = new Intent(this, FullScreenActivity.class);
        // Tapping the notification brings an existing FullScreenActivity forward instead of
        // stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "audioSongService");
        notificationBuilder.setContentTitle("Media Is Playing");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0));
        notificationBuilder.setOngoing(true);
        notificationBuilder.setColorized(true);
        notificationBuilder.setColor(color);

        Notification notification = notificationBuilder.build();

        // startForeground needs a non-zero notification id.
        startForeground(1, notification);
        // The system does not recreate this service after killing it.
        return START_NOT_STICKY;
    }
}
