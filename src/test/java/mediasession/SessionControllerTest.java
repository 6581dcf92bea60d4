/*
 * Robolectric tests for SessionController, checked against a stub session service. Each test
 * starts from a running activity with the stub installed, an emptied call log, and one controller
 * made by createSession for media id "song-1" with tag "player". Heard is the receiving end: each
 * command, custom action, play request or media button that reaches it is written as one line into
 * a static queue. Tests read those lines back in order through heard(). One test reads metadata,
 * playback state and queue placed on the stub session, one sends traffic through the controller,
 * and one connects the activity to the session's controller.
 */
package mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.media.MediaSessionService;

/**
 * Registers MediaSessionService.Controller as a Robolectric shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaSessionService.Controller.class)
public class SessionControllerTest {
    /** The session's callback: writes down what reaches the session, and answers "handleBundle". */
    public static class Heard extends MediaSession.Callback {
        /**
         * Static because setUp hands createSession only the class name, never an instance, yet the
         * tests must still read what that callback records; being static it also outlives each
         * test, so setUp empties it.
         */
        static final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        @Override
        public void onCommand(String command, Bundle args, ResultReceiver cb) {
            // A null args bundle prints as "null", which is why a plain sendCommand is heard as
            // "command next null".
            calls.add("command " + command + " " + args);
            // A reply goes out only when the caller passed a ResultReceiver; for question "lyrics"
            // the reply holds answer "for lyrics", which the test expects request() to return.
            if (cb != null) {
                Bundle reply = new Bundle();
                reply.putString("answer", "for " + args.getString("question"));
                cb.send(0, reply);
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            // Missing keys read as defaults, getString giving null and getInt giving 0, so an
            // action sent with an empty bundle is heard as "action shuffle null 0".
            calls.add("action " + action + " " + extras.getString("payload") + " " + extras.getInt("volume"));
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            calls.add("play " + mediaId + " " + extras.getInt("from"));
        }

        @Override
        public boolean onMediaButtonEvent(Intent intent) {
            // The key event travels inside the intent under EXTRA_KEY_EVENT, where the dispatch
            // test puts it; returning true reports the button as handled.
            KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            calls.add("button " + key.getKeyCode());
            return true;
        }
    }

    Activity activity;
    SessionController controller;
    MediaSessionService.Session session;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Installed before createSession so the session it makes lands in
        // MediaSessionService.sessions, which is read two lines below.
        MediaSessionService.install(activity);
        Heard.calls.clear();
        Bundle extras = new Bundle();
        extras.putString("genre", "jazz");
        controller = SessionController.createSession(activity, "song-1", "player", Heard.class.getName(), extras);
        session = MediaSessionService.sessions.get(0);
    }

    /**
     * Waits up to five seconds for the next recorded call and returns null on timeout, so a call
     * that never arrives fails an equality check instead of hanging.
     */
    static String heard() throws InterruptedException {
        return Heard.calls.poll(5, TimeUnit.SECONDS);
    }

    /**
     * The media id is "m" plus the queue id, so item("Freddie Freeloader", 2) carries media id
     * "m2".
     */
    static MediaSession.QueueItem item(String title, long id) {
        return new MediaSession.QueueItem(new MediaDescription.Builder().setMediaId("m" + id).setTitle(title).build(), id);
    }

    @Test
    public void createMakesAnActiveTaggedSessionAndGettersReadWhatItHolds() {
        assertTrue(session.active);
        assertEquals("player", session.tag);
        assertEquals("jazz", session.extras.getString("genre"));
        assertEquals("song-1", controller.getMediaId());
        // The middle argument names the value type, "text" for strings and "long" for the duration
        // in milliseconds.
        controller.putValue(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, "text", "Blue in Green");
        controller.putValue(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, "text", "Miles Davis");
        controller.putValue(MediaMetadata.METADATA_KEY_DURATION, "long", 337000L);
        assertEquals("Blue in Green", controller.getTitle());
        assertEquals("Miles Davis", controller.getSubtitle());
        assertEquals("song-1", controller.getMediaId());
        assertEquals(337000L, session.metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));

        // No playback state is set yet, so the state name is null.
        assertNull(controller.getState());
        session.state = new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 4200, 0f).build();
        assertEquals("paused", controller.getState());
        assertEquals(4200, controller.getPosition());

        session.queue = Arrays.asList(item("So What", 1), item("Freddie Freeloader", 2), item("Blue in Green", 3));
        // Titles match exactly and indices are zero-based, so the third item gives 2 and an
        // unknown title gives -1.
        assertEquals(2, controller.indexOf("Blue in Green"));
        assertEquals(-1, controller.indexOf("Flamenco Sketches"));
        // Expected results: "Freddie" matches only the second item, a null fragment keeps all
        // three, and a parent id other than "song-1" gives an empty list.
        assertEquals("m2", controller.getChildren("song-1", "Freddie").get(0).getString("mediaId"));
        assertEquals(3, controller.getChildren("song-1", null).size());
        assertTrue(controller.getChildren("another", null).isEmpty());
    }

    @Test
    public void commandsEventsAndBundlesReachTheSession() throws Exception {
        controller.sendCommand("next");
        assertEquals("command next null", heard());
        Bundle payload = new Bundle();
        payload.putInt("times", 2);
        controller.sendCommandWithArgs("seek", "by", payload);
        // The payload arrives wrapped under the given key "by", so the session sees a bundle
        // nesting the inner bundle with times=2.
        assertEquals("command seek Bundle[{by=Bundle[{times=2}]}]", heard());
        Bundle extras = new Bundle();
        extras.putInt("volume", 7);
        // The second argument arrives as the "payload" extra and the volume extra passes through,
        // hence "action like song-1 7".
        controller.sendEvent("like", "song-1", extras);
        assertEquals("action like song-1 7", heard());

        Bundle from = new Bundle();
        from.putInt("from", 30);
        controller.play(from);
        assertEquals("play song-1 30", heard());
        Bundle question = new Bundle();
        question.putString("question", "lyrics");
        assertEquals("for lyrics", controller.request(question).getString("answer"));
        assertTrue(heard().startsWith("command handleBundle"));

        Bundle button = new Bundle();
        button.putParcelable(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        controller.dispatch(button);
        assertEquals("button " + KeyEvent.KEYCODE_MEDIA_PAUSE, heard());

        // Nothing should arrive now, so a short 300 ms wait is used instead of heard()'s five
        // seconds.
        controller.unregister(Heard.class.getName());
        controller.sendCommand("next");
        assertNull(Heard.calls.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void connectGivesTheActivityTheSessionsController() throws Exception {
        controller.connect(activity, null, null);
        // assertSame checks identity: the token binder must be the very object the stub session
        // hands out.
        assertSame(session.controller(), activity.getMediaController().getSessionToken().getBinder());
        activity.getMediaController().getTransportControls().sendCustomAction("shuffle", new Bundle());
        assertEquals("action shuffle null 0", heard());
    }
}
