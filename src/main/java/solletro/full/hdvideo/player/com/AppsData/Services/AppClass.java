/*
 * Application subclass that stores itself in a static field when created. It registers the silent
 * notification channel used by the audio playback service, and builds one Volley request queue on
 * first use; callers tag requests and add them to that queue through addToRequestQueue.
 */
package solletro.full.hdvideo.player.com.AppsData.Services;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppClass extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before that point.
     */
    private static AppClass instance;

    public static String BASE_URL = "http://media-host.example/";

    public static final String TAG = AppClass.class.getSimpleName();

    private RequestQueue requestQueue;

    private void createAudioChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the channel id that the playback service passes to its
            // notification builder.
            NotificationChannel audioChannel = new NotificationChannel(
                    "audioSongService",
                    "Playing Audio",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // A null sound and null attributes make notifications on this channel silent.
            audioChannel.setSound(null, null);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(audioChannel);

        }
    }

    public static synchronized AppClass getInstance() {
        return instance;
    }


    // Tags the request (falling back to TAG) and adds it to the shared queue
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // Built with the application context rather than an activity's.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        createAudioChannel();
    }

}
