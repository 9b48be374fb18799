// Stand-in for the encoder SDK's JSON data encoder: writes a value as JSON.
package app.json;

import app.encoder.EncodingException;

import java.io.IOException;
import java.io.Writer;

public interface JsonEncoder {
    void encode(Object value, Writer writer) throws EncodingException, IOException;
}
