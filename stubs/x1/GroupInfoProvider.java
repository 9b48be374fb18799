// Stand-in for the downloader library's GroupInfoProvider (download groups are not kept).
package x1;

import app.libversion.DownloadProvider;

public class GroupInfoProvider {

    public GroupInfoProvider(String namespace, DownloadProvider downloadProvider) {
    }
}
