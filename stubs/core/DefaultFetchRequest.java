// Stand-in for the downloader library's FetchLogger under the name FetchDefaults uses.
package core;

public class DefaultFetchRequest extends aa.FetchLogger implements FetchRequest {

    public DefaultFetchRequest(boolean enabled, String tag) {
        super(enabled, tag);
    }
}
