/*
 * Plays a video file full screen and lets the user control playback through buttons and touch
 * gestures: double taps seek or toggle pause, vertical swipes change volume or brightness, and
 * horizontal swipes scrub. onCreate binds the views, reads the path and the playlist source from
 * the Intent and the static fields, then wires click and player listeners, all of which act on the
 * shared VideoView and a set of boolean mode flags. A playlist built from MediaStore drives next,
 * previous and auto-advance by currentIndex. When background play is on, leaving the screen hands
 * the position to the static MediaPlayer in BackgroundPlay, and returning takes it back from that
 * player.
 */
package solletro.full.hdvideo.player.com.AppsData.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MotionEventCompat;

import app.models.VideoItem;

import solletro.full.hdvideo.player.com.AppsData.Services.BackgroundPlay;
import solletro.full.hdvideo.player.com.R;

import java.io.IOException;
import java.util.ArrayList;

public class FullScreenActivity extends AppCompatActivity implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    ImageView muteButton,nextButton,prevButton,pauseButton,lockButton,rotateButton,repeatButton,volumeIcon,brightnessIcon,cropButton,scrollButton,backButton,backPlayButton,equalizerButton;
    TextView songNameText,sizeText,elapsedText,remainingText,forwardText,rewindText,brightnessText,volumeText;
    RelativeLayout controlsLayout,topBar;
    LinearLayout brightnessLayout,volumeLayout;
    SeekBar progressSeekBar,brightnessSeekBar,volumeSeekBar;
    VideoView videoView;
    Handler handler;
    AudioManager audioManager;
    String videoPath;
    String songName;
    FrameLayout frameLayout;
    ArrayList<VideoItem>videoList;
    GestureDetector gestureDetector;
    /**
     * Mode flags shared by the gesture, click and lifecycle code: seeking and gestureActive last
     * for one touch and are cleared on ACTION_UP, playing is the user's intended state even while
     * a scrub has paused the view, and screenUnlocked gates all gestures and the back key.
     */
    boolean lockIconShown = true,controlsVisible = true,scrolled = false,muted = false,seeking = false,gestureActive = false,
            backgroundPlayEnabled = false,repeatOne = false,landscape = true,screenUnlocked = true,playing = true;
    /**
     * cropMode cycles through 1 to 4 on each crop click; savedPosition is the playback offset in
     * milliseconds taken on pause and restored on resume.
     */
    int brightness,savedVolume,currentIndex,screenHeight,screenWidth,cropMode = 1,savedPosition;
    /**
     * Both statics are read once in initFromIntent, so they must hold the wanted values before the
     * activity is created: sourceType 1 loads every video, 2 loads only the folder named by
     * bucketName, and any other value leaves the playlist empty.
     */
    public static String bucketName;
    public static int sourceType;

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved before the early return so onResume can seek back whether or not
        // background play is on.
        savedPosition = videoView.getCurrentPosition();
        if (!backgroundPlayEnabled) return;
        if (BackgroundPlay.mediaPlayer == null) {
            // prepare() is synchronous here, so the seek and start below run on a player that
            // already knows its duration.
            BackgroundPlay.mediaPlayer = new MediaPlayer();
            try {
                BackgroundPlay.mediaPlayer.setDataSource(videoPath);
                BackgroundPlay.mediaPlayer.prepare();
                BackgroundPlay.mediaPlayer.seekTo(videoView.getCurrentPosition());
                BackgroundPlay.mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // A player that could not load its file is not kept for the next pause.
                BackgroundPlay.mediaPlayer.release();
                BackgroundPlay.mediaPlayer = null;
            }
        } else {
            // An existing shared player is reused and only moved to the current position, so
            // repeated pauses do not stack new players.
            BackgroundPlay.mediaPlayer.seekTo(videoView.getCurrentPosition());
            BackgroundPlay.mediaPlayer.start();
        }
    }
    @Override
    public void onBackPressed() {
        // While the screen is locked the back key is ignored entirely.
        if (screenUnlocked) {
            super.onPause();
            // Mirrors onPause: saves the position and, with background play on, starts or moves
            // the shared player before the normal back handling finishes the activity.
            savedPosition = videoView.getCurrentPosition();
            if (backgroundPlayEnabled) {
                if (BackgroundPlay.mediaPlayer == null) {
                    BackgroundPlay.mediaPlayer = new MediaPlayer();
                    try {
                        BackgroundPlay.mediaPlayer.setDataSource(videoPath);
                        BackgroundPlay.mediaPlayer.prepare();
                        BackgroundPlay.mediaPlayer.seekTo(videoView.getCurrentPosition());
                        BackgroundPlay.mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        BackgroundPlay.mediaPlayer.release();
                        BackgroundPlay.mediaPlayer = null;
                    }
                } else {
                    BackgroundPlay.mediaPlayer.seekTo(videoView.getCurrentPosition());
                    BackgroundPlay.mediaPlayer.start();
                }
            }
            super.onBackPressed();
        }
    }
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restores the offset saved on pause; if a background player exists, its newer position
        // overrides this seek a few lines below.
        videoView.seekTo(savedPosition);
        playing = true;
        pauseButton.setImageResource(R.drawable.ic_pause);
        if (!backgroundPlayEnabled) return;
        if (BackgroundPlay.mediaPlayer == null) return;
        // The shared player is paused rather than released, so the next pause can reuse it;
        // prepared is cleared to mark the handover back to the view.
        BackgroundPlay.mediaPlayer.pause();
        videoView.seekTo(BackgroundPlay.mediaPlayer.getCurrentPosition());
        videoView.start();
        BackgroundPlay.prepared = false;
        // Restarts the progress refresh loop, which stops by itself whenever the view is not
        // playing.
        updateProgress();
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        videoList =  new ArrayList<>();
        // controlsHandler must exist before initFromIntent, because that method calls
        // scheduleHideControls, which posts to it.
        controlsHandler = new Handler();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Views are bound first since every later setup step reads the fields this fills.
        bindViews();
        initFromIntent();
        setupClickListeners();
        setupPlayerListeners();
        int currentOrientation = this.getResources().getConfiguration().orientation;
        // The rotate button toggles from this starting value, so the first tap always switches
        // away from the current orientation.
        landscape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player is stopped and released only while prepared is true; otherwise it is
        // left as is and only the service is stopped.
        if (BackgroundPlay.mediaPlayer != null && BackgroundPlay.prepared) {
            BackgroundPlay.mediaPlayer.stop();
            BackgroundPlay.mediaPlayer.release();
            BackgroundPlay.mediaPlayer = null;
        }
        stopBackgroundService();
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (screenUnlocked) {
            // Despite the name this holds half the display width. With a 1080 px wide display the
            // centre is 540: a tap past 740 jumps forward 10 s, one below 340 jumps back 10 s, and
            // taps within 200 px of either side of the centre toggle pause; a tap exactly on 540
            // does nothing.
            float screenWidth = this.getResources().getDisplayMetrics().widthPixels / 2f;
            if (e.getX() > screenWidth) {
                if (e.getX() > screenWidth + 200) {
                    videoView.seekTo(videoView.getCurrentPosition() + 10000);
                    forwardText.setVisibility(View.VISIBLE);
                    // The forward label is shown for 700 ms and then hidden again.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            forwardText.setVisibility(View.GONE);
                        }
                    }, 700);
                } else {
                    if (playing) {
                        videoView.pause();
                        pauseButton.setImageResource(R.drawable.ic_play);
                        playing = false;
                    } else {
                        videoView.start();
                        pauseButton.setImageResource(R.drawable.ic_pause);
                        playing = true;
                    }
                    updateProgress();
                }
            }
            if (e.getX() < screenWidth) {
                if (e.getX() < screenWidth - 200) {
                    videoView.seekTo(videoView.getCurrentPosition() - 10000);
                    rewindText.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            rewindText.setVisibility(View.GONE);
                        }
                    }, 700);
                } else {
                    if (playing) {
                        videoView.pause();
                        pauseButton.setImageResource(R.drawable.ic_play);
                        playing = false;
                    } else {
                        videoView.start();
                        pauseButton.setImageResource(R.drawable.ic_pause);
                        playing = true;
                    }
                    updateProgress();
                }
            }
            // A double tap counts as activity, so the pending auto-hide is cancelled and restarted
            // for another 6 s.
            if (controlsVisible) {
                controlsHandler.removeCallbacks(hideRunnable);
                scheduleHideControls();
            }
        }
        return true;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous minus the current y, so a positive value means the finger
        // moved up. Vertical moves over 11 px on the right half change the music volume by one
        // step, on the left half change brightness by 3; once seeking has started neither applies
        // until the finger lifts.
        float width = frameLayout.getWidth();
        if (screenUnlocked) {
            // This outer test is true unless the move is an upward swipe on the right half while
            // not seeking; that case falls through to the volume-up branch at the end.
            if (distanceY <= 11 || e1.getX() <= width / 2 || seeking) {
                // A downward swipe of more than 11 px on the right half lowers the volume by one
                // step.
                if (-distanceY > 11 && e1.getX() > width / 2 && !seeking) {
                    gestureActive = true;
                    brightnessLayout.setVisibility(View.GONE);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0);
                    // The bar is set from what the AudioManager reports after the change, so it
                    // stays at the stream limit when the step is refused at zero or at the
                    // maximum.
                    volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    volumeLayout.setVisibility(View.VISIBLE);
                    volumeText.setText("" + volumeSeekBar.getProgress());
                } else if (distanceY <= 11 || e1.getX() >= width / 2 || seeking) {
                    if (-distanceY > 11 && e1.getX() < width / 2 && !seeking) {
                        gestureActive = true;
                        volumeLayout.setVisibility(View.GONE);
                        // Moving the bar fires its listener, which is what actually changes the
                        // window brightness.
                        brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() - 3);
                        brightnessLayout.setVisibility(View.VISIBLE);
                        // The label shows the bar value divided by 7 in integer steps, so a
                        // progress of 70 reads as 10.
                        brightnessText.setText("" + brightnessSeekBar.getProgress() / 7);
                    }
                    // Horizontal scrubbing runs only when no vertical gesture has begun in this
                    // touch; positive distanceX means the finger moved left, so it steps back 1300
                    // ms.
                    if (distanceX > 1 && !gestureActive) {
                        videoView.seekTo(videoView.getCurrentPosition() - 1300);
                        seeking = true;
                        showControls();
                        // The view is paused while scrubbing, but playing is left untouched so
                        // ACTION_UP in onTouch can resume it.
                        videoView.pause();
                        pauseButton.setImageResource(R.drawable.ic_play);
                        lockButton.setVisibility(View.VISIBLE);
                        updateProgress();
                    } else if (-distanceX > 1 && !gestureActive) {
                        videoView.seekTo(videoView.getCurrentPosition() + 1300);
                        seeking = true;
                        showControls();
                        videoView.pause();
                        pauseButton.setImageResource(R.drawable.ic_play);
                        lockButton.setVisibility(View.VISIBLE);
                        updateProgress();
                    }
                } else {
                    gestureActive = true;
                    volumeLayout.setVisibility(View.GONE);
                    brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() + 3);
                    brightnessLayout.setVisibility(View.VISIBLE);
                    brightnessText.setText("" + brightnessSeekBar.getProgress() / 7);
                }
            } else {
                // An upward swipe of more than 11 px on the right half raises the volume by one
                // step.
                gestureActive = true;
                brightnessLayout.setVisibility(View.GONE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0);
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                volumeLayout.setVisibility(View.VISIBLE);
                volumeText.setText("" + volumeSeekBar.getProgress());
            }
        }
        return true;
    }
    @Override
    public void onShowPress(MotionEvent e) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Four cases: hide visible controls; show them if unlocked and start the 6 s auto-hide;
        // when locked, toggle only the lock icon so it stays reachable.
        if (controlsVisible) {
            hideControls();
            scrollButton.setRotation(360);
            scrolled = false;
            lockButton.setVisibility(View.GONE);
            controlsHandler.removeCallbacks(hideRunnable);
        } else if (screenUnlocked) {
            showControls();
            scheduleHideControls();
            lockButton.setVisibility(View.VISIBLE);
        } else if (lockIconShown) {
            lockButton.setVisibility(View.GONE);
            lockIconShown = false;
        } else {
            lockButton.setVisibility(View.VISIBLE);
            lockIconShown = true;
        }
        // The side buttons are always returned to their unslid position, and the scroll arrow
        // (rotation 360) and 'scrolled' with them, so the three stay in step.
        slideControls(1);
        scrollButton.setRotation(360);
        scrolled = false;
        return true;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the gesture detector first; the ACTION_UP handling below then ends
        // any swipe, because the detector has no callback for the end of a scroll.
        gestureDetector.onTouchEvent(event);
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
            seeking = false;
            gestureActive = false;
            brightnessLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            // Resumes only if the user had been playing, undoing the pause that a scrub or seek
            // bar drag applied.
            if (playing) {
                videoView.start();
                pauseButton.setImageResource(R.drawable.ic_pause);
                updateProgress();
            }
        }
        return true;
    }
    private void bindViews() {
        videoView = findViewById(R.id.hdvideoplayer_videoView);
        pauseButton = findViewById(R.id.hdvideoplayer_fsPause);
        nextButton = findViewById(R.id.hdvideoplayer_fsNext);
        prevButton = findViewById(R.id.hdvideoplayer_fsPrev);
        progressSeekBar = findViewById(R.id.hdvideoplayer_fsSeekbar);
        songNameText = findViewById(R.id.hdvideoplayer_fsSongName);
        elapsedText = findViewById(R.id.hdvideoplayer_fsFirstText);
        remainingText = findViewById(R.id.hdvideoplayer_fsSecondText);
        frameLayout = findViewById(R.id.hdvideoplayer_frameLayout);
        controlsLayout = findViewById(R.id.hdvideoplayer_fsControls);
        topBar = findViewById(R.id.hdvideoplayer_fsTopBar);
        lockButton = findViewById(R.id.hdvideoplayer_lockScr);
        rotateButton = findViewById(R.id.hdvideoplayer_rotateScr);
        repeatButton = findViewById(R.id.hdvideoplayer_repeatSong);
        brightnessText = findViewById(R.id.hdvideoplayer_fsBrigh);
        brightnessSeekBar = findViewById(R.id.hdvideoplayer_brightnesSeelBar);
        brightnessLayout = findViewById(R.id.hdvideoplayer_fsBright);
        volumeLayout = findViewById(R.id.hdvideoplayer_fsSound);
        volumeSeekBar = findViewById(R.id.hdvideoplayer_volumeSeelBar);
        volumeText = findViewById(R.id.hdvideoplayer_fsVolum);
        brightnessIcon = findViewById(R.id.hdvideoplayer_brightShow);
        volumeIcon = findViewById(R.id.hdvideoplayer_soundShow);
        cropButton = findViewById(R.id.hdvideoplayer_cropVideoSize);
        sizeText = findViewById(R.id.hdvideoplayer_sizeText);
        scrollButton = findViewById(R.id.hdvideoplayer_scrollButton);
        forwardText = findViewById(R.id.hdvideoplayer_fsIncre);
        rewindText = findViewById(R.id.hdvideoplayer_fsDecre);
        muteButton = findViewById(R.id.hdvideoplayer_mute);
        backButton = findViewById(R.id.hdvideoplayer_fsGoBack);
        backPlayButton = findViewById(R.id.hdvideoplayer_backPlay);
        equalizerButton = findViewById(R.id.hdvideoplayer_equalizer);
        // All touch gestures come through this frame, so the gesture detector only sees touches
        // inside it.
        frameLayout.setOnTouchListener(this);
        FullScreenActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gestureDetector = new GestureDetector(this, this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The starting volume is also the value the mute button restores, because savedVolume
            // is not updated anywhere else.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume > 0) {
                muteButton.setImageResource(R.drawable.ic_volumeup);
            } else {
                muteButton.setImageResource(R.drawable.ic_volume_off);
            }
        }
    }
    private void initFromIntent() {
        // Media path
        videoPath = getIntent().getStringExtra("path");
        if (videoPath != null) {
            // The path is published to BackgroundPlay and the service is started as soon as a path
            // arrives, even with background play still off.
            BackgroundPlay.mediaUrl = videoPath;
            startBackgroundService();
        }
        videoView.setVideoPath(videoPath);
        videoView.start();
        // Controls start visible and hide after 6 s unless the user touches the screen.
        scheduleHideControls();
        // Song title
        songNameText.setText(getIntent().getStringExtra("name"));
        // Dispatch by sourceType
        if (sourceType == 1) {
            loadVideoList();
            // currentIndex is taken from the Intent and assumed to match the order of the list
            // just loaded; it defaults to 0.
            currentIndex = getIntent().getIntExtra("position", 0);
        } else if (sourceType == 2) {
            loadBucketVideos(bucketName);
            currentIndex = getIntent().getIntExtra("position", 0);
        }
        // Brightness and volume bars are set up only after the view fields are bound, since both
        // configure those bars.
        initBrightness();
        initVolume();
    }
    private void setupClickListeners() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen size is captured once and used by crop modes 3 and 4, so later rotations do
        // not change these numbers.
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    videoView.pause();
                    pauseButton.setImageResource(R.drawable.ic_play);
                    playing = false;
                } else {
                    videoView.start();
                    pauseButton.setImageResource(R.drawable.ic_pause);
                    playing = true;
                }
                // Pausing stops the progress loop; starting again restarts it.
                updateProgress();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current playback is stopped before a new path is set. With 5 items, index 4
                // wraps to 0; otherwise the index moves to the next item.
                videoView.stopPlayback();
                if (currentIndex < videoList.size()-1) {
                    videoPath = videoList.get(currentIndex + 1).getPath();
                    currentIndex++;
                } else {
                    currentIndex = 0;
                    videoPath = videoList.get(currentIndex).getPath();
                }
                videoView.setVideoPath(videoPath);
                videoView.start();
                // Each track change updates the path published to BackgroundPlay and starts the
                // service again.
                BackgroundPlay.mediaUrl = videoPath;
                startBackgroundService();
                pauseButton.setImageResource(R.drawable.ic_pause);
                playing = true;
                songName = videoList.get(currentIndex).getTitle();
                songNameText.setText(songName);
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                // From index 0 the list wraps to its last item; with 5 items, index 0 becomes 4.
                if (currentIndex < videoList.size()&& currentIndex>0)  {
                    videoPath = videoList.get(currentIndex - 1).getPath();
                    currentIndex--;
                } else {
                    currentIndex = videoList.size()-1;
                    videoPath = videoList.get(currentIndex).getPath();
                }
                videoView.setVideoPath(videoPath);
                videoView.start();
                BackgroundPlay.mediaUrl = videoPath;
                startBackgroundService();
                pauseButton.setImageResource(R.drawable.ic_pause);
                playing = true;
                songName = videoList.get(currentIndex).getTitle();
                songNameText.setText(songName);
            }
        });
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenUnlocked) {
                    // Locking hides the controls and makes gestures, double taps and the back key
                    // do nothing until the lock icon is tapped again.
                    hideControls();
                    lockButton.setImageResource(R.drawable.ic_lock);
                    Toast.makeText(FullScreenActivity.this, "Screen Is Locked", Toast.LENGTH_SHORT).show();
                    screenUnlocked = false;
                } else {
                    showControls();
                    lockButton.setImageResource(R.drawable.ic_unlock);
                    Toast.makeText(FullScreenActivity.this, "Screen Is Unlocked", Toast.LENGTH_SHORT).show();
                    screenUnlocked = true;
                    scheduleHideControls();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With repeat-one on, the same file restarts from 0; otherwise the playlist
                // advances with the same wrap rule as the next button.
                if (repeatOne) {
                    videoView.seekTo(0);
                    videoView.start();
                    updateProgress();
                } else {
                    if (currentIndex < videoList.size()-1) {
                        videoPath = videoList.get(currentIndex + 1).getPath();
                        currentIndex++;
                    } else {
                        currentIndex = 0; //last video: loop back to first
                        videoPath = videoList.get(currentIndex).getPath();
                    }
                    videoView.setVideoPath(videoPath);
                    videoView.start();
                    BackgroundPlay.mediaUrl = videoPath;
                    startBackgroundService();
                    pauseButton.setImageResource(R.drawable.ic_pause);
                    playing = true;
                    songName = videoList.get(currentIndex).getTitle();
                    songNameText.setText(songName);
                }
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!repeatOne) {
                    repeatButton.setImageResource(R.drawable.ic_repeatone);
                    Toast.makeText(FullScreenActivity.this, "Repeat This Song", Toast.LENGTH_SHORT).show();
                    repeatOne = true;
                } else {
                    repeatButton.setImageResource(R.drawable.ic_repeat);
                    Toast.makeText(FullScreenActivity.this, "Repeat Is Disabled", Toast.LENGTH_SHORT).show();
                    repeatOne = false;
                }
            }
        });
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // landscape only tracks the last request, so it is flipped together with the
                // orientation request.
                if (landscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    landscape = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    landscape = true;
                }
            }
        });
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cropMode == 1) {
                    // Layout sizes are in pixels and rotate through four modes: 1 to 2 sets height
                    // only, 2 to 3 sets a fixed square, 3 to 4 makes the view larger than the
                    // screen on both sides, and 4 to 1 restores the captured screen size.
                    videoView.getLayoutParams().height = 2000;
                    cropButton.setImageResource(R.drawable.ic_crop_landscape);
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setText("Landscape");
                    cropMode = 2;
                }  else if (cropMode == 2) {
                    videoView.getLayoutParams().height = 1500;
                    videoView.getLayoutParams().width = 1500;
                    cropButton.setImageResource(R.drawable.ic_crop_smallest);
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setText("Cropped");
                    cropMode = 3;
                } else if (cropMode == 3) {
                    videoView.getLayoutParams().height = screenHeight+1000;
                    videoView.getLayoutParams().width = screenWidth+1000;
                    cropButton.setImageResource(R.drawable.ic_crop_maximum);
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setText("Zoomed");
                    cropMode = 4;
                } else if (cropMode == 4) {
                    videoView.getLayoutParams().height = screenHeight;
                    videoView.getLayoutParams().width = screenWidth;
                    cropButton.setImageResource(R.drawable.ic_crop_video);
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setText("Original");
                    cropMode = 1;
                } else {
                    // Any other cropMode leaves the layout and label unchanged and skips the
                    // delayed hide.
                    return;
                }
                // Each mode shows its label briefly; it is hidden again after 700 ms.
                hideSizeText();
            }
        });
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll button slides the side buttons 180 px left and turns its arrow; a
                // second click slides them back.
                if (!scrolled) {
                    slideControls(0);
                    scrollButton.setRotation(180);
                    scrolled = true;
                } else {
                    slideControls(1);
                    scrollButton.setRotation(360);
                    scrolled = false;
                }
            }
        });
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    // unmute
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    muted = false;
                    muteButton.setImageResource(R.drawable.ic_volumeup);
                } else {
                    // mute
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    muted = true;
                    muteButton.setImageResource(R.drawable.ic_volume_off);
                }            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() goes through the normal lifecycle, so onPause still hands off to the
                // background player when that mode is on.
                finish();
            }
        });
        backPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag only takes effect in onPause and onBackPressed, which start or move
                // the shared player while it is set.
                if (!backgroundPlayEnabled) {
                    backPlayButton.setImageResource(R.drawable.ic_back_play_selected);
                    Toast.makeText(FullScreenActivity.this, "Background Play Is Enabled", Toast.LENGTH_SHORT).show();
                    backgroundPlayEnabled = true;
                } else {
                    backPlayButton.setImageResource(R.drawable.ic_back_play);
                    Toast.makeText(FullScreenActivity.this, "Background Play Is Disabled", Toast.LENGTH_SHORT).show();
                    backgroundPlayEnabled = false;
                }
            }
        });
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent eqIntent = new Intent();
                eqIntent.setAction(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                // The system equalizer panel is opened only if some installed activity handles the
                // action; otherwise a toast is shown.
                if (eqIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                    eqIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME,
                            FullScreenActivity.this.getPackageName());
                    // The audio session of the view is passed on API 18 and above so the panel
                    // targets this playback; on older versions the button is disabled instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        eqIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION,
                                videoView.getAudioSessionId());
                        startActivityForResult(eqIntent, 100);
                    } else {
                        equalizerButton.setEnabled(false);
                    }
                }else {
                    Toast.makeText(FullScreenActivity.this, "Equalizer Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void setupPlayerListeners() {
        handler = new Handler();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The bar's maximum is the duration in milliseconds, so its progress and the
                // view's position share one unit.
                progressSeekBar.setMax(videoView.getDuration());
                videoView.start();
                updateProgress();
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; programmatic setProgress calls from updateProgress are
                // ignored here, which avoids a seek on every refresh.
                if (fromUser) {
                    updateProgress();
                    videoView.seekTo(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses the view without changing playing, so release resumes playback
                // only if the user had been playing.
                videoView.pause();
                pauseButton.setImageResource(R.drawable.ic_play);
                updateProgress();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playing) {
                    pauseButton.setImageResource(R.drawable.ic_pause);
                    videoView.start();
                    updateProgress();
                }
            }
        });
    }
    private void initBrightness() {
        // Reads the system brightness setting, defaulting to 0 when unset; the value seeds the bar
        // before the listener is attached.
        brightness =    Settings.System.getInt(getApplicationContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,0);
        brightnessSeekBar.setProgress(brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The window brightness is the bar progress over 100, so a progress of 50 sets 0.5
                // for this window only, leaving the system setting unchanged.
                float brightSeekBar = progress/100f;
                if (brightness < 0) {
                    brightness = 0;
                } else if (brightness > 255) {
                    brightness = 255;
                }
                WindowManager.LayoutParams layout =  getWindow().getAttributes();
                layout.screenBrightness = brightSeekBar;
                getWindow().setAttributes(layout);
                // Icon bands: up to 30 low, up to 55 and up to 70 the middle icons, above 70 high.
                if (progress<=30) {
                    brightnessIcon.setImageResource(R.drawable.ic_brightness_low);
                } else if (progress<=55) {
                    brightnessIcon.setImageResource(R.drawable.ic_brightness_2);
                }  else if (progress<=70) {
                    brightnessIcon.setImageResource(R.drawable.ic_brightness_3);
                } else if (progress>70) {
                    brightnessIcon.setImageResource(R.drawable.ic_brightness_high);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Setting the bar to half its maximum after the listener is attached overrides the system
        // value read above and applies that brightness at once.
        brightnessSeekBar.setProgress(brightnessSeekBar.getMax()/2);
    }
    private void initVolume() {
        try {
            // The bar uses the stream's own step range, so each swipe step in onScroll matches one
            // bar unit.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Dragging the bar writes straight to the music stream; the swipe code sets
                    // the bar from the stream, which re-enters here with the same value.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    // Update volumeIcon based on progress
                    if (progress==0) {
                        volumeIcon.setImageResource(R.drawable.ic_volume_off);
                    } else if (progress<=4) {
                        volumeIcon.setImageResource(R.drawable.ic_volume_low);
                    } else if (progress<=10) {
                        volumeIcon.setImageResource(R.drawable.ic_volume_2);
                    }else {
                        volumeIcon.setImageResource(R.drawable.ic_volumeup);
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }catch (Exception e) {}
    }
    public void slideControls(int scroll){
        // 1 returns the side buttons to their laid-out spot over 300 ms; any other value slides
        // them 180 px left.
        if (scroll == 1){
            rotateButton.animate().translationX(0).setDuration(300);
            muteButton.animate().translationX(0).setDuration(300);
            backPlayButton.animate().translationX(0).setDuration(300);
            equalizerButton.animate().translationX(0).setDuration(300);
            lockButton.animate().translationX(0).setDuration(300);
            repeatButton.animate().translationX(0).setDuration(300);
            scrollButton.animate().translationX(0).setDuration(300);

        } else {
            rotateButton.animate().translationX(-180).setDuration(300);
            muteButton.animate().translationX(-180).setDuration(300);
            backPlayButton.animate().translationX(-180).setDuration(300);
            equalizerButton.animate().translationX(-180).setDuration(300);
            lockButton.animate().translationX(-180).setDuration(300);
            repeatButton.animate().translationX(-180).setDuration(300);
            scrollButton.animate().translationX(-180).setDuration(300);
        }
    }
    public String formatTime(int millis) {
        // Whole seconds and minutes with zero-padded seconds and no hour field: 125000 ms gives s
        // = 125, m = 2, s = 5, so "2:05".
        int s = millis / 1000;
        int m = s / 60;
        s %= 60;
        return m + ":" + (s < 10 ? "0" : "") + s;
    }
    private void loadVideoList(){
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // DATA appears twice, so dataColumn and thumbnailColumn below resolve to the same column
        // and each item's path and data hold the same string.
        String[] project = new String[]{
                MediaStore.Video.Media.DATA,           // video file path
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA
        };
        // Whole external video library sorted by file name, A to Z.
        String sorting = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, project,
                null, null, sorting);
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thumbnailColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int titleColumn =  cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int folderColumn =  cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        // Appends to videoList, so each call adds to whatever items the list already holds.
        while (cursor.moveToNext()) {

            String songUri = cursor.getString(dataColumn);
            VideoItem sItem = new VideoItem();
            sItem.setSelected(false);
            sItem.setPath(songUri);
            sItem.setTitle(cursor.getString(titleColumn));
            sItem.setBucketName(cursor.getString(folderColumn));
            sItem.setData(cursor.getString(thumbnailColumn));
            videoList.add(sItem);

        }
        cursor.close();
    }
    public void loadBucketVideos(String bucketName) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] project = new String[]{
                MediaStore.Video.Media.DATA,           // video file path
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA
        };
        // Sorted by newest first. Only the folder named exactly bucketName is read.
        String sorting = MediaStore.Video.Media.DATE_ADDED + " DESC";
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, project,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketName},
                sorting);
        Log.d("abc", bucketName);
        int dataColumn =cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thumbnailColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int titleColumn =  cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int folderColumn =  cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        // As in loadVideoList, items are appended and the path and data fields come from the same
        // DATA column.
        while (cursor.moveToNext()) {
            String songUri = cursor.getString(dataColumn);
            VideoItem sItem = new VideoItem();
            sItem.setSelected(false);
            sItem.setPath(songUri);
            sItem.setTitle(cursor.getString(titleColumn));
            sItem.setBucketName(cursor.getString(folderColumn));
            sItem.setData(cursor.getString(thumbnailColumn));
            videoList.add(sItem);
        }
        cursor.close();
    }
    public void hideSizeText(){
        // A fresh Handler on the main thread clears the crop label after 700 ms; repeated clicks
        // each schedule their own hide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sizeText.setVisibility(View.GONE);
            }
        }, 700);
    }
    public void hideControls() {
        // The lock button is not hidden here, so callers hide or show it themselves depending on
        // lock state.
        nextButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        backPlayButton.setVisibility(View.GONE);
        equalizerButton.setVisibility(View.GONE);
        scrollButton.setVisibility(View.GONE);
        // controlsVisible decides what the next single tap does and whether a double tap restarts
        // the auto-hide timer.
        controlsVisible = false;
    }
    Handler controlsHandler;
    Runnable hideRunnable;
    public void scheduleHideControls() {
        // Each call stores a new runnable in hideRunnable, so removeCallbacks(hideRunnable)
        // cancels only the most recent one; earlier posts still run.
        hideRunnable =  new Runnable() {
            @Override
            public void run() {
                hideControls();
                lockButton.setVisibility(View.GONE);
            }
        };
        // The runnable hides the controls together with the lock button after 6 seconds.
        controlsHandler.postDelayed(hideRunnable, 6000);
    }
    public void updateProgress() {
        // The bar is moved on every call, even when paused, so pause and seek calls leave it at
        // the current position.
        progressSeekBar.setProgress(videoView.getCurrentPosition());
        if (videoView.isPlaying()) {
            Runnable refresh = new Runnable() {
                public void run() {
                    // Calling updateProgress from the runnable posts the next refresh, so the loop
                    // runs only while the view reports playing and ends by itself once it stops.
                    updateProgress();
                    elapsedText.setText(formatTime(videoView.getCurrentPosition()));
                    // Remaining time is duration minus position: 180000 - 65000 = 115000 ms, shown
                    // as "- 1:55".
                    int remaining = videoView.getDuration() - videoView.getCurrentPosition();
                    String remainText = formatTime(remaining);
                    remainingText.setText("- " + remainText);
                }
            };
            // Posted on the handler made in setupPlayerListeners, so this method must not run
            // before that setup.
            handler.postDelayed(refresh, 1);
        }
    }
    public void showControls() {
        nextButton.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        controlsLayout.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        repeatButton.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
        backPlayButton.setVisibility(View.VISIBLE);
        equalizerButton.setVisibility(View.VISIBLE);
        // The lock button is left to callers here too, matching hideControls.
        scrollButton.setVisibility(View.VISIBLE);
        controlsVisible = true;
    }
    public void startBackgroundService(){
        Intent intend = new Intent(this,BackgroundPlay.class);
        // An explicit intent names BackgroundPlay; calls after the first go to the service's
        // existing instance.
        startService(intend);
    }
    public void stopBackgroundService(){
        Intent intend = new Intent(this,BackgroundPlay.class);
        // Called from onDestroy after the shared player has been dealt with.
        stopService(intend);
    }
}
