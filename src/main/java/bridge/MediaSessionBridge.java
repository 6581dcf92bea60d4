/*
 * Owns one platform MediaSession and its own controller, so every command or read here goes
 * through the controller back into this process's session. create is the only way to get an
 * instance. It starts a looper thread for callbacks, builds the session, optionally installs a
 * session callback made by class name, seeds metadata with the media id, sets extras and activates
 * the session. Callbacks made by name are kept in registered so unregister can undo them. The
 * metadata field carries the last set metadata forward, so successive putValue calls add up
 * instead of replacing each other.
 */
package bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.Rating;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ResultReceiver;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mediasession.SessionController;

/**
 * SessionController's bridge to a platform MediaSession, talking to it through the session's own
 * MediaController. Readings taken where a name allows several:
 * create's callback and connect's callback name a MediaSession.Callback and a
 * MediaController.Callback class, made and registered under that name; sendEvent is a custom
 * action with payload under "payload"; dispatch hands the KeyEvent under Intent.EXTRA_KEY_EVENT
 * to the session as a media button; handleBundle plays the session's media with the bundle, or
 * with true sends it as the command "handleBundle" and returns the bundle the session replies
 * with; getChildren lists, as bundles, the queue items under the session's media id (parentId)
 * whose title contains query, and indexOf gives the position of the first with that title;
 * putValue's tag names the kind of value ("long", "bitmap", "rating"; anything else is text);
 * getState names the playback state; connect's payload has no platform counterpart and is unused;
 * getPlayerInfo describes the controller's playback info for the scope and player asked about.
 */
public class MediaSessionBridge {
    /**
     * Indexed by PlaybackState's numeric state, STATE_NONE 0 through STATE_SKIPPING_TO_QUEUE_ITEM
     * 11. Example: 3 gives "playing".
     */
    static final String[] STATES = {"none", "stopped", "paused", "playing", "fast_forwarding", "rewinding",
            "buffering", "error", "connecting", "skipping_to_previous", "skipping_to_next", "skipping_to_queue_item"};
    /**
     * How long handleBundle waits for the session's reply before returning null.
     */
    static final long REPLY_TIMEOUT_MS = 5000;

    private final MediaSession session;
    private final MediaController controller;
    private final Handler handler;
    /**
     * Keyed by the class name given to create or connect. unregister looks the instance up here to
     * learn whether it was a session callback or a controller callback.
     */
    private final Map<String, Object> registered = new HashMap<>();
    /**
     * The metadata this bridge last set. putValue builds on it, not on what the controller
     * reports.
     */
    private MediaMetadata metadata;

    private MediaSessionBridge(MediaSession session, Handler handler) {
        this.session = session;
        this.controller = session.getController();
        this.handler = handler;
    }

    /** The session's callbacks run on a thread of its own, so that request can wait for a reply. */
    public static MediaSessionBridge create(Context context, String mediaId, String sessionName, String callback, Bundle extras) {
        HandlerThread thread = new HandlerThread(sessionName);
        thread.start();
        MediaSessionBridge bridge = new MediaSessionBridge(new MediaSession(context, sessionName), new Handler(thread.getLooper()));
        if (callback != null) {
            // The class needs a no-argument constructor, and a class that is not a
            // MediaSession.Callback fails here with ClassCastException.
            MediaSession.Callback sessionCallback = (MediaSession.Callback) instantiate(callback);
            bridge.registered.put(callback, sessionCallback);
            bridge.session.setCallback(sessionCallback, bridge.handler);
        }
        // At first the metadata holds only the media id, which getMediaId later reads back through
        // the controller.
        bridge.metadata = new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_MEDIA_ID, mediaId).build();
        bridge.session.setMetadata(bridge.metadata);
        bridge.session.setExtras(extras);
        bridge.session.setActive(true);
        return bridge;
    }

    private static Object instantiate(String className) {
        try {
            // A missing class, or a no-argument constructor that is absent or not accessible,
            // raises a ReflectiveOperationException, rethrown below as IllegalArgumentException.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No callback class " + className, e);
        }
    }

    public SessionController getController() {
        return new SessionController(this);
    }

    public void sendCommand(String commandId) {
        // Sent with no arguments and no result receiver, so nothing comes back.
        controller.sendCommand(commandId, null, null);
    }

    public void sendCommandWithArgs(String commandId, String key, Bundle payload) {
        Bundle args = new Bundle();
        // The whole payload goes in as one nested Bundle under key.
        args.putBundle(key, payload);
        controller.sendCommand(commandId, args, null);
    }

    public void sendEvent(String event, String payload, Bundle extras) {
        // Copying keeps the "payload" entry out of the caller's own extras Bundle.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putString("payload", payload);
        controller.getTransportControls().sendCustomAction(event, args);
    }

    public void dispatch(Bundle extras) {
        // A missing key event gives null here, and dispatchMediaButtonEvent rejects null with
        // IllegalArgumentException.
        controller.dispatchMediaButtonEvent((KeyEvent) extras.getParcelable(Intent.EXTRA_KEY_EVENT));
    }

    public Bundle handleBundle(Bundle extras, boolean reply) {
        if (!reply) {
            // Plays whatever media id the controller's metadata currently holds, with extras
            // passed along.
            controller.getTransportControls().playFromMediaId(getMediaId(), extras);
            return null;
        }
        // The one-element array lets the anonymous receiver hand its result out, and the latch
        // lets this thread block until it does.
        final Bundle[] answer = new Bundle[1];
        final CountDownLatch answered = new CountDownLatch(1);
        // With a null handler, onReceiveResult runs on whichever thread delivers the result, so
        // delivery does not need the blocked caller's looper.
        controller.sendCommand("handleBundle", extras, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                answer[0] = resultData;
                answered.countDown();
            }
        });
        try {
            // If no reply arrives within 5000 ms, await returns and answer[0] is still null; a
            // reply that comes later is not returned.
            answered.await(REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller, then returns whatever has arrived,
            // possibly null.
            Thread.currentThread().interrupt();
        }
        return answer[0];
    }

    public void unregister(String className) {
        Object callback = registered.remove(className);
        // setCallback(null) clears the session's current callback; in this code only create
        // installs one.
        if (callback instanceof MediaSession.Callback) {
            session.setCallback(null);
        } else if (callback instanceof MediaController.Callback) {
            controller.unregisterCallback((MediaController.Callback) callback);
        }
    }

    public void connect(Activity activity, String payload, String callback) {
        // From here the activity's media buttons and volume keys go to this session.
        activity.setMediaController(controller);
        if (callback != null) {
            MediaController.Callback controllerCallback = (MediaController.Callback) instantiate(callback);
            registered.put(callback, controllerCallback);
            // Passing handler makes controller callbacks run on the bridge's own thread, not the
            // caller's.
            controller.registerCallback(controllerCallback, handler);
        }
    }

    /** Puts value under key in the session's metadata, keeping what was there. */
    public void putValue(String key, String tag, Object value) {
        // The builder starts as a copy of the current metadata, so earlier keys survive.
        MediaMetadata.Builder builder = new MediaMetadata.Builder(metadata);
        if ("long".equals(tag)) {
            // A non-Number value throws ClassCastException. Example:
            // ("android.media.metadata.DURATION", "long", 120000) stores 120000L.
            builder.putLong(key, ((Number) value).longValue());
        } else if ("bitmap".equals(tag)) {
            builder.putBitmap(key, (Bitmap) value);
        } else if ("rating".equals(tag)) {
            builder.putRating(key, (Rating) value);
        } else {
            // Any other tag, null included, stores text: Integer 5 becomes "5", and a null value
            // stores null.
            builder.putText(key, value == null ? null : value.toString());
        }
        metadata = builder.build();
        // Publishing sends the new metadata to the controller and its registered callbacks.
        session.setMetadata(metadata);
    }

    private MediaDescription description() {
        // Read through the controller, so these getters report what the session last published.
        MediaMetadata current = controller.getMetadata();
        return current == null ? null : current.getDescription();
    }

    private static String text(CharSequence value) {
        return value == null ? null : value.toString();
    }

    public String getMediaId() {
        MediaMetadata current = controller.getMetadata();
        return current == null ? null : current.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
    }

    public String getTitle() {
        MediaDescription description = description();
        return description == null ? null : text(description.getTitle());
    }

    public String getSubtitle() {
        MediaDescription description = description();
        return description == null ? null : text(description.getSubtitle());
    }

    public String getDescription() {
        MediaDescription description = description();
        return description == null ? null : text(description.getDescription());
    }

    public long getPosition() {
        PlaybackState state = controller.getPlaybackState();
        // PLAYBACK_POSITION_UNKNOWN, -1, is returned until a playback state has been set.
        return state == null ? PlaybackState.PLAYBACK_POSITION_UNKNOWN : state.getPosition();
    }

    public String getState() {
        PlaybackState state = controller.getPlaybackState();
        if (state == null) {
            return null;
        }
        // A state beyond the table is returned as its number, e.g. 12 gives "12".
        return state.getState() < STATES.length ? STATES[state.getState()] : String.valueOf(state.getState());
    }

    public List<Bundle> getChildren(String parentId, String query) {
        List<Bundle> children = new ArrayList<>();
        List<MediaSession.QueueItem> queue = controller.getQueue();
        // Only the session's own media id counts as a parent. Any other parentId, a null parentId
        // or a null queue gives an empty list.
        if (queue == null || parentId == null || !parentId.equals(getMediaId())) {
            return children;
        }
        for (MediaSession.QueueItem item : queue) {
            MediaDescription description = item.getDescription();
            String title = text(description.getTitle());
            // A null query keeps every item. The match is a case-sensitive substring: "Live"
            // matches "Live Set" but not "live set".
            if (query == null || (title != null && title.contains(query))) {
                Bundle child = new Bundle();
                child.putLong("queueId", item.getQueueId());
                child.putString("mediaId", description.getMediaId());
                child.putString("title", title);
                child.putString("subtitle", text(description.getSubtitle()));
                children.add(child);
            }
        }
        return children;
    }

    public int indexOf(String query) {
        List<MediaSession.QueueItem> queue = controller.getQueue();
        for (int i = 0; queue != null && i < queue.size(); i++) {
            // The match is exact and case-sensitive, and the first matching title wins. A null
            // query or null queue gives -1.
            if (query != null && query.equals(text(queue.get(i).getDescription().getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    public Map<String, Object> getPlayerInfo(String scope, String playerId, boolean includeDetails) {
        Map<String, Object> info = new HashMap<>();
        MediaController.PlaybackInfo playback = controller.getPlaybackInfo();
        info.put("scope", scope);
        info.put("playerId", playerId);
        // The package of the app that owns the session, which here is this app.
        info.put("package", controller.getPackageName());
        if (playback != null) {
            info.put("playbackType", playback.getPlaybackType());
            info.put("currentVolume", playback.getCurrentVolume());
            info.put("maxVolume", playback.getMaxVolume());
            // Volume control type and audio attributes are added only when asked for; without
            // playback info, neither these nor the volumes appear.
            if (includeDetails) {
                info.put("volumeControl", playback.getVolumeControl());
                info.put("audioAttributes", playback.getAudioAttributes());
            }
        }
        return info;
    }
}
