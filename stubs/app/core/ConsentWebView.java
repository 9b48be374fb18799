// Stand-in for the UMP consent SDK's consent form WebView, bound to its form. Events are dispatched to
// the page as DOM CustomEvents.
package app.core;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public class ConsentWebView extends WebView {
    public final Clock form;

    public ConsentWebView(Context context, Clock form) {
        super(context);
        this.form = form;
    }

    public void postEvent(String name, String args) {
        evaluateJavascript("window.dispatchEvent(new CustomEvent(" + JSONObject.quote(name)
                + ", {detail: " + JSONObject.quote(args) + "}));", null);
    }
}
