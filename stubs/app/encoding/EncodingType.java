// Stand-in for the transport SDK's encoding name.
package app.encoding;

public final class EncodingType {
    private final String name;

    public EncodingType(String name) {
        this.name = name;
    }
}
