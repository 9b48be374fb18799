/*
 * Runs the download screen for one item. onCreate builds a download client for the
 * "LibGlobalFetchLib" namespace, and it reuses the shared module holder stored under that key in
 * FetchModules.holderMap or creates and stores one. It then fills the views from the intent
 * extras, sends one Volley GET and, unless ad-free is set, loads a banner. Download status reaches
 * onStatusChanged, which drives the progress views and shows the action button. The listener is
 * added in onResume and removed in onPause and on completion. Back navigation and onDestroy cancel
 * a download that has not completed, and onDestroy also closes the client.
 */
package games.moisoni.evfp;

import a4.AdRequest;
import a4.AdSize;
import a4.AdView;

import aa.DownloadListener;
import aa.DownloadStatus;
import aa.Downloader;
import aa.FetchLogger;
import aa.FileServerDownloader;
import aa.HandlerWrapper;
import aa.Logger;
import aa.StorageResolver;
import aa.StorageUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.NamespaceTag;

import app.clicklisteners.ActivityClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.libversion.DownloadProvider;

import ui.ViewUtils;

import app.util.PrefsHelper;
import app.util.UiHelper;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Objects;

import app.download.TaskDispatcher;

import helpers.DisplayUtils;

import r9.DownloadItem;
import app.fetch.DownloadRequest;
import r9.FetchConfiguration;
import r9.FetchHandle;
import r9.HttpDownloader;
import r9.NetworkMode;
import r9.SortOrder;

import s9.FetchDatabaseManager;
import s9.RequestRouter;

import t9.FifthMigration;
import t9.FirstMigration;
import t9.FourthMigration;
import t9.Migration;
import t9.SecondMigration;
import t9.SixthMigration;
import t9.ThirdMigration;

import com.squareup.picasso.Picasso;

import app.download.DispatchAdapter;

import v9.FetchClient;
import v9.FetchHandler;
import v9.FetchModules;
import v9.ListenerDispatcher;
import v9.LiveSettings;

import x1.GroupInfoProvider;

import y9.DownloadCoordinator;

import app.fetch.FetchDefaults;

/**
 * Screen for a single item that downloads its video, shows progress, and offers a play action when
 * done. It receives status callbacks as the DownloadListener. downloadRequest may be null, so every
 * use of it checks for that first.
 */
public class DownloadActivity
        extends AppCompatActivity
        implements DownloadListener {

    public AdView adView;
    public DownloadRequest downloadRequest;
    public FetchHandle downloader;
    public RequestQueue requestQueue;
    /**
     * Each of these is read from an intent extra in onCreate and is null when the extra is absent.
     */
    public String available, imageUrl, itemName, rarity, storage, videoHq, videoLq, videoMq;
    public ProgressBar progressBar;
    public ImageView actionImage;
    public TextView statusText, readyText, progressText, speedText, actionText;
    public RelativeLayout actionButton;
    public FrameLayout adContainer;

    /**
     * Read from the "userPrefersAdFree" preference in onCreate; it decides whether a banner is
     * loaded here and in onConfigurationChanged.
     */
    public boolean adFree = false;
    /**
     * Read from the "videoQuality" preference in onCreate, falling back to 2 when the preference
     * is unset.
     */
    public int videoQuality = 2;
    /**
     * Set true only in the completion branch of onStatusChanged. From then on cancelDownload does
     * nothing, and landscape layouts drop the ad container's views.
     */
    public boolean downloadComplete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        adFree = PrefsHelper.getBoolean("userPrefersAdFree", false);
        videoQuality = PrefsHelper.getInt("videoQuality", 2);

        // Configure the download client for the shared namespace
        Context applicationContext = getApplicationContext();
        NetworkMode networkMode = NetworkMode.GLOBAL_OFF;
        Logger logger = FetchDefaults.fetchRequest;
        FileServerDownloader fileServerDownloader = FetchDefaults.retryPolicy;
        String tempDirectory = StorageUtils.getTempDirectory(applicationContext);
        StorageResolver storageResolver = new StorageResolver(applicationContext, tempDirectory);
        SortOrder sortOrder = SortOrder.ASC;
        Downloader.FileDownloaderType downloaderType = Downloader.FileDownloaderType.PARALLEL;
        HttpDownloader httpDownloader = new HttpDownloader(null, downloaderType);
        // The type test is taken before the logger is disabled. Any logger is disabled, but only a
        // FetchLogger whose tag is still "fetch2" is renamed to the namespace string.
        boolean isFetchLogger = logger instanceof FetchLogger;
        logger.setEnabled(false);
        if (isFetchLogger) {
            FetchLogger fetchLogger = (FetchLogger) logger;
            if (Objects.equals(fetchLogger.tag, "fetch2")) {
                fetchLogger.tag = "LibGlobalFetchLib";
            }
        }
        // The namespace passed here must equal the key used in holderMap below, or each screen
        // would build its own database manager and handler for the same downloads.
        FetchConfiguration fetchConfiguration = new FetchConfiguration(applicationContext, "LibGlobalFetchLib", 3,
                2000L, false, httpDownloader, networkMode, logger, true, true, fileServerDownloader,
                false, true, storageResolver, null, null, null, sortOrder, null, 300000L, false, 3, true, null, null);

        // Reuse the cached modules of the namespace, or create and cache them
        FetchModules.Modules modules;
        // One lock covers the lookup, the creation and the put, so two screens starting together
        // cannot both create a holder for the namespace; the second one receives the first one's
        // parts.
        synchronized (FetchModules.lock) {
            Map<String, FetchModules.Holder> holderMap = FetchModules.holderMap;
            FetchModules.Holder holder = holderMap.get("LibGlobalFetchLib");
            // On a hit, only the configuration is new; the handler, database wrapper, providers,
            // UI handler, tag and dispatcher are the cached instances shared with every other
            // client of the namespace.
            if (holder != null) {
                modules = new FetchModules.Modules(fetchConfiguration, holder.handlerWrapper,
                        holder.databaseManagerWrapper, holder.downloadProvider, holder.groupInfoProvider,
                        holder.uiHandler, holder.namespaceTag, holder.listenerDispatcher);
            } else {
                HandlerWrapper handlerWrapper = new HandlerWrapper("LibGlobalFetchLib", null);
                LiveSettings liveSettings = new LiveSettings("LibGlobalFetchLib");
                // The migrations are passed in order, first through sixth, to the database manager
                // built next.
                Migration[] migrations = {new FirstMigration(), new SecondMigration(), new ThirdMigration(),
                        new FourthMigration(), new FifthMigration(), new SixthMigration()};
                String databaseTempDirectory = StorageUtils.getTempDirectory(applicationContext);
                StorageResolver databaseStorageResolver = new StorageResolver(applicationContext, databaseTempDirectory);
                FetchDatabaseManager databaseManager = new FetchDatabaseManager(applicationContext, "LibGlobalFetchLib",
                        logger, migrations, liveSettings, true, databaseStorageResolver);
                RequestRouter databaseManagerWrapper = new RequestRouter(databaseManager);
                DownloadProvider downloadProvider = new DownloadProvider(databaseManagerWrapper);
                NamespaceTag namespaceTag = new NamespaceTag("LibGlobalFetchLib");
                GroupInfoProvider groupInfoProvider = new GroupInfoProvider("LibGlobalFetchLib", downloadProvider);
                Handler uiHandler = FetchModules.uiHandler;
                ListenerDispatcher listenerDispatcher = new ListenerDispatcher("LibGlobalFetchLib", groupInfoProvider,
                        downloadProvider, uiHandler);
                modules = new FetchModules.Modules(fetchConfiguration, handlerWrapper, databaseManagerWrapper,
                        downloadProvider, groupInfoProvider, uiHandler, namespaceTag, listenerDispatcher);
                // The coordinator is taken from the freshly built modules so that the cached
                // holder stores that same instance.
                DownloadCoordinator downloadCoordinator = modules.downloadCoordinator;
                holderMap.put("LibGlobalFetchLib", new FetchModules.Holder(handlerWrapper, databaseManagerWrapper,
                        downloadProvider, groupInfoProvider, uiHandler, namespaceTag, listenerDispatcher,
                        downloadCoordinator));
            }
            HandlerWrapper handlerWrapper = modules.handlerWrapper;
            // The handler's own lock guards the counter. It is raised only while the handler is
            // open, once for each screen created, and it pairs with the close call in onDestroy.
            synchronized (handlerWrapper.lock) {
                if (!handlerWrapper.closed) {
                    handlerWrapper.usageCounter++;
                }
            }
        }

        FetchConfiguration configuration = modules.fetchConfiguration;
        String namespace = configuration.namespace;
        HandlerWrapper handlerWrapper = modules.handlerWrapper;
        Handler uiHandler = modules.uiHandler;
        FetchHandler fetchHandler = modules.fetchHandler;
        Logger configuredLogger = configuration.logger;
        ListenerDispatcher listenerDispatcher = modules.listenerDispatcher;
        RequestRouter databaseManagerWrapper = modules.databaseManagerWrapper;
        // Both branches above put this call's fetchConfiguration into the modules, so the client
        // always runs with the configuration just built.
        downloader = new FetchClient(namespace, configuration, handlerWrapper, uiHandler, fetchHandler,
                configuredLogger, listenerDispatcher, databaseManagerWrapper);

        ImageView imageView = findViewById(R.id.itemImage);
        ImageView imageRarity = findViewById(R.id.itemRarity);
        actionImage = findViewById(R.id.imageAction);
        TextView textView = findViewById(R.id.itemName);
        statusText = findViewById(R.id.textStatus);
        readyText = findViewById(R.id.textReady);
        progressText = findViewById(R.id.textProgress);
        speedText = findViewById(R.id.textSpeed);
        actionText = findViewById(R.id.textAction);
        actionButton = findViewById(R.id.btn_action);
        adContainer = findViewById(R.id.ad_view_container);
        progressBar = findViewById(R.id.progressBar);

        Intent intent = getIntent();
        available = intent.getStringExtra("available");
        imageUrl = intent.getStringExtra("image");
        itemName = intent.getStringExtra("name");
        rarity = intent.getStringExtra("rarity");
        storage = intent.getStringExtra("storage");
        videoHq = intent.getStringExtra("videoHQ");
        videoLq = intent.getStringExtra("videoLQ");
        videoMq = intent.getStringExtra("videoMQ");

        // Picasso shows the placeholder drawable until the image at imageUrl has loaded into the
        // item image.
        Picasso.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.ic_more)
                .into(imageView);

        textView.setText(itemName);

        // The GET's response goes to the TaskDispatcher and its failure goes to the
        // DispatchAdapter, and both are given this activity.
        TaskDispatcher intentDataListener = new TaskDispatcher(this);
        DispatchAdapter errorListener = new DispatchAdapter(this);

        //simple GET request
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.google.com/",
                intentDataListener, errorListener);

        //make a request; the queue is stopped with the screen
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        // The rarity string from the intent selects the gradient on the rarity image.
        UiHelper.setRarityGradient(rarity, imageRarity);

        if (!adFree)
            loadBannerAd();

        // The action button's clicks go to an ActivityClickListener that holds this activity.
        actionButton.setOnClickListener(new ActivityClickListener(this));
        ViewUtils.addClickEffect(actionButton);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume, this keeps the screen registered for the request's callbacks
        // only while it is in the foreground. Without a client or a request, nothing is removed.
        if (downloader != null && downloadRequest != null) {
            downloader.removeListener(downloadRequest.id, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UiHelper.makeFullscreen(this);
        if (downloader != null && downloadRequest != null) {
            downloader.addListener(downloadRequest.id, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // A download that has already completed is kept, because cancelDownload checks
        // downloadComplete first.
        cancelDownload();

        finish();
    }

    /**
     * Loads an adaptive banner ad into the ad container, replacing any previous one.
     */
    public final void loadBannerAd() {
        // A new AdView is made on each call, and removeAllViews drops any earlier banner before
        // the new one is added, so the container holds at most one.
        adView = new AdView(this);
        int adId = R.string.download_banner_ad;

        adView.setAdUnitId(getString(adId));

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);

        // The banner size is computed from this activity's display before loadAd is called.
        AdSize adSize = DisplayUtils.getAdSize(this);
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    public final void cancelDownload() {
        // The download is cancelled only when it is unfinished and both the request and the client
        // exist; otherwise the call does nothing.
        if (!downloadComplete && downloadRequest != null && downloader != null)
            downloader.cancel(downloadRequest.id);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape get past this point. The checks then run in order: portrait
        // with ad-free returns; landscape after completion clears the ads whether or not ad-free
        // is set; landscape with ad-free returns; every other case reloads the banner. Example:
        // landscape, ad-free false, download incomplete, which falls through to loadBannerAd.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
                && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
            return;

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && adFree)
            return;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && downloadComplete) {
            adContainer.removeAllViews();
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && adFree)
            return;

        loadBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The steps run in order: cancel any unfinished download, stop the Volley queue, then
        // close the client. requestQueue and downloader are both set in onCreate.
        cancelDownload();
        requestQueue.stop();
        // Releases this client's hold on the shared download handler.
        downloader.close();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (focus) {
            UiHelper.makeFullscreen(this);
        }
    }

    @Override
    public void onStatusChanged(Object itemObject, DownloadStatus newStatus) {
        DownloadItem item = (DownloadItem) itemObject;
        // The case numbers are DownloadStatus ordinals, so they depend on the enum's declaration
        // order. Cases 3, 4 and 7 break and then show the action button below. Cases 5 and 6
        // return after their own updates, and any other status is ignored.
        switch (newStatus.ordinal()) {
            case 3: // downloading
                statusText.setText(getString(R.string.downloading));
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                speedText.setVisibility(View.VISIBLE);
                break;
            case 4: // waiting for network
                statusText.setText(getString(R.string.waiting_network));
                break;
            case 5: // progress
                // The same progress value drives both the bar and the percentage text.
                progressBar.setProgress(item.getProgress());
                progressText.setText(getString(R.string.percent_progress, item.getProgress()));

                // Speed is scaled by 1000, not 1024. A negative speed shows nothing. From
                // 1,000,000 upward it shows megabytes, from 1,000 kilobytes, and below that the
                // raw value in bytes. The ".##" pattern keeps at most two decimals, so a speed of
                // 1,234,567 is formatted as "1.23" in the MB string, and 999 is shown as bytes.
                speedText.setText(item.getSpeed() < 0 ? "" :
                        item.getSpeed() / 1000.0 / 1000.0 >= 1 ?
                                getString(R.string.download_speed_mb, new DecimalFormat(".##").format(item.getSpeed() / 1000.0 / 1000.0)) :
                                item.getSpeed() / 1000.0 >= 1 ?
                                        getString(R.string.download_speed_kb, new DecimalFormat(".##").format(item.getSpeed() / 1000.0))
                                        :
                                        getString(R.string.download_speed_bytes, item.getSpeed()));
                return;
            case 6: // complete
                statusText.setText(getString(R.string.download_complete));
                readyText.setVisibility(View.VISIBLE);

                // On completion, the progress text is re-centred in its parent by adding
                // CENTER_IN_PARENT to its existing layout params.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                progressText.setLayoutParams(layoutParams);

                actionImage.setImageResource(R.drawable.ic_play);
                actionText.setText(getString(R.string.play));

                actionButton.setVisibility(View.VISIBLE);
                // The flag is set before the orientation check so that later rotations to
                // landscape also clear the ad container.
                downloadComplete = true;

                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE)
                    adContainer.removeAllViews();

                // After completion the screen stops listening, so no further status callback
                // reaches these views.
                if (downloader != null && downloadRequest != null)
                    downloader.removeListener(downloadRequest.id, this);
                return;
            case 7: // error
                // The item's error value is formatted into the error string, and every progress
                // view is hidden.
                statusText.setText(getString(R.string.download_error, item.getError()));

                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                speedText.setVisibility(View.GONE);
                readyText.setVisibility(View.GONE);
                break;
            default:
                return;
        }

        // Only the downloading, waiting-for-network and error cases reach this line.
        actionButton.setVisibility(View.VISIBLE);
    }

}
