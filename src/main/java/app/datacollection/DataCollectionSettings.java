/*
 * Works out at construction whether automatic data collection is enabled, and keeps the result in
 * dataCollectionEnabled. A value stored in preferences wins. Otherwise the manifest meta-data is
 * used, and otherwise the value is true. The preferences file name carries appIdentifier, so each
 * identifier gets its own file. For example, "abc" gives "com.google.firebase.common.prefs:abc".
 * On API 24 and above, the file lives in device-protected storage.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import events.EventPublisher;

/**
 * Manages its own data collection settings.
 */
public class DataCollectionSettings {
  /**
   * Both constants hold the same string, so the preference and the manifest entry share one name.
   */
  private static final String KEY_FIREBASE_CRASHLYTICS_DATA_COLLECTION_DEFAULT_ENABLED =
      "firebase_data_collection_default_enabled";
  private static final String MANIFEST_KEY_FIREBASE_CRASHLYTICS_DATA_COLLECTION_DEFAULT_ENABLED =
      "firebase_data_collection_default_enabled";

  public final Context context;
  public final SharedPreferences preferences;

  public final EventPublisher callbacks;

  /**
   * Computed once in the constructor. Later changes to the preference or the manifest are not read
   * back here.
   */
  public boolean dataCollectionEnabled;


  public DataCollectionSettings(Context context, String appIdentifier, EventPublisher callbacks) {
    int sdkInt = Build.VERSION.SDK_INT;
    // Use device-protected storage where available.
    if (sdkInt >= 24) {
      // Device-protected storage can be read before the user first unlocks the device after boot.
      if (sdkInt >= 24) {
        context = ContextCompat.createDeviceProtectedStorageContext(context);
      } else {
        context = null;
      }
    }
    this.context = context;
    preferences =
        context.getSharedPreferences(
            "com.google.firebase.common.prefs:" + appIdentifier, Context.MODE_PRIVATE);
    this.callbacks = callbacks;

    // Initialize the flag in-memory to be used by the rest of the app.
    dataCollectionEnabled =
        isAutomaticDataCollectionEnabled(
            context, KEY_FIREBASE_CRASHLYTICS_DATA_COLLECTION_DEFAULT_ENABLED, true);
  }

  private boolean isAutomaticDataCollectionEnabled(
      Context context, String dataCollectionFlagName, boolean flagFallback) {
    // Checking the key first separates a stored false from an absent key. Only absence falls
    // through to the manifest.
    if (preferences.contains(dataCollectionFlagName)) {
      return preferences.getBoolean(dataCollectionFlagName, true);
    }
    return getManifestBoolean(
        context, MANIFEST_KEY_FIREBASE_CRASHLYTICS_DATA_COLLECTION_DEFAULT_ENABLED, flagFallback);
  }

  // Reads boolean value from manifest.
  private static boolean getManifestBoolean(
      Context context, String key, boolean defaultValue) {
    // A missing PackageManager, ApplicationInfo, meta-data bundle or key, or a
    // NameNotFoundException, all return defaultValue.
    try {
      final PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        final ApplicationInfo ai =
            packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (ai != null && ai.metaData != null && ai.metaData.containsKey(key)) {
          // Bundle.getBoolean returns false when the entry exists but is not a boolean.
          return ai.metaData.getBoolean(key);
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      return defaultValue;
    }
    return defaultValue;
  }
}
