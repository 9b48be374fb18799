// Stand-in for the remote content servers the app reads: content.example (messages and store feeds),
// cosmetics.example (emotes, nameplates and the cosmetic categories), media.example (the images and
// videos the feeds name) and www.google.com (the download screen's connectivity check). It is a local
// HTTPS server on port 443 of the address that stubs/server/hosts gives these names (-Djdk.net.hosts.file;
// 127.0.0.1), serving the files under stubs/server/data/<host>/<path>. Its certificate is made by
// keytool at first start into a temporary keystore; no key is kept in the project.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ContentServer {
    /** Every host name the stand-in answers for; the certificate lists them all. */
    public static final List<String> HOSTS = Arrays.asList(
            "content.example", "cosmetics.example", "media.example", "www.google.com");

    private static final int PORT = 443;

    // The running server and its keystore are noted in system properties, so that a copy of this
    // class loaded by another class loader of the same JVM (Robolectric's sandbox) finds the server
    // that is already listening instead of failing to bind the port a second time.
    private static final String KEYSTORE_PROPERTY = "server.ContentServer.keystore";
    private static final String PASSWORD_PROPERTY = "server.ContentServer.password";

    private static ContentServer running;

    // Requests being answered now, and when the last answer ended: the host waits on them.
    private static final AtomicInteger open = new AtomicInteger();
    private static volatile long lastAnswer;

    private final HttpsServer httpsServer;
    private final File dataDir;
    private final SSLContext clientContext;

    private ContentServer(HttpsServer httpsServer, File dataDir, SSLContext clientContext) {
        this.httpsServer = httpsServer;
        this.dataDir = dataDir;
        this.clientContext = clientContext;
    }

    /** Starts the server once per JVM and returns the running instance. */
    public static synchronized ContentServer start() {
        if (running != null) {
            return running;
        }
        File dataDir = new File("stubs/server/data").getAbsoluteFile();
        if (!dataDir.isDirectory()) {
            throw new IllegalStateException("No data folder at " + dataDir + " (run from the project root)");
        }
        try {
            String keystorePath = System.getProperty(KEYSTORE_PROPERTY);
            if (keystorePath != null) {
                // Already listening, started by another class loader of this JVM.
                KeyStore keyStore = loadKeyStore(new File(keystorePath), System.getProperty(PASSWORD_PROPERTY).toCharArray());
                running = new ContentServer(null, dataDir, trustingContext(keyStore));
                return running;
            }
            char[] password = newPassword();
            File keystoreFile = generateKeyStore(password);
            KeyStore keyStore = loadKeyStore(keystoreFile, password);

            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keyManagers.getKeyManagers(), null, null);

            HttpsServer httpsServer = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getByName(HOSTS.get(0)), PORT), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            ContentServer server = new ContentServer(httpsServer, dataDir, trustingContext(keyStore));
            httpsServer.createContext("/", server::handle);
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "content-server");
                thread.setDaemon(true);
                return thread;
            });
            httpsServer.setExecutor(executor);
            startAsDaemon(httpsServer);

            System.setProperty(KEYSTORE_PROPERTY, keystoreFile.getPath());
            System.setProperty(PASSWORD_PROPERTY, new String(password));
            running = server;
            return running;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("Content server stand-in could not start", e);
        }
    }

    /** An SSL context that trusts the stand-in's certificate (starts the server if needed). */
    public static SSLContext clientContext() {
        return start().clientContext;
    }

    /**
     * Makes HTTPS connections opened in this JVM trust the stand-in: the default socket factory of
     * HttpsURLConnection (used by Volley, Picasso, Glide and the downloader) and the default SSL
     * context, plus a hostname verifier that accepts the stand-in's host names.
     */
    public static ContentServer trustOnThisJvm() {
        ContentServer server = start();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext.getSocketFactory());
        SSLContext.setDefault(server.clientContext);
        final HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
        if (!(previous instanceof StandInHostnameVerifier)) {
            HttpsURLConnection.setDefaultHostnameVerifier(new StandInHostnameVerifier(previous));
        }
        return server;
    }

    private static final class StandInHostnameVerifier implements HostnameVerifier {
        private final HostnameVerifier previous;

        StandInHostnameVerifier(HostnameVerifier previous) {
            this.previous = previous;
        }

        @Override
        public boolean verify(String hostname, javax.net.ssl.SSLSession session) {
            return HOSTS.contains(hostname.toLowerCase(Locale.ROOT)) || previous.verify(hostname, session);
        }
    }

    // HttpServer's dispatcher thread takes its daemon flag from the thread that starts it; starting
    // it from a daemon thread keeps a running server from holding the JVM open.
    private static void startAsDaemon(HttpsServer httpsServer) throws InterruptedException {
        Thread starter = new Thread(httpsServer::start, "content-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static char[] newPassword() {
        SecureRandom random = new SecureRandom();
        char[] password = new char[24];
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < password.length; i++) {
            password[i] = alphabet.charAt(random.nextInt(alphabet.length()));
        }
        return password;
    }

    private static File generateKeyStore(char[] password) throws IOException, InterruptedException {
        File dir = Files.createTempDirectory("content-server").toFile();
        File keystoreFile = new File(dir, "stand-in.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < HOSTS.size(); i++) {
            san.append(i == 0 ? "" : ",").append("dns:").append(HOSTS.get(i));
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        ProcessBuilder builder = new ProcessBuilder(keytool, "-genkeypair",
                "-alias", "stand-in", "-keyalg", "EC", "-groupname", "secp256r1",
                "-sigalg", "SHA256withECDSA", "-validity", "3650",
                "-dname", "CN=" + HOSTS.get(0), "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", keystoreFile.getPath(),
                "-storepass", new String(password), "-keypass", new String(password));
        builder.redirectErrorStream(true);
        Process process = builder.start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0 || !keystoreFile.isFile()) {
            throw new IOException("keytool failed: " + new String(output));
        }
        // Deleted at exit in the reverse order of these calls: the file, then its folder.
        dir.deleteOnExit();
        keystoreFile.deleteOnExit();
        return keystoreFile;
    }

    private static KeyStore loadKeyStore(File file, char[] password) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        return keyStore;
    }

    private static SSLContext trustingContext(KeyStore keyStore) throws IOException, GeneralSecurityException {
        Certificate certificate = keyStore.getCertificate("stand-in");
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stand-in", certificate);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        return context;
    }

    /** Whether the stand-in has answered a request and none has been open for the given time since. */
    public static boolean quietFor(long millis) {
        return lastAnswer > 0 && open.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    private void handle(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try {
            File file = "GET".equals(exchange.getRequestMethod()) ? resolve(exchange) : null;
            if (file == null) {
                sendEmpty(exchange, 404);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            // A known length makes HttpServer send Content-Length, so a downloader can show progress.
            exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
                in.transferTo(out);
            }
        } finally {
            exchange.close();
            lastAnswer = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    /** data/<host>/<decoded path>, or null when there is no such file. */
    private File resolve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return null;
        }
        host = host.trim().toLowerCase(Locale.ROOT);
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        if (!HOSTS.contains(host)) {
            return null;
        }
        String path = exchange.getRequestURI().getPath(); // already URL-decoded
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        if (path.endsWith("/")) {
            path = path + "index.html";
        }
        if (host.equals("content.example")) {
            // The feed URLs start with a folder named after the product; it is not mirrored on disk.
            int second = path.indexOf('/', 1);
            if (second < 0) {
                return null;
            }
            path = path.substring(second);
        }
        File hostDir = new File(dataDir, host).getCanonicalFile();
        File file = new File(hostDir, path).getCanonicalFile();
        if (!file.getPath().startsWith(hostDir.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void sendEmpty(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }
}
