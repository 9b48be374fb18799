/*
 * Shows one item in a popup pinned to the top of the screen: its image, its name, its availability
 * text, a frame tinted by rarity and a looping ExoPlayer preview of its video. onCreate reads the
 * item's data from the launching Intent, picks a portrait or landscape layout and colours the
 * frames. The player is built later by preparePlayer and torn down again by the lifecycle
 * callbacks, with the split between start/stop and resume/pause chosen by API level. The activity
 * registers itself as the player's listener, so end and error events arrive in
 * onPlaybackStateChanged and onPlayerError. A second listener resizes the view and scrolls to it
 * once the first frame is drawn. The storage extra chooses the video source: a downloaded file for
 * cloud items, or a raw app resource for local ones.
 */
package games.moisoni.evfp;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdConfig;

import androidx.appcompat.app.AppCompatActivity;

import app.clicklisteners.VideoSeekChangeListener;
import app.clicklisteners.VideoBackClickListener;
import app.clicklisteners.VideoDownloadClickListener;

import app.util.PrefsHelper;
import app.util.UiHelper;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;
import com.warkiz.widget.IndicatorSeekBar;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;


import ui.ViewUtils;

import helpers.DisplayUtils;

import app.text.FilePathBuilder;

import java.io.File;

/**
 * Item preview popup that plays one video with ExoPlayer and listens to its own player for
 * end-of-playback and error events. The player exists only between the matching start/resume and
 * stop/pause callbacks and is rebuilt on each return.
 */
public class VideoActivity extends AppCompatActivity implements Player.Listener {

    /**
     * Player
     */
    public static final int NO_FLAGS = 0;

    /**
     * Built in preparePlayer only when a new player is created and a URI was resolved. It is
     * cleared together with player on release, so the next preparePlayer builds both again.
     */
    public MediaSource mediaSource;
    /**
     * Non-null only between preparePlayer and the release in onPause (API 23 and below) or onStop
     * (above 23). Code that runs outside that window must check for null.
     */
    public ExoPlayer player;
    /**
     * Its shutter colour is set from the rarity in onCreate, and its height is switched to wrap
     * content on the first rendered frame.
     */
    public PlayerView playerView;

    /**
     * Ads
     */
    public AdConfig adConfig;

    /**
     * Tinted through UiHelper.setRarityBackground at the end of onCreate, using the same rarity
     * string as the other frames.
     */
    public FrameLayout adViewContainer;

    /**
     * Read from preferences in onCreate, defaulting to false when no value was ever stored.
     */
    public boolean userPrefersAdFree = false;

    /**
     * General
     */
    public ImageView itemImageView;
    public TextView itemNameView;
    /**
     * Shows the availability text, or is hidden when that text contains "Unknown".
     */
    public TextView itemAvailableView;

    public FrameLayout videoFrame;

    public FrameLayout bottomFrame;

    public LinearLayout viewFrame;

    public FrameLayout viewFrameDivider;

    /**
     * Made visible by onPlayerError for cloud items and hidden for local ones. Its clicks go to
     * VideoDownloadClickListener with the argument 1.
     */
    public RelativeLayout downloadButton;

    /**
     * Data
     */
    public String availability;
    public String imageUrl;
    public String itemName;
    public String rarity;
    /**
     * Matched by substring against "cloud" and "local", both in preparePlayer, to pick the source,
     * and in onPlayerError, to set the download button.
     */
    public String storage;
    public String videoHighQualityUrl;
    public String videoLowQualityUrl;
    /**
     * For local items this must hold a decimal raw resource id, because preparePlayer passes it to
     * Integer.parseInt; a non-numeric value throws NumberFormatException there.
     */
    public String videoMediumQualityUrl;

    /**
     * Options
     */
    public boolean shouldAutoReplay = true;
    /**
     * Set only when playback reaches STATE_ENDED while auto replay is off; nothing in this class
     * sets it back to false.
     */
    public boolean playbackEnded = false;

    /**
     * Progress Bar
     */
    public IndicatorSeekBar progressSeekBar;

    /**
     * Scroll View
     */
    public boolean shouldScrollOnFirstFrame = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is chosen once, from the orientation at creation time; a rotation that
        // recreates the activity picks the other layout file.
        setContentView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.activity_video : R.layout.activity_video_landscape);

        findViewById(R.id.activity_finish).setOnClickListener(new VideoBackClickListener(this, 1));

        // Both flags are read again each time the activity is created, so a preference changed
        // elsewhere takes effect the next time the popup opens.
        userPrefersAdFree = PrefsHelper.getBoolean("userPrefersAdFree", false);

        shouldAutoReplay = PrefsHelper.getBoolean("shouldAutoReplay", true);

        itemImageView = findViewById(R.id.itemImage);
        itemNameView = findViewById(R.id.itemName);
        itemAvailableView = findViewById(R.id.itemAvailable);

        playerView = findViewById(R.id.playView);

        viewFrame = findViewById(R.id.view_frame);

        viewFrameDivider = findViewById(R.id.view_frame_divider);

        videoFrame = findViewById(R.id.video_frame);

        bottomFrame = findViewById(R.id.bottom_frame);

        adViewContainer = findViewById(R.id.ad_view_container);

        downloadButton = findViewById(R.id.btn_download);

        progressSeekBar = findViewById(R.id.indicatorSeekBar);

        Intent intent = getIntent();

        // Every item value arrives as a String extra; a missing extra leaves its field null.
        availability = intent.getStringExtra("available");
        imageUrl = intent.getStringExtra("image");
        itemName = intent.getStringExtra("name");
        rarity = intent.getStringExtra("rarity");
        storage = intent.getStringExtra("storage");
        videoHighQualityUrl = intent.getStringExtra("videoHQ");
        videoLowQualityUrl = intent.getStringExtra("videoLQ");
        videoMediumQualityUrl = intent.getStringExtra("videoMQ");

        // Loads the item image at 140 by 140 pixels and shows ic_more until the image arrives.
        Glide.with(this)
                .load(imageUrl).placeholder(R.drawable.ic_more).override(140, 140).into(itemImageView);

        itemNameView.setText(itemName);

        // A substring test, so any availability text that contains "Unknown" hides the view
        // instead of showing that text.
        if (!availability.contains("Unknown")) {

            itemAvailableView.setText(availability);

        } else{

            itemAvailableView.setVisibility(View.GONE);

        }

        // Pins the window to the top at full width, only as tall as its content, so the activity
        // appears as a popup rather than filling the display.
        getWindow().setGravity(Gravity.TOP);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The substring checks run in this fixed order and the first match wins, so a value
        // containing both "epic" and "rare" gets the epic colours. A value that matches none keeps
        // the layout's default backgrounds. Each branch tints the same five views: outer frame,
        // divider, video frame, player shutter and bottom frame.
        if (rarity != null) {

            if (rarity.contains("ultimate")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_ultimate_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_ultimate));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_ultimate));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_ultimate));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_ultimate_rounded_bottom));

            } else if (rarity.contains("legendary")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_legendary_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_legendary));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_legendary));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_legendary));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_legendary_rounded_bottom));

            } else if (rarity.contains("epic")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_epic_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_epic));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_epic));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_epic));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_epic_rounded_bottom));

            } else if (rarity.contains("elite")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_elite_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_elite));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_elite));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_elite));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_elite_rounded_bottom));

            } else if (rarity.contains("rare")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_rare_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_rare));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_rare));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_rare));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_rare_rounded_bottom));

            } else if (rarity.contains("special")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_special_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_special));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_special));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_special));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_special_rounded_bottom));

            } else if (rarity.contains("classic")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_classic_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_classic));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_classic));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_classic));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_classic_rounded_bottom));

            } else if (rarity.contains("common")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_common_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_common));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_common));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_common));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_common_rounded_bottom));

            } else if (rarity.contains("basic")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_basic_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_basic));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_basic));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_basic));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_basic_rounded_bottom));

            } else if (rarity.contains("event")) {

                viewFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_event_solid));

                viewFrameDivider.setBackground(ContextCompat.getDrawable(this, R.color.light_event));

                videoFrame.setBackground(ContextCompat.getDrawable(this, R.color.light_event));

                playerView.setShutterBackgroundColor(ContextCompat.getColor(this, R.color.light_event));

                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_event_rounded_bottom));

            }

        }

        // Runs even when rarity is null, after the null-guarded chain above.
        UiHelper.setRarityBackground(this, rarity, adViewContainer);

        // The ic_back view and the activity_finish view share VideoBackClickListener, with the
        // arguments 0 and 1.
        findViewById(R.id.ic_back).setOnClickListener(new VideoBackClickListener(this, 0));

        downloadButton.setOnClickListener(new VideoDownloadClickListener(this, 1));

        ViewUtils.addClickEffect(downloadButton);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Sets the transition animation used as this activity goes away; it is applied on every
        // pause.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        // On API 23 and below the player lives from onResume to onPause. Above 23 it lives from
        // onStart to onStop instead, so playback can continue while the activity is paused but
        // still visible, as in multi-window mode.
        if (Util.SDK_INT <= 23) {

            if (playerView != null) {

                playerView.onPause();

            }

            if (player != null) {

                // mediaSource is cleared together with the player so that preparePlayer builds
                // both again as a pair.
                player.release();

                player = null;

                mediaSource = null;

            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Mirrors onPause for API levels above 23, where onStart is the callback that builds the
        // player.
        if (Util.SDK_INT > 23) {

            if (playerView != null) {

                playerView.onPause();

            }

            if (player != null) {

                player.release();

                player = null;

                mediaSource = null;

            }

        }

    }

    /**
     * Builds the player on first call or after a release, then (re)prepares it. uri stays null
     * when storage is null or names neither "cloud" nor "local"; the player then gets no source.
     */
    public final void preparePlayer() {

        Uri uri = null;

        if (storage != null) {

            if (storage.contains("cloud")) {

                // FilePathBuilder builds the path from the external "videos" directory plus "/",
                // the item name and ".mp4". Playback therefore needs the file saved there under
                // exactly that name.
                File playbackFile = new File(FilePathBuilder.build(new StringBuilder().append(getExternalFilesDir("videos")).append("/"), itemName, ".mp4"));

                uri = Uri.fromFile(playbackFile);

            } else if (storage.contains("local")) {

                // Local items play a bundled raw resource whose id is carried as text in the
                // videoMQ extra.
                uri = RawResourceDataSource.buildRawResourceUri(Integer.parseInt(videoMediumQualityUrl));

            }

        }

        // Skipped when a player already exists, so a call without a release in between keeps the
        // old player and its media source.
        if (player == null) {

            player = new ExoPlayer.Builder(this).build();

            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);

            if (uri != null) {

                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));

            }

            // Playback begins on its own as soon as preparation has buffered enough.
            player.setPlayWhenReady(true);

            // Sends end and error events to this activity's own overrides.
            player.addListener(this);

            // With REPEAT_MODE_ALL the single item loops, so STATE_ENDED is not reached and
            // playbackEnded stays false.
            if (shouldAutoReplay) {

                player.setRepeatMode(Player.REPEAT_MODE_ALL);

            }

            playerView.setPlayer(player);

            playerView.setUseController(true);

            // The controller is enabled but starts hidden; onPlayerError later switches it off
            // entirely.
            playerView.hideController();

            playerView.setKeepScreenOn(true);

        }

        // When no source could be built, for example when storage is null or unrecognised, the
        // player exists but is never prepared, so nothing plays.
        if (mediaSource != null) {

            player.setMediaSource(mediaSource);

            player.prepare();

        }

        player.addListener(new Player.Listener() {

            @Override
            public void onRenderedFirstFrame() {

                // The height switches to wrap content so the view takes the video's own size
                // instead of the layout's initial size.
                ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();

                layoutParams.height = LayoutParams.WRAP_CONTENT;

                playerView.setLayoutParams(layoutParams);

                // In landscape the width parameter of the video frame's layout parameters is also
                // set to wrap content.
                if (DisplayUtils.getOrientation(VideoActivity.this) == Configuration.ORIENTATION_LANDSCAPE) {

                    LayoutParams layoutParams2 = videoFrame.getLayoutParams();

                    layoutParams2.width = LayoutParams.WRAP_CONTENT;

                }

                float density = getResources().getDisplayMetrics().density;

                // Converts 2 dp to pixels, rounded to the nearest pixel: density 2.75 gives 5.5 +
                // 0.5 = 6.0, so 6 px; density 1.5 gives 3.5, truncated to 3 px.
                int paddingValue = (int) (2 * density + 0.5f);

                playerView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);

                if (shouldScrollOnFirstFrame) {

                    // Posted so it runs on a later pass of the UI queue, after the layout change
                    // above. It scrolls the activity (VideoActivity.this, not the anonymous listener).
                    viewFrame.post(new ScrollToPlayerAction(VideoActivity.this));

                }

            }

        });

        // The surface view can be null, depending on the PlayerView's surface type. When it
        // exists, taps on the video go to VideoDownloadClickListener with the argument 0.
        if (playerView.getVideoSurfaceView() != null) {

            playerView.getVideoSurfaceView().setOnClickListener(new VideoDownloadClickListener(this, 0));

        }

        if (player != null) {

            // Applies the bold font resource to the seek bar indicator's progress text, then hands
            // seek changes to VideoSeekChangeListener, which receives this activity.
            Typeface fontBd = ResourcesCompat.getFont(this, R.font.redhatd_bold);

            TextView progressTextView = progressSeekBar.getIndicator().m.findViewById(R.id.isb_progress);

            progressTextView.setTypeface(fontBd);

            progressSeekBar.setIndicatorTextFormat("Normal${EMPTY_TEXT}");

            progressSeekBar.setOnSeekChangeListener(new VideoSeekChangeListener(this));

        }

    }

    @Override
    public void onPlaybackStateChanged(int state) {

        // Records the end of playback only when auto replay is off; with repeat-all on, the player
        // does not enter the ended state.
        if (state == Player.STATE_ENDED && !shouldAutoReplay) {

            playbackEnded = true;

        }

    }

    @Override
    public void onPlayerError(PlaybackException error) {

        // Cloud items show the download button on error and local items hide it; a null or
        // unrecognised storage value leaves its visibility unchanged.
        if (storage != null) {

            if (storage.contains("cloud")) {

                downloadButton.setVisibility(View.VISIBLE);

            } else if (storage.contains("local")) {

                downloadButton.setVisibility(View.GONE);

            }

        }

        // A live stream that has fallen behind its window is recovered by jumping to the default
        // position and preparing again; no other error is retried.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {

            player.seekToDefaultPosition();

            player.prepare();

        }

        // The controls are switched off after every error, including the one just recovered.
        playerView.setUseController(false);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fullscreen is applied again on each resume, because the system can restore its bars
        // while the activity is in the background.
        UiHelper.makeFullscreen(this);

        // On API 23 and below this is where the player gets built. Above 23, onStart has normally
        // built it already, so player is non-null here and the block runs only if the player is
        // still missing.
        if ((Util.SDK_INT <= 23 || player == null)) {

            preparePlayer();

            if (playerView != null) {

                playerView.onResume();

            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // On API levels above 23 the player is built as soon as the activity becomes visible,
        // matching the release in onStop.
        if (Util.SDK_INT > 23) {

            preparePlayer();

            if (playerView != null) {

                playerView.onResume();

            }

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus can return without a resume, for example after a dialog or the notification shade
        // closes, so fullscreen is applied again here as well.
        if (hasFocus) {

            UiHelper.makeFullscreen(this);

        }

    }
}
