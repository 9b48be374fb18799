// Stand-in for the UMP consent SDK's consent response details: a kind and a text.
package app.core;

public final class ResponseDetails {
    public final int kind;
    public final String text;

    public ResponseDetails(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }
}
