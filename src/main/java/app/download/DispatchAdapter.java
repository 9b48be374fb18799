/*
 * Wraps one target object and acts as whichever callback that target needs: billing purchase
 * queries, a browser launch, Volley responses and errors, SQLite cursor and transaction steps,
 * event store cleanup, ExoPlayer extractor and DRM providers, and a native crash component
 * handoff. Each constructor stores its argument in target with a type code. Most callbacks cast
 * target straight to the type they expect, so a callback must be paired with the constructor that
 * feeds it. Only onResponse and onErrorResponse switch on type, and their default branches take
 * every code other than the one matched.
 */
package app.download;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.cosmetics.NameplatesFragment;
import app.emotes.CosmeticsTabFragment;
import app.emotes.EmotesFragment;
import app.emotes.StoreFragment;
import app.util.PrefsHelper;
import app.util.SnackbarHelper;

import billing.BillingConnector;
import billingmodel.ProductType;
import crash.CrashReporter;
import crashnative.NativeComponent;
import crashnative.NativeComponentProxy;
import deferred.DeferredValue;
import deferred.ValueProvider;
import encoding.PayloadEncoding;
import eventstore.EventStorage;
import eventstore.SqliteStore;
import com.google.gson.Gson;
import metrics.DroppedEvent;
import sync.TransactionGuard;
import interfaces.ItemClickListener;

import games.moisoni.evfp.DownloadActivity;
import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Emotes;
import games.moisoni.evfp.models.Nameplates;
import games.moisoni.evfp.models.Store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchAdapter implements TransactionGuard.Section, SqliteStore.Step, SqliteStore.CursorFunction,
																							ExtractorsFactory, ProgressiveMediaExtractor.Factory,
																							DrmSessionManagerProvider, DeferredValue.Handler,
																							Response.ErrorListener, Response.Listener, ItemClickListener,
																							PurchasesResponseListener {

	@Override
	public void onQueryPurchasesResponse(BillingResult result, List purchases) {
		// Valid only for an adapter built from a BillingConnector; requireNonNull stops a null
		// target before any field is read.
		BillingConnector manager = (BillingConnector) target;
		Objects.requireNonNull(manager);
		int code = result.getResponseCode();
		// Only an OK response code processes purchases. Any other code is only logged, and only
		// when shouldEnableLogging is set.
		if(code == BillingClient.BillingResponseCode.OK) {
			String message;
			if(purchases.isEmpty()) {
				if(manager.shouldEnableLogging) {
					message = "Query SUBS Purchases: the list is empty";
					Log.d("BillingConnector", message);
				}
			}
			else {
				if(manager.shouldEnableLogging) {
					message = "Query SUBS Purchases: data found and progress";
					Log.d("BillingConnector", message);
				}
			}
			// Empty and non-empty lists both reach processPurchases with SUBS and true; the check
			// on size only picks the log message.
			manager.processPurchases(ProductType.SUBS, purchases, true);
		}
		else if(manager.shouldEnableLogging) {
			Log.d("BillingConnector", "Query SUBS Purchases: failed");
		}
	}

	@Override
	public void onItemClick(int which) {
		CosmeticsTabFragment fragment = (CosmeticsTabFragment) target;
		Objects.requireNonNull(fragment);
		// Open the URL in Chrome, in a new task.
		Uri uri = Uri.parse("googlechrome://navigate?url=84.go.promo.example");
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			fragment.startActivity(intent);
		}
		// A Chrome app is not installed.
		catch(ActivityNotFoundException e) {
			// The failure is shown to the user and reported, but not rethrown, so the click ends
			// normally.
			SnackbarHelper.showSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout), fragment.activity, "Please install Google Chrome to continue!", "error");
			CrashReporter.getInstance().report(e);
		}
	}

	@Override
	public void onResponse(Object data) {
		// Only code 10 takes the nameplates path; every other code casts target to StoreFragment.
		switch(type) {
		case 10:
			NameplatesFragment nameplatesFragment = (NameplatesFragment) target;
			JSONObject nameplatesResponse = (JSONObject) data;
			// Nothing runs unless the fragment still has an activity and isAdded() returns true;
			// otherwise the response is dropped.
			if(nameplatesFragment.activity != null && nameplatesFragment.isAdded()) {
				try {
					// The response is copied through its string form, and its "nameplates" object
					// maps keys to item objects, each parsed by Gson into Nameplates.
					JSONObject root = new JSONObject(String.valueOf(nameplatesResponse));
					JSONObject entries = root.getJSONObject("nameplates");
					Iterator keys = entries.keys();
					while(keys.hasNext()) {
						String key = String.valueOf(keys.next());
						JSONObject item = entries.getJSONObject(key);
						Gson mapper = new Gson();
						Nameplates nameplate = mapper.fromJson(String.valueOf(item), Nameplates.class);
						// Entries are appended to the fragment's existing list; nothing here
						// clears it first.
						nameplatesFragment.nameplates.add(nameplate);
					}
					// Reached only when every entry parsed; a JSONException skips this cache
					// write.
					PrefsHelper.putString("nameplatesJsonObject", entries.toString());
				}
				catch(JSONException e) {
					ErrorReporter.showErrorSnackbar(nameplatesFragment.rootView.findViewById(R.id.coordinatorLayout), nameplatesFragment.activity, "Error gathering data from the server!", "error", e);
				}
				// Runs whether or not parsing failed, so items added before an exception are still
				// shown.
				nameplatesFragment.showNameplates();
			}
			break;
		default:
			StoreFragment storeFragment = (StoreFragment) target;
			JSONObject storeResponse = (JSONObject) data;
			if(storeFragment.activity != null && storeFragment.isAdded()) {
				try {
					JSONObject root = new JSONObject(String.valueOf(storeResponse));
					// Same flow as the nameplates branch, reading the "store" object into Store
					// items.
					JSONObject entries = root.getJSONObject("store");
					Iterator keys = entries.keys();
					while(keys.hasNext()) {
						String key = String.valueOf(keys.next());
						JSONObject item = entries.getJSONObject(key);
						Gson mapper = new Gson();
						Store store = mapper.fromJson(String.valueOf(item), Store.class);
						storeFragment.allStores.add(store);
					}
					// Cached under "storeJsonObject" only after all entries parsed without error.
					PrefsHelper.putString("storeJsonObject", entries.toString());
				}
				catch(JSONException ex) {
					ErrorReporter.showErrorSnackbar(storeFragment.rootView.findViewById(R.id.coordinatorLayout), storeFragment.activity, "Error gathering data from the server!", "error", ex);
				}
				// Runs after both success and a parse error.
				storeFragment.showShuffledStores();
			}
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Code 9 is the download screen; any other code is handled as an emotes fragment.
		switch(type) {
		case 9:
			DownloadActivity downloadActivity = (DownloadActivity) target;
			// The failure state hides the progress, speed and ready texts and shows the action
			// button.
			downloadActivity.statusText.setText(downloadActivity.getString(R.string.download_failed));
			downloadActivity.progressBar.setVisibility(View.GONE);
			downloadActivity.progressText.setVisibility(View.GONE);
			downloadActivity.speedText.setVisibility(View.GONE);
			downloadActivity.readyText.setVisibility(View.GONE);
			downloadActivity.actionButton.setVisibility(View.VISIBLE);
			break;
		default:
			EmotesFragment fragment = (EmotesFragment) target;
			if(fragment.activity != null && fragment.isAdded()) {
				// The last saved emotes JSON is the fallback; null means nothing was cached.
				String json = PrefsHelper.getString("emotesJsonObject", null);
				if(json != null) {
					// The list is replaced only when a cache exists. Without one, showEmotes runs
					// on the existing list.
					fragment.emotes = new ArrayList<>();
					try {
						// The cache is walked at top level, each key holding one emote object, so
						// it has no wrapper key like the server responses.
						JSONObject root = new JSONObject(json);
						Iterator keys = root.keys();
						while(keys.hasNext()) {
							String key = String.valueOf(keys.next());
							JSONObject item = root.getJSONObject(key);
							Gson mapper = new Gson();
							Emotes emote = mapper.fromJson(String.valueOf(item), Emotes.class);
							fragment.emotes.add(emote);
						}
					}
					catch(JSONException ex) {
						ErrorReporter.showErrorSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout), fragment.activity, "Error gathering data!", "error", ex);
					}
					// Runs even after a parse error, showing whatever entries were added.
					fragment.showEmotes();
				}
				else {
					fragment.showEmotes();
					SnackbarHelper.showSnackbar(fragment.rootView.findViewById(R.id.coordinatorLayout), fragment.activity, "Error gathering data from the server!", "error");
				}
				// Set on both the cache and no-cache paths, but only while the fragment is
				// attached.
				fragment.emotesRequested = true;
			}
			break;
		}
	}

	@Override
	public Object apply(Object input) {
		SqliteStore store = (SqliteStore) target;
		Cursor cursor = (Cursor) input;
		PayloadEncoding encoding = SqliteStore.DEFAULT_ENCODING;
		Objects.requireNonNull(store);
		// Each row gives a count in column 0 and a source in column 1; rows (3, "a") and (1, "b")
		// make two recordDropped calls, for 3 and 1 events.
		while(cursor.moveToNext()) {
			int count = cursor.getInt(0);
			String source = cursor.getString(1);
			store.recordDropped(count, DroppedEvent.Reason.MAX_RETRIES_REACHED, source);
		}
		// Nothing is returned; the rows are consumed for their side effect.
		return null;
	}

	public Object beginTransaction() {
		SQLiteDatabase database = (SQLiteDatabase) target;
		PayloadEncoding encoding = SqliteStore.DEFAULT_ENCODING;
		// Android requires a matching endTransaction, after setTransactionSuccessful for a commit;
		// neither is called here.
		database.beginTransaction();
		return null;
	}

	@Override
	public Object execute() {
		EventStorage storage = (EventStorage) target;
		// The cleanup result is returned as the section's result.
		return storage.cleanUp();
	}

	@Override
	public Extractor[] createExtractors() {
		// Each call builds a new subtitle extractor whose decoder comes from the default factory
		// for the target Format, passing that same Format to the extractor.
		return new Extractor[] {new com.google.android.exoplayer2.text.SubtitleExtractor(com.google.android.exoplayer2.text.SubtitleDecoderFactory.DEFAULT.createDecoder((Format) target), (Format) target)};
	}

	@Override
	public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
		// The URI and headers are ignored; the extractors come from createExtractors().
		return createExtractors();
	}

	@Override
	public ProgressiveMediaExtractor createProgressiveMediaExtractor(com.google.android.exoplayer2.analytics.PlayerId playerId) {
		// A new adapter is made around the target factory on each call; the player id is not used.
		return new com.google.android.exoplayer2.source.BundledExtractorsAdapter((ExtractorsFactory) target);
	}

	@Override
	public DrmSessionManager get(MediaItem mediaItem) {
		// Every media item gets the same DRM session manager; the item is ignored.
		return (DrmSessionManager) target;
	}

	@Override
	public void onNativeComponentAvailable(ValueProvider provider) {
		NativeComponentProxy proxy = (NativeComponentProxy) target;
		Objects.requireNonNull(proxy);
		// The debug line is written only when the tag is loggable at DEBUG level.
		boolean loggable = Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
		if(loggable) {
			Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
		}
		// The component from the provider is stored in the proxy after the optional log line.
		proxy.component.set((NativeComponent) provider.get());
	}

	/**
	 * Selects the branch only in onResponse and onErrorResponse; the other callbacks ignore it.
	 */
	public final int type;
	/**
	 * Callback receiver; its runtime type must match the cast in whichever callback is invoked.
	 */
	public final Object target;

	/**
	 * Type codes: 0 EventStorage, 1 SQLiteDatabase, 2 SqliteStore, 3 DownloadManager, 4
	 * ProgressiveDownloader, 5 Format, 6 ExtractorsFactory, 7 DrmSessionManager, 8
	 * NativeComponentProxy, 9 DownloadActivity, 10 NameplatesFragment, 11 CosmeticsTabFragment, 12
	 * EmotesFragment, 13 StoreFragment, 14 BillingConnector.
	 */
	public DispatchAdapter(SQLiteDatabase database) {
		// Used by beginTransaction.
		this.type = 1;
		this.target = database;
	}

	public DispatchAdapter(NativeComponentProxy proxy) {
		// Used by onNativeComponentAvailable.
		this.type = 8;
		this.target = proxy;
	}

	public DispatchAdapter(Format format) {
		// Used by both createExtractors methods.
		this.type = 5;
		this.target = format;
	}

	public DispatchAdapter(SqliteStore store) {
		// Used by apply to read dropped-event rows.
		this.type = 2;
		this.target = store;
	}

	public DispatchAdapter(DrmSessionManager manager) {
		// Used by get.
		this.type = 7;
		this.target = manager;
	}

	public DispatchAdapter(ExtractorsFactory factory) {
		// Used by createProgressiveMediaExtractor.
		this.type = 6;
		this.target = factory;
	}

	public DispatchAdapter(DownloadManager manager) {
		this.type = 3;
		this.target = manager;
	}

	public DispatchAdapter(ProgressiveDownloader downloader) {
		this.type = 4;
		this.target = downloader;
	}

	public DispatchAdapter(NameplatesFragment fragment) {
		// Selects the nameplates branch of onResponse.
		this.type = 10;
		this.target = fragment;
	}

	public DispatchAdapter(CosmeticsTabFragment fragment) {
		// Used by onItemClick.
		this.type = 11;
		this.target = fragment;
	}

	public DispatchAdapter(EmotesFragment fragment) {
		// Falls to the default branch of onErrorResponse.
		this.type = 12;
		this.target = fragment;
	}

	public DispatchAdapter(StoreFragment fragment) {
		// Falls to the default branch of onResponse.
		this.type = 13;
		this.target = fragment;
	}

	public DispatchAdapter(DownloadActivity activity) {
		// Selects the download-failure branch of onErrorResponse.
		this.type = 9;
		this.target = activity;
	}

	public DispatchAdapter(BillingConnector manager) {
		// Used by onQueryPurchasesResponse.
		this.type = 14;
		this.target = manager;
	}

	public DispatchAdapter(EventStorage storage) {
		// Used by execute for cleanup.
		this.type = 0;
		this.target = storage;
	}
}
