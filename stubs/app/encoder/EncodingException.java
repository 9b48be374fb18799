// Stand-in for the encoder SDK's checked exception for a value that cannot be encoded.
package app.encoder;

public class EncodingException extends Exception {
    public EncodingException(String message) {
        super(message);
    }
}
