// Stand-in for the UMP consent SDK's form WebView factory: makes the form's WebView with the
// application context.
package app.core;

public final class WebViewFactory {
    public final Clock form;

    public WebViewFactory(Clock form) {
        this.form = form;
    }

    public ConsentWebView create() {
        return new ConsentWebView(form.application, form);
    }
}
