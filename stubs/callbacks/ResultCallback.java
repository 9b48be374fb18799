// Stand-in for the downloader library's Func<T> result callback.
package callbacks;

public interface ResultCallback<T> {
    void onResult(T result);
}
