// Stand-in for the downloader library's storage helper (getFileTempDir).
package aa;

import android.content.Context;

public final class StorageUtils {

    private StorageUtils() {
    }

    public static String getTempDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/_fetchData/temp";
    }
}
