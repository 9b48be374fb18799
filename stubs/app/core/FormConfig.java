// Stand-in for the UMP consent SDK's form configuration: the page of a consent form and its base URL.
package app.core;

public final class FormConfig {
    public final String baseUrl;
    public final String html;

    public FormConfig(String baseUrl, String html) {
        this.baseUrl = baseUrl;
        this.html = html;
    }
}
