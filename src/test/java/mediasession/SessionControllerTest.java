package mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaController;

/**
 * Robolectric's MediaController does not reach its MediaSession: what the session holds is given
 * to the controller's shadow here, as the system's media session service would relay it.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionControllerTest {
    public static class SessionCallback extends MediaSession.Callback {
        static int made;

        public SessionCallback() {
            made++;
        }
    }

    public static class ControllerCallback extends MediaController.Callback {
    }

    @Test
    public void connectGivesTheActivityTheControllerAndGettersReadThroughIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int made = SessionCallback.made;
        SessionController controller = SessionController.createSession(activity, "song-1", "player",
                SessionCallback.class.getName(), new Bundle());
        assertEquals(made + 1, SessionCallback.made);
        controller.connect(activity, null, ControllerCallback.class.getName());
        ShadowMediaController shadow = shadowOf(activity.getMediaController());
        assertTrue(shadow.getCallbacks().get(0) instanceof ControllerCallback);

        assertNull(controller.getState());
        assertEquals(PlaybackState.PLAYBACK_POSITION_UNKNOWN, controller.getPosition());
        shadow.setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_MEDIA_ID, "song-1")
                .putText(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, "Title")
                .putText(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, "Artist")
                .putText(MediaMetadata.METADATA_KEY_DISPLAY_DESCRIPTION, "About").build());
        shadow.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 4200, 1f).build());
        assertEquals("song-1", controller.getMediaId());
        assertEquals("Title", controller.getTitle());
        assertEquals("Artist", controller.getSubtitle());
        assertEquals("About", controller.getDescription());
        assertEquals("playing", controller.getState());
        assertEquals(4200, controller.getPosition());

        controller.unregister(ControllerCallback.class.getName());
        assertTrue(shadow.getCallbacks().isEmpty());
    }
}
