// Stand-in for the downloader library's client (FetchImpl). It does the real work: each enqueued
// request is downloaded with HttpURLConnection on a background thread into the request's file, and
// every status report (DownloadStatus, in the library's order) is posted on the main-thread handler
// to the listeners of that download id. A cancelled or failed download leaves no partial file.
package v9;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import aa.DownloadListener;
import aa.DownloadStatus;
import aa.HandlerWrapper;
import aa.Logger;

import app.fetch.DownloadRequest;
import app.fetch.EnqueueAction;

import callbacks.ResultCallback;

import downloads.DownloadError;

import r9.DownloadItem;
import r9.FetchConfiguration;
import r9.FetchHandle;

import s9.RequestRouter;

public class FetchClient implements FetchHandle {

    private static final int TIMEOUT_MILLIS = 20000;

    private final Handler uiHandler;
    private final HandlerWrapper handlerWrapper;
    private final long progressIntervalNanos;
    private final Map<Integer, Set<DownloadListener<DownloadItem>>> listeners = new ConcurrentHashMap<>();
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();
    // One download at a time, in enqueue order; daemon threads never keep the process alive.
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Only the configuration's progress interval, the handler wrapper and the UI handler are kept.
     * The namespace, FetchHandler, Logger, ListenerDispatcher and router are ignored, as is the
     * configured concurrent limit, whereas the library's FetchImpl passes each call to its
     * FetchHandler and keeps its downloads in a database.
     */
    public FetchClient(String namespace, FetchConfiguration configuration, HandlerWrapper handlerWrapper,
                       Handler uiHandler, FetchHandler fetchHandler, Logger logger,
                       ListenerDispatcher listenerDispatcher, RequestRouter databaseManagerWrapper) {
        this.uiHandler = uiHandler;
        this.handlerWrapper = handlerWrapper;
        this.progressIntervalNanos = Math.max(0L, configuration.progressReportingIntervalMillis) * 1000000L;
    }

    @Override
    public FetchHandle addListener(int id, DownloadListener<DownloadItem> listener) {
        listeners.computeIfAbsent(id, key -> new CopyOnWriteArraySet<>()).add(listener);
        return this;
    }

    @Override
    public void removeListener(int id, DownloadListener<DownloadItem> listener) {
        Set<DownloadListener<DownloadItem>> set = listeners.get(id);
        if (set != null) {
            set.remove(listener);
        }
    }

    @Override
    public void cancel(int id) {
        Job job = jobs.get(id);
        if (job != null) {
            job.cancel();
        }
    }

    @Override
    public void enqueue(DownloadRequest request, ResultCallback<DownloadRequest> onEnqueued,
                        ResultCallback<DownloadError> onError) {
        if (request.url == null || request.file == null) {
            postResult(onError, new DownloadError("The request has no URL or no file"));
            return;
        }
        Job running = jobs.get(request.id);
        if (running != null) {
            // Any action other than REPLACE_EXISTING fails here, and only while a job with this id
            // is still in jobs. The library's Fetch instead applies INCREMENT_FILE_NAME,
            // UPDATE_ACCORDINGLY or DO_NOT_ENQUEUE_IF_EXISTING against the downloads it has
            // stored.
            if (request.enqueueAction != EnqueueAction.REPLACE_EXISTING) {
                postResult(onError, new DownloadError("A download with the same id is already enqueued"));
                return;
            }
            running.cancel();
        }
        Job job = new Job(request);
        jobs.put(request.id, job);
        postResult(onEnqueued, request);
        report(request.id, DownloadStatus.ADDED, new DownloadItem(0, -1L, null));
        report(request.id, DownloadStatus.QUEUED, new DownloadItem(0, -1L, null));
        executor.execute(job);
    }

    @Override
    public void close() {
        synchronized (handlerWrapper.lock) {
            if (!handlerWrapper.closed && handlerWrapper.usageCounter > 0) {
                handlerWrapper.usageCounter--;
            }
        }
        executor.shutdown();
    }

    private <T> void postResult(ResultCallback<T> callback, T result) {
        if (callback != null) {
            uiHandler.post(() -> callback.onResult(result));
        }
    }

    private void report(int id, DownloadStatus status, DownloadItem item) {
        uiHandler.post(() -> {
            Set<DownloadListener<DownloadItem>> set = listeners.get(id);
            if (set != null) {
                for (DownloadListener<DownloadItem> listener : set) {
                    listener.onStatusChanged(item, status);
                }
            }
        });
    }

    private static int percent(long done, long total) {
        return total > 0 ? (int) (done * 100 / total) : -1;
    }

    /** One download; cancel() may come from any thread. */
    private final class Job implements Runnable {
        private final DownloadRequest request;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;
        private volatile boolean writing;
        private boolean finished;

        Job(DownloadRequest request) {
            this.request = request;
        }

        synchronized void cancel() {
            if (finished) {
                return;
            }
            cancelled = true;
            HttpURLConnection current = connection;
            if (current != null) {
                // Unblocks a pending read; run() then sees the flag. disconnect() waits until a
                // read in progress returns, so it runs on its own thread, not the caller's (main)
                // one, and the partial file goes at once.
                Thread closer = new Thread(current::disconnect, "download-cancel");
                closer.setDaemon(true);
                closer.start();
            }
            if (writing) {
                new File(request.file).delete();
            }
        }

        @Override
        public void run() {
            File file = new File(request.file);
            try {
                if (cancelled) {
                    report(request.id, DownloadStatus.CANCELLED, new DownloadItem(0, -1L, null));
                    return;
                }
                if (request.enqueueAction == EnqueueAction.REPLACE_EXISTING && file.exists() && !file.delete()) {
                    throw new IOException("Cannot replace " + file);
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                URLConnection urlConnection = new URL(request.url).openConnection();
                if (!(urlConnection instanceof HttpURLConnection)) {
                    throw new IOException("Not an HTTP URL: " + request.url);
                }
                connection = (HttpURLConnection) urlConnection;
                if (cancelled) {
                    throw new IOException("Cancelled");
                }
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new IOException("HTTP " + code);
                }
                long total = connection.getContentLengthLong();
                report(request.id, DownloadStatus.DOWNLOADING, new DownloadItem(total > 0 ? 0 : -1, -1L, null));

                long done = 0L;
                long speed = -1L;
                long start = System.nanoTime();
                long lastTime = start;
                long lastDone = 0L;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    writing = true;
                    byte[] buffer = new byte[8192];
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        long now = System.nanoTime();
                        if (now - lastTime >= progressIntervalNanos) {
                            speed = (done - lastDone) * 1000000000L / Math.max(1L, now - lastTime);
                            lastTime = now;
                            lastDone = done;
                            report(request.id, DownloadStatus.PROGRESS, new DownloadItem(percent(done, total), speed, null));
                        }
                    }
                }
                synchronized (this) {
                    // A later cancel leaves the whole file alone.
                    if (cancelled) {
                        throw new IOException("Cancelled");
                    }
                    finished = true;
                }
                if (total >= 0 && done != total) {
                    throw new IOException("Connection closed after " + done + " of " + total + " bytes");
                }
                speed = done * 1000000000L / Math.max(1L, System.nanoTime() - start);
                report(request.id, DownloadStatus.PROGRESS, new DownloadItem(100, speed, null));
                report(request.id, DownloadStatus.COMPLETED, new DownloadItem(100, speed, null));
            } catch (IOException | RuntimeException e) {
                // A disconnect from cancel() that races the connecting may throw a RuntimeException.
                if (writing) {
                    file.delete();
                }
                // A failure is reported as ERROR at once and never tried again. The
                // configuration's maxAutoRetryAttempts and retryOnNetworkGain are not read, while
                // the library's Fetch retries according to them.
                if (cancelled) {
                    report(request.id, DownloadStatus.CANCELLED, new DownloadItem(0, -1L, null));
                } else {
                    String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                    report(request.id, DownloadStatus.ERROR, new DownloadItem(0, -1L, new DownloadError(message)));
                }
            } finally {
                HttpURLConnection current = connection;
                if (current != null) {
                    current.disconnect();
                }
                jobs.remove(request.id, this);
            }
        }
    }
}
