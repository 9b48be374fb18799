// Stand-in for the transport SDK's HTTP backend: the request encoder and read timeout, and the
// request and response values its send step uses.
package app.download;

import java.net.URL;

public final class TransportBackend {
    public final Object encoder;
    public final int readTimeout;

    public TransportBackend(Object encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }

    public static final class Request {
        public final URL url;
        public final Object body;
        public final String apiKey;

        public Request(URL url, Object body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    public static final class Response {
        public final int code;
        public final URL redirect;
        public final long nextRequestMillis;

        public Response(int code, URL redirect, long nextRequestMillis) {
            this.code = code;
            this.redirect = redirect;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
