// Stand-in for the downloader library's per-namespace network info provider, under the package
// name the app's code gives it (it is not part of the AndroidX fragment library).
package androidx.fragment.app;

public class NamespaceTag {

    public NamespaceTag(String namespace) {
    }
}
