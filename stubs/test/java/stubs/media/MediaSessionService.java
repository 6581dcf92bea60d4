/*
 * Stand-in for the system's media session service, which Robolectric lacks: there a
 * MediaController reaches nothing of the MediaSession it was made from. install(context) gives
 * the context's MediaSessionManager this service: it keeps what each session publishes (metadata,
 * playback state, queue, extras, tag, active) and hands controller calls (commands, custom actions,
 * play from a media id, media buttons) to the session's callback, as the platform's service does
 * across processes. Tests run with @Config(shadows = MediaSessionService.Controller.class), so that
 * a controller asks the service rather than Robolectric's own fields. For tests only.
 */
package stubs.media;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.os.ResultReceiver;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class MediaSessionService {
    /** Every session created since install, newest last. */
    public static final List<Session> sessions = new ArrayList<>();

    public static void install(Context context) {
        sessions.clear();
        MediaSessionManager manager = context.getSystemService(MediaSessionManager.class);
        ReflectionHelpers.setField(manager, "mService", binder(ISessionManager.class, (method, args) -> {
            if (!method.getName().equals("createSession")) {
                return null;
            }
            Session session = new Session((String) args[0], (ISessionCallback) args[1], (String) args[2]);
            sessions.add(session);
            return session.binder;
        }));
    }

    /** What one session has published, and the way to its callback. */
    public static final class Session {
        public final String packageName;
        public final String tag;
        public MediaMetadata metadata;
        public PlaybackState state;
        public List<MediaSession.QueueItem> queue;
        public Bundle extras;
        public boolean active;
        final ISessionCallback callback;
        final ISession binder;
        final ISessionController controller;

        Session(String packageName, ISessionCallback callback, String tag) {
            this.packageName = packageName;
            this.callback = callback;
            this.tag = tag;
            controller = binder(ISessionController.class, this::control);
            binder = binder(ISession.class, this::publish);
        }

        /** The binder a controller of this session talks to. */
        public Object controller() {
            return controller;
        }

        private Object publish(Method method, Object[] args) {
            switch (method.getName()) {
                case "getController": return controller;
                case "setMetadata": metadata = (MediaMetadata) args[0]; return null;
                case "setPlaybackState": state = (PlaybackState) args[0]; return null;
                case "setExtras": extras = (Bundle) args[0]; return null;
                case "setActive": active = (Boolean) args[0]; return null;
                case "resetQueue": queue = null; return null;
                default: return null;
            }
        }

        private Object control(Method method, Object[] args) throws Exception {
            int pid = Process.myPid();
            int uid = Process.myUid();
            switch (method.getName()) {
                case "getMetadata": return metadata;
                case "getPlaybackState": return state;
                case "getQueue": return queue == null ? null : new ParceledListSlice<>(queue);
                case "getExtras": return extras;
                case "getTag": return tag;
                case "getPackageName": return packageName;
                case "sendCommand":
                    callback.onCommand((String) args[0], pid, uid, (String) args[1], (Bundle) args[2], (ResultReceiver) args[3]);
                    return null;
                case "sendCustomAction":
                    callback.onCustomAction((String) args[0], pid, uid, (String) args[1], (Bundle) args[2]);
                    return null;
                case "playFromMediaId":
                    callback.onPlayFromMediaId((String) args[0], pid, uid, (String) args[1], (Bundle) args[2]);
                    return null;
                case "sendMediaButton":
                    callback.onMediaButton((String) args[0], pid, uid,
                            new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]), 0, null);
                    return true;
                default: return method.getReturnType() == boolean.class ? false : null;
            }
        }
    }

    interface Handler {
        Object handle(Method method, Object[] args) throws Exception;
    }

    /** An in-process binder interface whose calls go to handler. */
    static <T> T binder(Class<T> type, Handler handler) {
        Binder binder = new Binder();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "asBinder": return binder;
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return type.getSimpleName();
                default: return handler.handle(method, args);
            }
        }));
    }

    /** A MediaController that asks its session's binder, as on a device. */
    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        MediaController real;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return reflector(Platform.class, real).getMetadata();
        }

        @Implementation
        @Override
        protected PlaybackState getPlaybackState() {
            return reflector(Platform.class, real).getPlaybackState();
        }

        @Implementation
        @Override
        protected Bundle getExtras() {
            return reflector(Platform.class, real).getExtras();
        }
    }

    @ForType(MediaController.class)
    interface Platform {
        @Direct
        MediaMetadata getMetadata();

        @Direct
        PlaybackState getPlaybackState();

        @Direct
        Bundle getExtras();
    }
}
