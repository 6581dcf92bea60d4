/*
 * Wraps a MediaSessionBridge and forwards each instance call to it, passing the arguments through
 * and returning the bridge's results unchanged. The static factory builds a bridge from a context,
 * identifiers, a callback string and extras, then hands back the controller that bridge supplies.
 * play and request share one bridge entry point and differ only by the boolean they pass.
 */
package mediasession;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import bridge.MediaSessionBridge;

public class SessionController {

    /**
     * The bridge is set once by the constructor, and every instance method delegates to it, so a
     * null bridge fails with a NullPointerException on the first call.
     */
    private final MediaSessionBridge session;

    public SessionController(MediaSessionBridge session) {
        this.session = session;
    }

    /**
     * The controller returned is whatever the new bridge's getController gives, not one built by
     * this class's constructor here.
     */
    public static SessionController createSession(Context context, String mediaId, String sessionName, String callback, Bundle extras) {
        return MediaSessionBridge.create(context, mediaId, sessionName, callback, extras).getController();
    }

    public void sendCommand(String commandId) {
        session.sendCommand(commandId);
    }

    public void sendCommandWithArgs(String commandId, String key, Bundle payload) {
        session.sendCommandWithArgs(commandId, key, payload);
    }

    public void unregister(String className) {
        session.unregister(className);
    }

    public long getPosition() {
        return session.getPosition();
    }

    public String getTitle() {
        return session.getTitle();
    }

    public String getDescription() {
        return session.getDescription();
    }

    public List<Bundle> getChildren(String parentId, String query) {
        return session.getChildren(parentId, query);
    }

    public String getSubtitle() {
        return session.getSubtitle();
    }

    public String getMediaId() {
        return session.getMediaId();
    }

    public String getState() {
        return session.getState();
    }

    public int indexOf(String query) {
        return session.indexOf(query);
    }

    public Map<String, Object> getPlayerInfo(String scope, String playerId, boolean includeDetails) {
        return session.getPlayerInfo(scope, playerId, includeDetails);
    }

    public void sendEvent(String event, String payload, Bundle extras) {
        session.sendEvent(event, payload, extras);
    }

    /**
     * Passes false to handleBundle and drops any returned Bundle, while request below passes true
     * and returns it.
     */
    public void play(Bundle extras) {
        session.handleBundle(extras, false);
    }

    public Bundle request(Bundle extras) {
        return session.handleBundle(extras, true);
    }

    public void dispatch(Bundle extras) {
        session.dispatch(extras);
    }

    public void connect(Activity activity, String payload, String callback) {
        session.connect(activity, payload, callback);
    }

    public void putValue(String key, String tag, Object value) {
        session.putValue(key, tag, value);
    }

}
