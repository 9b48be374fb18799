// Stand-in for the transport SDK's payload encoding name.
package encoding;

public final class PayloadEncoding {
    private final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
