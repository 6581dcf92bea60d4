/*
 * Robolectric tests for the FullScreenActivity video player and its hand-off to the BackgroundPlay
 * service, on a 1000 by 600 dp screen at mdpi. setUp installs the testing.Library fixture with
 * videos a and b in "Movies" and c in "Camera". open() sets the player's static source type and
 * bucket, then starts it with a path, name and list position, keeping the ActivityController so a
 * test can later pause and resume it. Gesture tests call the tap, double-tap and scroll handlers
 * directly with events from at(), whose x position decides which part of the screen is touched.
 */
package solletro.full.hdvideo.player.com.AppsData.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import solletro.full.hdvideo.player.com.AppsData.Services.BackgroundPlay;
import testing.Library;

/**
 * At mdpi one dp is one pixel, so the screen is 1000 px wide: x 50 and 100 lie at the left, 450 to
 * 550 near the middle, 900 and 950 at the right, positions the gesture tests rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class PlayerTest {
    String a, b, c;
    ActivityController<FullScreenActivity> controller;

    @Before
    public void setUp() {
        Library.install();
        b = Library.add("Movies", "b", 3);
        c = Library.add("Camera", "c", 2);
        a = Library.add("Movies", "a", 1);
    }

    @After
    public void tearDown() {
        // BackgroundPlay keeps its player and prepared flag in static fields, which would
        // otherwise carry into the next test.
        BackgroundPlay.mediaPlayer = null;
        BackgroundPlay.prepared = false;
    }

    FullScreenActivity open(int sourceType, String bucket, String path, String name, int position) {
        // Set before the activity is built; the tests use 1 with no bucket for the full list and 2
        // with a folder name for that folder's videos.
        FullScreenActivity.sourceType = sourceType;
        FullScreenActivity.bucketName = bucket;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra("path", path).putExtra("name", name).putExtra("position", position);
        controller = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
        Library.idle();
        return controller.get();
    }

    static ShadowVideoView video(FullScreenActivity player) {
        return shadowOf(player.videoView);
    }

    static MotionEvent at(float x) {
        // A finger-down at x with y 300, half the 600 px height.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0);
    }

    @Test
    public void everyVideoByNameWrapsAroundOnNextPreviousAndCompletion() {
        // In the full list, ordered a, b, c by name, position 2 is c; next from c wraps to a and
        // previous from a wraps back to c.
        FullScreenActivity player = open(1, null, c, "c", 2);
        assertEquals(c, video(player).getVideoPath());
        assertEquals("c", player.songNameText.getText().toString());
        player.nextButton.performClick();
        assertEquals(a, video(player).getVideoPath());
        assertEquals("a", player.songNameText.getText().toString());
        player.prevButton.performClick();
        assertEquals(c, video(player).getVideoPath());
        // Completion advances like the next button, and the service URL follows the new video.
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals(a, video(player).getVideoPath());
        assertEquals(a, BackgroundPlay.mediaUrl);
    }

    @Test
    public void bucketVideosNewestFirstAndRepeatReplaysTheSameVideo() {
        // In the "Movies" bucket b comes before a, so from b next gives a and next again wraps to
        // b.
        FullScreenActivity player = open(2, "Movies", b, "b", 0);
        player.nextButton.performClick();
        assertEquals(a, video(player).getVideoPath());
        player.nextButton.performClick();
        assertEquals(b, video(player).getVideoPath());
        // With repeat on, completion at 30 s restarts b from position 0 and keeps playing instead
        // of moving on.
        player.repeatButton.performClick();
        player.videoView.seekTo(30000);
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals(b, video(player).getVideoPath());
        assertEquals(0, player.videoView.getCurrentPosition());
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void playPauseRotateCropSlideMuteAndBack() {
        FullScreenActivity player = open(1, null, a, "a", 0);
        player.pauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        player.pauseButton.performClick();
        assertTrue(player.videoView.isPlaying());

        // The expected request is the opposite of the current orientation.
        int orientation = player.landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        player.rotateButton.performClick();
        assertEquals(orientation, player.getRequestedOrientation());

        // Each press moves to the next size mode; after the fourth, Original, the video view is as
        // wide as the screen.
        String[] modes = {"Landscape", "Cropped", "Zoomed", "Original"};
        for (String mode : modes) {
            player.cropButton.performClick();
            assertEquals(mode, player.sizeText.getText().toString());
        }
        assertEquals(player.screenWidth, player.videoView.getLayoutParams().width);

        // Each press turns the button a further 180 degrees, so the angle grows to 360 rather than
        // returning to 0.
        player.scrollButton.performClick();
        assertEquals(180f, player.scrollButton.getRotation(), 0f);
        player.scrollButton.performClick();
        assertEquals(360f, player.scrollButton.getRotation(), 0f);

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Mute sets the music stream to 0 and the second press restores the volume read before.
        player.muteButton.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.muteButton.performClick();
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.equalizerButton.performClick();
        assertEquals("Equalizer Not Found", ShadowToast.getTextOfLatestToast());
        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void lockIgnoresGesturesAndBackUntilUnlocked() {
        FullScreenActivity player = open(1, null, a, "a", 0);
        // Locking hides the controls; while locked a single tap only toggles the lock button's
        // visibility.
        player.lockButton.performClick();
        assertEquals(View.GONE, player.controlsLayout.getVisibility());
        player.onSingleTapConfirmed(at(500));
        assertEquals(View.GONE, player.controlsLayout.getVisibility());
        assertEquals(View.GONE, player.lockButton.getVisibility());
        player.onSingleTapConfirmed(at(500));
        assertEquals(View.VISIBLE, player.lockButton.getVisibility());
        // Double tap and horizontal scroll, which seek when unlocked, leave the position at 0
        // while locked, and back does not finish.
        player.onDoubleTap(at(950));
        assertEquals(0, player.videoView.getCurrentPosition());
        player.onScroll(at(100), at(300), 30, 0);
        assertEquals(0, player.videoView.getCurrentPosition());
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.lockButton.performClick();
        assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void tapsDoubleTapsScrollsAndTheProgressBar() {
        FullScreenActivity player = open(1, null, a, "a", 0);
        player.onSingleTapConfirmed(at(500));
        assertEquals(View.GONE, player.controlsLayout.getVisibility());
        player.onSingleTapConfirmed(at(500));
        assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());

        // From 20000 ms a double tap at x 950 seeks to 30000 and one at x 50 back to 20000, 10 s
        // each way.
        player.videoView.seekTo(20000);
        player.onDoubleTap(at(950));
        assertEquals(30000, player.videoView.getCurrentPosition());
        player.onDoubleTap(at(50));
        assertEquals(20000, player.videoView.getCurrentPosition());
        // Double taps near the middle, at 550 then 450, are expected to pause and then resume.
        player.onDoubleTap(at(550));
        assertFalse(player.videoView.isPlaying());
        player.onDoubleTap(at(450));
        assertTrue(player.videoView.isPlaying());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A vertical scroll of 20 at x 900 raises the music volume from 5 to 6; the same scroll at
        // x 100 raises the brightness bar by 3.
        player.onScroll(at(900), at(900), 0, 20);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        int brightness = player.brightnessSeekBar.getProgress();
        player.onScroll(at(100), at(100), 0, 20);
        assertEquals(brightness + 3, player.brightnessSeekBar.getProgress());
        // A finger-up goes through onTouch between the vertical scrolls and the horizontal one;
        // then a scroll with distanceX -20 moves the position from 20000 to 21300 ms.
        player.onTouch(player.frameLayout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        player.onScroll(at(500), at(500), -20, 0);
        assertEquals(21300, player.videoView.getCurrentPosition());

        // A change flagged as from the user seeks the video to the bar's new progress, 45000 ms.
        shadowOf(player.progressSeekBar).getOnSeekBarChangeListener()
                .onProgressChanged(player.progressSeekBar, 45000, true);
        assertEquals(45000, player.videoView.getCurrentPosition());
    }

    @Test
    public void backgroundPlayTakesOverWhenLeavingAndHandsBackOnReturn() {
        // Opening the player at position 1 starts BackgroundPlay for b.
        FullScreenActivity player = open(1, null, b, "b", 1);
        Intent started = shadowOf(player).getNextStartedService();
        assertEquals(BackgroundPlay.class.getName(), started.getComponent().getClassName());
        assertEquals(b, BackgroundPlay.mediaUrl);

        // The service is built from the intent the player sent, then created and given start id 1.
        ServiceController<BackgroundPlay> serviceController = Robolectric.buildService(BackgroundPlay.class, started).create().startCommand(0, 1);
        BackgroundPlay service = serviceController.get();
        // While the player is in front, the service holds a prepared player that is not playing
        // and runs in the foreground on the "audioSongService" channel it has created.
        assertTrue(BackgroundPlay.prepared);
        assertFalse(BackgroundPlay.mediaPlayer.isPlaying());
        assertEquals("audioSongService", shadowOf(service).getLastForegroundNotification().getChannelId());
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("audioSongService"));

        // Background play is switched on and the video moved to 12000 ms; pausing the activity
        // makes the service play from that point.
        player.backPlayButton.performClick();
        player.videoView.seekTo(12000);
        controller.pause();
        Library.idle();
        assertTrue(BackgroundPlay.mediaPlayer.isPlaying());
        assertEquals(12000, BackgroundPlay.mediaPlayer.getCurrentPosition());
        // The service moves on to 15000 ms; on resume the player takes back that position, the
        // service stops and its prepared flag is cleared.
        BackgroundPlay.mediaPlayer.seekTo(15000);
        Library.idle();
        controller.resume();
        assertFalse(BackgroundPlay.mediaPlayer.isPlaying());
        assertEquals(15000, player.videoView.getCurrentPosition());
        assertFalse(BackgroundPlay.prepared);

        // Next starts the service again: it releases the old player for one of the next video.
        MediaPlayer first = BackgroundPlay.mediaPlayer;
        player.nextButton.performClick();
        serviceController.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // b sits at position 1 of the full list, so next moves to c.
        assertEquals(c, BackgroundPlay.mediaUrl);
    }
}
