/*
 * Checks VideoActivity and DownloadActivity under Robolectric. A grid tap on the main screen, or
 * an intent built by emote(), opens a screen whose player, views and download fields the tests
 * then read directly. Cloud downloads land in the external "videos" directory as <name>.mp4 and
 * are compared by length with the matching file under stubs/server/data. The "videoQuality" and
 * "shouldAutoReplay" preferences select the URL and the repeat mode. Status and error handling are
 * also driven by calling onStatusChanged and onPlayerError directly.
 */
package games.moisoni.evfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import aa.DownloadStatus;
import app.util.PrefsHelper;
import downloads.DownloadError;
import r9.DownloadItem;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    private static final String VIDEOS = "https://media.example/videos/emote_";
    /**
     * The eight string extras emote() puts. assertSameEmote compares each one, so an intent passed
     * from one screen to the next must carry them all unchanged.
     */
    private static final String[] KEYS = {"available", "image", "name", "rarity", "storage", "videoHQ", "videoLQ", "videoMQ"};

    @Before
    public void findDecodersAfresh() {
        // The cloud test registers a decoder with ShadowMediaCodecList, which a list cached by an
        // earlier test would not contain.
        MediaCodecUtil.clearDecoderInfoCache(); // the list is cached across the tests of this JVM
    }

    /**
     * Any URL may be null, as the invalid-download test needs; local items pass storage "local"
     * and the raw resource id as text in videoMQ.
     */
    private static Intent emote(Class<?> screen, String name, String storage, String hq, String mq, String lq) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("available", "Store crate")
                .putExtra("image", "https://media.example/images/tile.png").putExtra("name", name)
                .putExtra("rarity", "epic").putExtra("storage", storage)
                .putExtra("videoHQ", hq).putExtra("videoMQ", mq).putExtra("videoLQ", lq);
    }

    private static Intent cloud(Class<?> screen, String name) {
        return emote(screen, name, "cloud", VIDEOS + "hq.mp4", VIDEOS + "mq.mp4", VIDEOS + "lq.mp4");
    }

    /**
     * Checks the intent's target first, so a tap that started another screen fails on the class
     * name rather than inside activity setup.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the grid cell of the named emote on the main screen and returns the screen it starts. */
    private static Intent tapEmote(Activity main, String name) throws InterruptedException {
        Thread.sleep(800); // the grid ignores taps within 750 ms of a cell being made
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cellName = grid.getChildAt(i).findViewById(R.id.itemName);
            if (cellName != null && name.contentEquals(cellName.getText())) {
                grid.getChildAt(i).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Each of up to 300 rounds idles the main looper 100 ms and sleeps 20 ms of real time, so work
     * off the main looper also progresses. The final assert fails if the condition never held,
     * after about 6 s of real sleep.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Host.idle(100);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * The file a download of that name must create; "Victory Dance" maps to videos/Victory
     * Dance.mp4 in the activity's external files directory.
     */
    private static File video(Activity activity, String name) {
        return new File(activity.getExternalFilesDir("videos"), name + ".mp4");
    }

    /**
     * Read relative to the working directory; a missing file gives length 0.
     */
    private static long served(String quality) {
        return new File("stubs/server/data/media.example/videos/emote_" + quality + ".mp4").length();
    }

    private static void assertSameEmote(Intent expected, Intent actual) {
        for (String key : KEYS) {
            assertEquals(key, expected.getStringExtra(key), actual.getStringExtra(key));
        }
    }

    @Test
    public void localEmoteFromGridPlaysInALoopAndATapPausesAndResumes() throws Exception {
        Host.serve();
        Activity main = Host.launchLauncher();
        VideoActivity video = open(VideoActivity.class, tapEmote(main, "Thumbs Up"));
        waitFor(video.player::isPlaying);

        // The local item plays the bundled raw resource in a loop, on the light_basic frame
        // colour, with no download offer.
        assertEquals(RawResourceDataSource.buildRawResourceUri(R.raw.local_emote),
                video.player.getCurrentMediaItem().localConfiguration.uri);
        assertEquals(Player.REPEAT_MODE_ALL, video.player.getRepeatMode());
        assertEquals("Thumbs Up", text(video.itemNameView));
        assertEquals(ContextCompat.getColor(video, R.color.light_basic), ((ColorDrawable) video.videoFrame.getBackground()).getColor());
        assertEquals(View.GONE, video.downloadButton.getVisibility());

        View surface = video.playerView.getVideoSurfaceView();
        surface.performClick();
        Host.idle(1500);
        assertFalse(video.player.isPlaying());
        surface.performClick();
        Host.idle(2500); // longer than the clip: it loops
        assertTrue(video.player.isPlaying());

        video.findViewById(R.id.ic_back).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void cloudEmoteFromGridDownloadsThenPlaysAndScrollsOnTheFirstFrame() throws Exception {
        // A stand-in video decoder, so that frames are rendered without real codecs.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("stand-in.avc").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 64, 64)).setIsEncoder(false)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        // The decoder copies each input buffer to its output unchanged, so frames come out without
        // a real codec.
        ShadowMediaCodec.addDecoder("stand-in.avc", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
        Host.serve();
        Activity main = Host.launchLauncher();
        Intent intent = tapEmote(main, "Victory Dance");
        DownloadActivity download = open(DownloadActivity.class, intent);
        waitFor(() -> download.downloadComplete);

        // No quality preference is set here, and the saved file must match the low-quality served
        // file in length.
        assertEquals(served("lq"), video(download, "Victory Dance").length());
        assertEquals("Download complete", text(download.statusText));
        assertEquals("100%", text(download.progressText));
        assertTrue(text(download.speedText), text(download.speedText).matches("[\\d.,]+ (MB|KB|B)/s"));
        assertEquals("Play", text(download.actionText));
        assertTrue(download.readyText.isShown() && download.actionButton.isShown());

        // Play finishes the download screen and starts VideoActivity with the same eight extras;
        // that screen then plays the saved file, not the URL.
        download.actionButton.performClick();
        assertTrue(download.isFinishing());
        Intent play = shadowOf(download).getNextStartedActivity();
        assertSameEmote(intent, play);
        VideoActivity video = open(VideoActivity.class, play);
        assertEquals(Uri.fromFile(video(video, "Victory Dance")), video.player.getCurrentMediaItem().localConfiguration.uri);
        // The scroll container is the grandparent of viewFrame. Shrinking it to 100 px and
        // attaching a surface lets the first frame arrive. After that the player view must gain
        // top padding, wrap its height and scroll the container down.
        View scroll = (View) video.viewFrame.getParent().getParent();
        scroll.getLayoutParams().height = 100; // a small window: the player does not fit
        scroll.requestLayout();
        video.player.setVideoSurface(new Surface(new SurfaceTexture(false))); // the surface a device gives
        waitFor(() -> video.playerView.getPaddingTop() > 0);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, video.playerView.getLayoutParams().height);
        Host.idle(200);
        assertTrue(scroll.getScrollY() > 0);
    }

    @Test
    public void videoQualityPicksTheUrlAndAMissingUrlIsInvalid() throws Exception {
        Host.serve();
        // Preference 0 selects the HQ URL and 1 the MQ one, checked by comparing each saved file
        // with the served file of that quality.
        String[] qualities = {"hq", "mq"};
        for (int quality = 0; quality < 2; quality++) {
            PrefsHelper.putInt("videoQuality", quality);
            DownloadActivity download = open(DownloadActivity.class, cloud(DownloadActivity.class, "Clip " + quality));
            waitFor(() -> download.downloadComplete);
            assertEquals(served(qualities[quality]), video(download, "Clip " + quality).length());
        }
        // With preference 0 and no HQ URL there is no fallback to MQ. The screen reports the video
        // as not downloadable, makes no request, shows the action button instead of progress and
        // writes no file.
        PrefsHelper.putInt("videoQuality", 0);
        DownloadActivity invalid = open(DownloadActivity.class,
                emote(DownloadActivity.class, "No HQ", "cloud", null, VIDEOS + "mq.mp4", VIDEOS + "lq.mp4"));
        waitFor(() -> text(invalid.statusText).equals("This video cannot be downloaded."));
        assertNull(invalid.downloadRequest);
        assertFalse(invalid.progressBar.isShown());
        assertTrue(invalid.actionButton.isShown());
        assertFalse(video(invalid, "No HQ").exists());
    }

    @Test
    public void failedConnectionCheckAndEachDownloadStatusShowOnScreen() throws Exception {
        Host.serve();
        // The previous default factory is kept and restored in finally, so later tests still
        // connect even if the wait fails. The replacement comes from init(null, null, null), which
        // takes the JVM's default key and trust managers; the screen must then report failure with
        // no request made.
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext untrusting = SSLContext.getInstance("TLS");
        untrusting.init(null, null, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(untrusting.getSocketFactory());
        DownloadActivity download;
        try {
            download = open(DownloadActivity.class, cloud(DownloadActivity.class, "Offline"));
            DownloadActivity shown = download;
            waitFor(() -> text(shown.statusText).equals("Download failed."));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
        assertNull(download.downloadRequest);
        assertFalse(download.progressBar.isShown() || download.speedText.isShown());
        assertTrue(download.actionButton.isShown());

        // From here onStatusChanged is called directly. Each DownloadItem's first two arguments
        // are the percent and the speed in bytes per second, as the following checks on the views
        // show.
        download.onStatusChanged(new DownloadItem(0, -1L, null), DownloadStatus.DOWNLOADING);
        assertEquals("Downloading…", text(download.statusText));
        assertTrue(download.progressBar.isShown() && download.progressText.isShown() && download.speedText.isShown());
        // Speed units step by 1000: 1234567 B/s shows as 1.23 MB/s, 1500 as 1.5 KB/s, and 999
        // stays as 999 B/s. A speed of -1 leaves the text empty while the percent still updates.
        long[][] progress = {{42, 1234567}, {50, 1500}, {60, 999}, {70, -1}};
        String[] speeds = {"1.23 MB/s", "1.5 KB/s", "999 B/s", ""};
        for (int i = 0; i < progress.length; i++) {
            download.onStatusChanged(new DownloadItem((int) progress[i][0], progress[i][1], null), DownloadStatus.PROGRESS);
            assertEquals(progress[i][0], download.progressBar.getProgress());
            assertEquals(progress[i][0] + "%", text(download.progressText));
            assertEquals(speeds[i], text(download.speedText));
        }
        download.onStatusChanged(new DownloadItem(70, -1L, null), DownloadStatus.WAITING_NETWORK);
        assertEquals("Waiting for the network…", text(download.statusText));
        // An error status prefixes the error text with "Download failed: ", hides all progress
        // views, offers the action button again and leaves downloadComplete false.
        download.onStatusChanged(new DownloadItem(0, -1L, new DownloadError("HTTP 404")), DownloadStatus.ERROR);
        assertEquals("Download failed: HTTP 404", text(download.statusText));
        assertFalse(download.progressBar.isShown() || download.progressText.isShown() || download.speedText.isShown());
        assertTrue(download.actionButton.isShown());
        assertFalse(download.downloadComplete);
    }

    @Test
    public void backActionButtonAndDestroyCancelAnUnfinishedDownloadLeavingNoFile() throws Exception {
        Host.serve();
        // A server that sends the start of a large video and then stalls.
        ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> stall(socket)).start();
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        // The same URL is given for all three qualities, so any quality setting reaches this
        // server.
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/big.mp4";
        try {
            // way 0 cancels with back, 1 with the action button, and 2 by destroying the activity
            // through the controller. Each starts only once some bytes are on disk and the status
            // reads Downloading….
            for (int way = 0; way < 3; way++) {
                ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class,
                        emote(DownloadActivity.class, "Big " + way, "cloud", url, url, url)).setup();
                DownloadActivity download = screen.get();
                File file = video(download, "Big " + way);
                waitFor(() -> file.length() > 0 && text(download.statusText).equals("Downloading…"));
                long start = System.currentTimeMillis();
                if (way == 0) {
                    download.onBackPressed();
                } else if (way == 1) {
                    download.actionButton.performClick();
                } else {
                    // Both counts are read before the destroy, since the checks after it compare
                    // against them.
                    long threads = Host.volleyThreads();
                    int users = v9.FetchModules.holderMap.get("LibGlobalFetchLib").handlerWrapper.usageCounter;
                    screen.pause().stop().destroy();
                    // The connectivity check's queue and the client's hold on the shared handler end too.
                    Host.awaitVolleyThreads(threads - 5);
                    assertEquals(users - 1, v9.FetchModules.holderMap.get("LibGlobalFetchLib").handlerWrapper.usageCounter);
                }
                // Cancelling must return within 5 s and the file must be gone in all three ways.
                // An activity destroyed through the controller need not report finishing, hence
                // the exception for way 2.
                assertTrue("the main thread waited", System.currentTimeMillis() - start < 5000);
                assertTrue(download.isFinishing() || way == 2);
                assertFalse(file.exists());
            }
        } finally {
            server.close();
        }
    }

    /**
     * Sends headers promising 1000000 bytes but only 20000 zero bytes, so the download never
     * completes. Reading until the client closes keeps the connection open, and try-with-resources
     * closes the socket either way.
     */
    private static void stall(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            out.write("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: 1000000\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[20000]);
            out.flush();
            while (in.read() != -1) {
                // wait until the client goes away
            }
        } catch (Exception gone) {
            // the client went away
        }
    }

    @Test
    public void playbackErrorOfACloudItemOffersTheDownloadWithTheSameExtras() throws Exception {
        Host.serve();
        // No file is saved for this cloud item. The download button starts hidden and must appear
        // once playback fails, with the player controller off.
        Intent intent = cloud(VideoActivity.class, "Not Downloaded");
        VideoActivity video = open(VideoActivity.class, intent);
        assertEquals(View.GONE, video.downloadButton.getVisibility());
        waitFor(() -> video.downloadButton.getVisibility() == View.VISIBLE);
        assertFalse(video.playerView.getUseController());

        // The offer finishes the player and starts DownloadActivity with the same extras. A local
        // item given a decoding error keeps the button hidden.
        video.downloadButton.performClick();
        assertTrue(video.isFinishing());
        Intent next = shadowOf(video).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertSameEmote(intent, next);

        VideoActivity local = open(VideoActivity.class,
                emote(VideoActivity.class, "Local", "local", null, String.valueOf(R.raw.local_emote), null));
        local.onPlayerError(new PlaybackException("decoder", null, PlaybackException.ERROR_CODE_DECODING_FAILED));
        assertEquals(View.GONE, local.downloadButton.getVisibility());
    }

    @Test
    public void withoutAutoReplayTheEndedVideoRestartsOnTap() throws Exception {
        Host.serve();
        // With auto replay off the repeat mode is off and playback reaches STATE_ENDED. A tap on
        // the surface must clear playbackEnded and restart from under one second in.
        PrefsHelper.putBoolean("shouldAutoReplay", false);
        VideoActivity video = open(VideoActivity.class,
                emote(VideoActivity.class, "Local", "local", null, String.valueOf(R.raw.local_emote), null));
        assertEquals(Player.REPEAT_MODE_OFF, video.player.getRepeatMode());
        waitFor(() -> video.playbackEnded);
        assertEquals(Player.STATE_ENDED, video.player.getPlaybackState());

        video.playerView.getVideoSurfaceView().performClick();
        assertFalse(video.playbackEnded);
        waitFor(video.player::isPlaying);
        assertTrue(video.player.getCurrentPosition() < 1000);
    }
}
