/*
 * Maps a folder name to a directory, then either sums its file sizes through sizeOf or empties it
 * through deleteRecursively. Both walk the tree depth first and treat a missing or unreadable
 * folder as holding nothing.
 */
package storage;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;

/**
 * Size and clean-up of the two folders the settings screen manages: "cache" is the app's cache
 * folder and "videos" the external folder that downloaded videos are saved in.
 */
public final class StorageUtils {

    /**
     * Sets the text view to the total size of the folder's files, for example "12.34 MB". A
     * missing folder shows as 0 B.
     */
    public static void showDirectorySize(Context context, String name, TextView textView) {
        long size = sizeOf(getDirectory(context, name));
        textView.setText(Formatter.formatFileSize(context, size));
    }

    /**
     * Deletes everything inside the folder. The folder itself stays.
     */
    public static void deleteDirectory(Context context, String name) {
        File directory = getDirectory(context, name);
        File[] children = directory == null ? null : directory.listFiles();
        // A null directory and a failed listFiles both leave children null, and then nothing is
        // deleted.
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    private static File getDirectory(Context context, String name) {
        // Any name other than "videos", such as "cache" or a misspelling, selects the cache
        // folder.
        if ("videos".equals(name)) {
            return context.getExternalFilesDir("videos");
        }
        return context.getCacheDir();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, so that folder adds 0 to the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteRecursively(File file) {
        // Children are deleted first, because a folder that still holds anything cannot be
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // The result of delete is not checked, so a file that stays is skipped without notice.
        file.delete();
    }
}
