// Stand-in for the downloader library's download database manager. The stand-in engine keeps its
// downloads in memory, so no database is opened.
package s9;

import android.content.Context;

import aa.Logger;
import aa.StorageResolver;

import t9.Migration;

import v9.LiveSettings;

public class FetchDatabaseManager {

    public FetchDatabaseManager(Context context, String namespace, Logger logger, Migration[] migrations,
                                LiveSettings liveSettings, boolean fileExistChecksEnabled,
                                StorageResolver storageResolver) {
    }
}
