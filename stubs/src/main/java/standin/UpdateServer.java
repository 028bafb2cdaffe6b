// Stand-in for the updater's server https://updates.example (plain): HTTPS on 127.0.0.1:443 serving DIR/latest.json
// and DIR/files/…, with a self-signed certificate for updates.example that keytool makes under KEYS (trust.p12: the certificate alone, for clients).
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class UpdateServer {
    public static final String PASSWORD = "n10stand-in";

    public static void main(String[] args) throws Exception {
        start(Path.of(args[0]), Path.of(args[1]));
        System.out.println("[update-server] https://updates.example (127.0.0.1:443) serves " + Path.of(args[0]).toAbsolutePath());
    }

    public static HttpsServer start(Path dir, Path keys) throws Exception {
        Path store = keys.resolve("server.p12"), trust = keys.resolve("trust.p12");
        if (!Files.exists(trust)) {
            Files.createDirectories(keys);
            Files.deleteIfExists(store);
            keytool("-genkeypair", "-keystore", store.toString(), "-alias", "updates", "-keyalg", "EC", "-validity", "3650",
                    "-dname", "CN=updates.example", "-ext", "san=dns:updates.example");
            KeyStore certificate = KeyStore.getInstance("PKCS12");
            certificate.load(null, null);
            certificate.setCertificateEntry("updates", KeyStore.getInstance(store.toFile(), PASSWORD.toCharArray()).getCertificate("updates"));
            try (OutputStream out = Files.newOutputStream(trust)) { certificate.store(out, PASSWORD.toCharArray()); }
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(KeyStore.getInstance(store.toFile(), PASSWORD.toCharArray()), PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        Path root = dir.toAbsolutePath().normalize();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = root.resolve(path.substring(1)).normalize();
            boolean found = (path.equals("/latest.json") || path.startsWith("/files/") && file.startsWith(root.resolve("files")))
                    && exchange.getRequestMethod().equals("GET") && Files.isRegularFile(file);
            System.out.println("[update-server] " + exchange.getRequestMethod() + " " + path + " " + (found ? 200 : 404));
            if (!found) { exchange.sendResponseHeaders(404, -1); exchange.close(); return; }
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        return server;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(List.of(args));
        command.addAll(List.of("-storepass", PASSWORD, "-storetype", "PKCS12"));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new IOException("keytool " + args[0] + ": " + out);
    }
}
