// Stand-in for the downloader library's default storage resolver. The stand-in engine writes
// plain files, so nothing needs resolving.
package aa;

import android.content.Context;

public class StorageResolver {

    public StorageResolver(Context context, String tempDirectory) {
    }
}
