// Stand-in for the transport backend's reply parser: reads the JSON body and takes the wait before
// the next request from its numeric "delayMillis" field (0 when absent).
package app.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Reader;

public final class ResponseParser {
    private ResponseParser() {
    }

    public static ParsedResponse parse(Reader reader) throws IOException {
        StringBuilder body = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        while ((count = reader.read(buffer)) != -1) {
            body.append(buffer, 0, count);
        }
        try {
            return new ParsedResponse(new JSONObject(body.toString()).optLong("delayMillis", 0L));
        } catch (JSONException e) {
            throw new IOException("Malformed backend response", e);
        }
    }
}
