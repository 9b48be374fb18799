/*
 * Packs many unrelated callbacks into one class: each constructor stores its argument as payload
 * together with a fixed kind code, and each interface method casts payload to the type it expects.
 * apply branches on kind to POST a gzip-compressed JSON request and turn the reply into a status,
 * redirect and delay, to record cursor rows as dropped events, or to group cursor rows by context
 * id into a map. drainPending and then branch the same way, while the other callbacks ignore kind.
 * A caller must therefore invoke only the method that matches the constructor it used, or the cast
 * fails with ClassCastException.
 */
package app.download;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;

import nativead.NativeAd;

import app.analytics.EventReceiver;

import app.clicklisteners.EnqueueErrorCallback;
import app.clicklisteners.EnqueueSuccessCallback;

import transport.TaskContext;

import app.cosmetics.MapSelectorFragment;

import app.crash.EventForwarder;

import app.crashlog.CrashLogger;

import app.encoder.EncodingException;

import app.encoding.EncodingType;

import app.events.DroppedEvent;

import app.fetch.DownloadRequest;
import app.fetch.EnqueueAction;
import app.fetch.NetworkType;
import app.fetch.Priority;

import app.guard.Guard;

import app.json.JsonEncoder;

import app.logging.Logger;

import com.android.volley.Response;

import app.protocol.ParsedResponse;
import app.protocol.ResponseParser;

import app.reports.ReportCoordinator;
import app.reports.ReportUtils;
import app.reports.SessionReport;

import app.store.EventStore;
import app.store.StoreOperation;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.text.FilePathBuilder;

import games.moisoni.evfp.DownloadActivity;
import games.moisoni.evfp.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class TaskDispatcher implements Guard.CriticalSection, EventStore.Function, EventStore.Producer, ProgressiveMediaExtractor.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, EventReceiver, Continuation, Response.Listener, NativeAd.OnNativeAdLoadedListener {
    /**
     * Set only by the constructor; apply, drainPending and then use it to choose how payload is
     * read.
     */
    public final int kind;
    /**
     * Its real type depends on the constructor, and every method casts it without checking kind
     * first.
     */
    public final Object payload;

    public TaskDispatcher(EventForwarder eventForwarder) {
        this.kind = 10;
        this.payload = eventForwarder;
    }

    public TaskDispatcher(ExtractorsFactory extractorsFactory) {
        this.kind = 7;
        this.payload = extractorsFactory;
    }

    public TaskDispatcher(FlacStreamMetadata flacStreamMetadata) {
        this.kind = 6;
        this.payload = flacStreamMetadata;
    }

    public TaskDispatcher(RandomTrackSelection.Factory factory) {
        this.kind = 8;
        this.payload = factory;
    }

    public TaskDispatcher(VideoFrameReleaseHelper videoFrameReleaseHelper) {
        this.kind = 9;
        this.payload = videoFrameReleaseHelper;
    }

    public TaskDispatcher(ReportCoordinator reportCoordinator) {
        this.kind = 11;
        this.payload = reportCoordinator;
    }

    public TaskDispatcher(MapSelectorFragment mapSelectorFragment) {
        this.kind = 14;
        this.payload = mapSelectorFragment;
    }

    public TaskDispatcher(DownloadActivity downloadActivity) {
        this.kind = 13;
        this.payload = downloadActivity;
    }

    public TaskDispatcher(Map map) {
        this.kind = 5;
        this.payload = map;
    }

    public TaskDispatcher(CountDownLatch countDownLatch) {
        this.kind = 12;
        this.payload = countDownLatch;
    }

    public TaskDispatcher(TransportBackend backend) {
        this.kind = 0;
        this.payload = backend;
    }

    public TaskDispatcher(TaskComponents taskComponents) {
        this.kind = 2;
        this.payload = taskComponents;
    }

    public TaskDispatcher(StoreOperation storeOperation) {
        this.kind = 1;
        this.payload = storeOperation;
    }

    public TaskDispatcher(EventStore eventStore) {
        this.kind = 4;
        this.payload = eventStore;
    }

    /**
     * Valid only for an instance built from FlacStreamMetadata (kind 6); the time in microseconds
     * is turned into a FLAC sample number.
     */
    public long timeUsToTargetTime(long timeUs) {
        return ((FlacStreamMetadata) this.payload).getSampleNumber(timeUs);
    }

    @Override
    public Object apply(Object obj) {
        // Any throwable, checked ones included, is rethrown unchanged through sneakyThrow, since
        // apply cannot declare IOException.
        try {
            switch (this.kind) {
                case 0:
                    TransportBackend backend = (TransportBackend) this.payload;
                    TransportBackend.Request request = (TransportBackend.Request) obj;
                    Objects.requireNonNull(backend);
                    Logger.debug("CctTransportBackend", "Making request to: %s", request.url);
                    // The argument must be a TransportBackend.Request, and its url is opened as an
                    // HTTP connection.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 s), while the read timeout
                    // comes from the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed automatically; 301, 302 and 307 are returned
                    // below with their Location so the caller can choose what to do.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"));
                    // These headers match the body written below: JSON compressed with gzip.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Resources close in reverse order, so the gzip stream closes first and writes
                    // its trailer before the connection stream closes and the response code is
                    // read.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        ((JsonEncoder) backend.encoder).encode(request.body, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
                    } catch (ConnectException | UnknownHostException e) {
                        // Connection failures become status 500 and encoding or I/O failures
                        // become 400, both with no URL and zero delay. This catch must stay before
                        // the IOException one, because both exceptions are IOException subclasses.
                        Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new TransportBackend.Response(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new TransportBackend.Response(400, null, 0L);
                    }
                    // An IOException thrown from here on is not mapped to a status; it reaches the
                    // outer catch and is rethrown.
                    int responseCode = httpURLConnection.getResponseCode();
                    Logger.info("CctTransportBackend", "Status Code: " + responseCode);
                    Logger.info("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    Logger.info("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    // For example, a 301 with a Location header yields Response(301, that URL, 0).
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new TransportBackend.Response(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
                    }
                    // Any other non-200 code, such as 404 or 503, returns that code with no URL
                    // and zero delay, and the body is not read.
                    if (responseCode != 200) {
                        return new TransportBackend.Response(responseCode, null, 0L);
                    }
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                        ParsedResponse parsedResponse = ResponseParser.parse(new BufferedReader(new InputStreamReader(responseStream)));
                        // Only a 200 reply carries a delay, taken from the parsed body.
                        return new TransportBackend.Response(responseCode, null, parsedResponse.delayMillis);
                    }
                case 4:
                    // Kind 4 expects an EventStore payload and a Cursor argument; the cursor is
                    // read to the end and not closed here.
                    EventStore eventStore = (EventStore) this.payload;
                    Cursor cursor = (Cursor) obj;
                    EncodingType encoding = EventStore.DEFAULT_ENCODING;
                    Objects.requireNonNull(eventStore);
                    // Each row is read as column 0 = count and column 1 = source. Every row is
                    // recorded as dropped for being too old.
                    while (cursor.moveToNext()) {
                        eventStore.recordDroppedEvent(cursor.getInt(0), DroppedEvent.Reason.MESSAGE_TOO_OLD, cursor.getString(1));
                    }
                    // The result is always null; this branch works only through its side effects.
                    return null;
                default:
                    // Any kind other than 0 and 4, such as 5 from the Map constructor, lands here,
                    // with a map keyed by context id and a cursor argument.
                    Map map = (Map) this.payload;
                    Cursor metadataCursor = (Cursor) obj;
                    EncodingType defaultEncoding = EventStore.DEFAULT_ENCODING;
                    while (metadataCursor.moveToNext()) {
                        long contextId = metadataCursor.getLong(0);
                        // The key is a boxed Long, so the map must be keyed by Long. Two rows with
                        // context id 7 share one set, which is created on the first of them.
                        Set set = (Set) map.get(contextId);
                        if (set == null) {
                            set = new HashSet();
                            map.put(contextId, set);
                        }
                        // Columns 1 and 2 become the entry's two strings, and its third value is
                        // always null.
                        set.add(new EventStore.Entry(metadataCursor.getString(1), metadataCursor.getString(2), null));
                    }
                    return null;
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; its return type only lets this throw statement compile.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The payload must be a DownloadActivity (kind 13). Quality 0, 1 and 2 pick the HQ, MQ and
        // LQ link, and any other value leaves the URL null.
        DownloadActivity downloadActivity = (DownloadActivity) this.payload;
        String response = (String) obj;
        String videoUrl = null;
        switch (downloadActivity.videoQuality) {
            case 0:
                videoUrl = downloadActivity.videoHq;
                break;
            case 1:
                videoUrl = downloadActivity.videoMq;
                break;
            case 2:
                videoUrl = downloadActivity.videoLq;
                break;
        }
        // The target is the app's external "videos" directory plus a slash, with the item name and
        // ".mp4" passed to FilePathBuilder.
        String filePath = FilePathBuilder.build(new StringBuilder().append(downloadActivity.getExternalFilesDir("videos")).append("/"), downloadActivity.itemName, ".mp4");
        if (videoUrl != null) {
            // The request is stored on the activity before it is enqueued, and the listener is
            // registered for its id first, so the listener is in place before the request is
            // queued.
            downloadActivity.downloadRequest = new DownloadRequest(videoUrl, filePath);
            downloadActivity.downloadRequest.priority = Priority.HIGH;
            downloadActivity.downloadRequest.networkType = NetworkType.ALL;
            downloadActivity.downloadRequest.enqueueAction = EnqueueAction.REPLACE_EXISTING;
            downloadActivity.downloader.addListener(downloadActivity.downloadRequest.id, downloadActivity).enqueue(downloadActivity.downloadRequest, new EnqueueSuccessCallback(downloadActivity), new EnqueueErrorCallback(downloadActivity));
            return;
        }
        // A null URL, from an unknown quality or a missing link for the chosen one, shows the
        // invalid-download message instead of starting a download.
        downloadActivity.statusText.setText(downloadActivity.getString(R.string.download_invalid));
        // Progress views are hidden and the action button is shown.
        downloadActivity.progressBar.setVisibility(View.GONE);
        downloadActivity.progressText.setVisibility(View.GONE);
        downloadActivity.speedText.setVisibility(View.GONE);
        downloadActivity.readyText.setVisibility(View.GONE);
        downloadActivity.actionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeAdLoaded(NativeAd loadedAd) {
        // The payload must be a MapSelectorFragment (kind 14).
        MapSelectorFragment mapSelectorFragment = (MapSelectorFragment) this.payload;
        Activity activity = mapSelectorFragment.activity;
        // An ad that arrives after its activity was destroyed is destroyed at once, and neither
        // stored nor shown.
        if (activity != null && activity.isDestroyed()) {
            loadedAd.destroy();
            return;
        }
        // The ad is stored before the other checks, so it is recorded even when it cannot be shown.
        mapSelectorFragment.nativeAd = loadedAd;
        // The ad is selected only while nativeAdMap is not clickable and an activity is attached;
        // with no activity the ad is kept but not selected.
        if (!mapSelectorFragment.nativeAdMap.isClickable()) {
            if (mapSelectorFragment.activity != null) {
                mapSelectorFragment.selectNativeAdMap();
            }
        }
    }

    @Override
    public Object drainPending() {
        // Kind 1 returns the StoreOperation's result. Any other kind treats payload as
        // TaskComponents, reports state 1 for each active context, and returns null.
        switch (this.kind) {
            case 1:
                return ((StoreOperation) this.payload).perform();
            default:
                TaskComponents taskComponents = (TaskComponents) this.payload;
                for (TaskContext eventContext : taskComponents.storage.activeContexts()) {
                    taskComponents.listener.onTaskStateChanged(eventContext, 1);
                }
                return null;
        }
    }

    @Override
    public Object then(Task result) {
        // Kind 11 handles the result of enqueuing a crash report; any other kind only counts down
        // the stored latch.
        switch (this.kind) {
            case 11:
                ReportCoordinator reportCoordinator = (ReportCoordinator) this.payload;
                Objects.requireNonNull(reportCoordinator);
                if (result.isSuccessful()) {
                    SessionReport sessionReport = (SessionReport) result.getResult();
                    CrashLogger crashLogger = CrashLogger.INSTANCE;
                    crashLogger.logDebug("Crashlytics report successfully enqueued to DataTransport: " + sessionReport.sessionId());
                    File reportFile = sessionReport.reportFile();
                    // TRUE is returned whether or not the file was deleted; only a failed enqueue
                    // returns FALSE.
                    if (reportFile.delete()) {
                        crashLogger.logDebug("Deleted report file: " + reportFile.getPath());
                        return Boolean.TRUE;
                    }
                    crashLogger.logWarning("Crashlytics could not delete report file: " + reportFile.getPath());
                    return Boolean.TRUE;
                }
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", result.getException());
                return Boolean.FALSE;
            default:
                CountDownLatch countDownLatch = (CountDownLatch) this.payload;
                ExecutorService executor = ReportUtils.EXECUTOR;
                // The latch is counted down whether the task succeeded or failed, so a waiting
                // thread is released in either case.
                countDownLatch.countDown();
                return null;
        }
    }

    @Override // com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(com.google.android.exoplayer2.analytics.PlayerId playerId) {
        // A new adapter is made on each call around the stored ExtractorsFactory (kind 7), and
        // playerId is not used.
        return new com.google.android.exoplayer2.source.BundledExtractorsAdapter((ExtractorsFactory) this.payload);
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // The single definition is wrapped in a one-element array and the first selection is
        // returned; the remaining arguments are passed as null. The payload must come from the
        // RandomTrackSelection.Factory constructor (kind 8).
        return ((RandomTrackSelection.Factory) this.payload).createTrackSelections(new ExoTrackSelection.Definition[] {definition}, null, null, null)[0];
    }

    /**
     * The event name and bundle are passed unchanged to the EventForwarder's target (kind 10).
     */
    @Override
    public void onEvent(String name, Bundle bundle) {
        ((EventForwarder) this.payload).target.logEvent(name, bundle);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable propagates
        // as is.
        throw (T) thrown;
    }
}
