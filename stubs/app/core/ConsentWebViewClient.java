// Stand-in for the UMP consent SDK's form WebViewClient: a finished page means the form loaded; the
// page's "consent://dismiss?status=N" link closes the form with status N.
package app.core;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ConsentWebViewClient extends WebViewClient {
    public final ConsentWebView webView;

    public ConsentWebViewClient(ConsentWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.form.onPageFinished();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(Uri.parse(url));
    }

    private boolean handle(Uri uri) {
        if (uri == null || !"consent".equals(uri.getScheme()) || !"dismiss".equals(uri.getHost())) {
            return false;
        }
        int status = -1;
        String value = uri.getQueryParameter("status");
        if (value != null) {
            try {
                status = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                status = -1;
            }
        }
        webView.form.dismiss(status);
        return true;
    }
}
