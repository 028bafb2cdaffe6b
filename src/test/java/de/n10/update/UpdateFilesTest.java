/*
 * Tests UpdateFiles against a local HttpServer started fresh for each test and a temporary folder.
 * fetch must return a body only for HTTP 200 within a byte limit, whether the length is declared
 * or chunked, and must not follow redirects. validateJar must reject a wrong size or SHA-256, or a
 * bad fabric.mod.json. stage must leave only a validated copy in n10-updates.
 */
package de.n10.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateFilesTest {
    /**
     * Metadata template: the first %s is the mod version, the second the minecraft dependency
     * range.
     */
    static final String META = "{\"id\":\"n10custom\",\"version\":\"%s\",\"depends\":{\"minecraft\":\"%s\",\"java\":\">=25\"}}";
    @TempDir Path dir;
    HttpServer server;

    @BeforeEach
    void start() throws IOException {
        // Port 0 lets the system pick a free port; at() reads the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // 3000 zero bytes, so a limit of 3000 is exactly enough and 2999 is one byte short.
        byte[] body = new byte[3000];
        server.createContext("/ok", x -> { x.sendResponseHeaders(200, body.length); try (OutputStream o = x.getResponseBody()) { o.write(body); } });
        server.createContext("/missing", x -> { x.sendResponseHeaders(404, -1); x.close(); });
        // A redirect to /ok; fetch must report the 302 instead of following it.
        server.createContext("/moved", x -> { x.getResponseHeaders().add("Location", "/ok"); x.sendResponseHeaders(302, -1); x.close(); });
        // Length 0 means chunked: no declared length, the body alone is over the limit.
        server.createContext("/chunked", x -> { x.sendResponseHeaders(200, 0); try (OutputStream o = x.getResponseBody()) { o.write(body); } });
        server.start();
    }

    @AfterEach
    void stop() { server.stop(0); }

    String at(String path) { return "http://127.0.0.1:" + server.getAddress().getPort() + path; }

    @Test
    void fetchReadsABodyWithinTheLimit() throws IOException {
        assertEquals(3000, UpdateFiles.fetch(at("/ok"), 3000).length);
    }

    @Test
    void fetchRefusesOtherStatusesAndBodiesOverTheLimit() {
        assertEquals("Download nicht erreichbar (HTTP 404)", assertThrows(IOException.class, () -> UpdateFiles.fetch(at("/missing"), 3000)).getMessage());
        assertEquals("Download nicht erreichbar (HTTP 302)", assertThrows(IOException.class, () -> UpdateFiles.fetch(at("/moved"), 3000)).getMessage());
        // A declared length over the limit is refused with one message; the chunked case has no
        // length to check and hits the limit while reading, with another.
        assertEquals("Download zu groß", assertThrows(IOException.class, () -> UpdateFiles.fetch(at("/ok"), 2999)).getMessage());
        assertEquals("Download-Limit überschritten", assertThrows(IOException.class, () -> UpdateFiles.fetch(at("/chunked"), 2999)).getMessage());
    }

    /**
     * Builds a jar in memory with an optional fabric.mod.json, left out when metadata is null, and
     * a 2048-byte entry of zeros.
     */
    static byte[] jar(String metadata) throws IOException {
        var bytes = new java.io.ByteArrayOutputStream();
        try (JarOutputStream out = new JarOutputStream(bytes)) {
            if (metadata != null) { out.putNextEntry(new JarEntry("fabric.mod.json")); out.write(metadata.getBytes(StandardCharsets.UTF_8)); }
            out.putNextEntry(new JarEntry("padding.bin")); out.write(new byte[2048]);
        }
        return bytes.toByteArray();
    }

    /**
     * Describes data exactly: its SHA-256 in lowercase hex, its byte length, game 26.2 and the
     * download URL for the given version.
     */
    static Release releaseOf(byte[] data, String version) throws Exception {
        String sha = HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-256").digest(data));
        return new Release(version, "26.2", "https://updates.example/files/N10-Custom-" + version + ".jar", sha, data.length);
    }

    void assertRejected(String message, byte[] data, Release release) throws IOException {
        // Every call overwrites the same x.jar.
        Path file = Files.write(dir.resolve("x.jar"), data);
        assertEquals(message, assertThrows(IOException.class, () -> UpdateFiles.validateJar(file, release)).getMessage());
    }

    @Test
    void validateJarChecksSizeHashAndMetadata() throws Exception {
        byte[] good = jar(META.formatted("1.2.3", "~26.2"));
        Release release = releaseOf(good, "1.2.3");
        UpdateFiles.validateJar(Files.write(dir.resolve("good.jar"), good), release);
        // Flipping one bit keeps the size the same, so only the hash can catch it.
        byte[] changed = good.clone(); changed[changed.length - 30] ^= 1;
        assertRejected("Prüfsumme oder Dateigröße stimmt nicht", changed, release);
        // A trailing space in the metadata gives a different jar, checked against the release of
        // the good one.
        assertRejected("Prüfsumme oder Dateigröße stimmt nicht", jar(META.formatted("1.2.3", "~26.2") + " "), release);
        byte[] none = jar(null);
        // Here the release matches the bytes, so the failure comes from the missing metadata
        // entry.
        assertRejected("Keine Fabric-Mod", none, releaseOf(none, "1.2.3"));
        byte[] other = jar(META.formatted("1.2.4", "~26.2"));
        assertRejected("Falsche Mod oder Version", other, releaseOf(other, "1.2.3"));
        byte[] oldGame = jar(META.formatted("1.2.3", "~26.1"));
        assertRejected("Update nicht für Minecraft 26.2 / Java 25", oldGame, releaseOf(oldGame, "1.2.3"));
        byte[] noId = jar("{\"version\":\"1.2.3\"}");
        assertRejected("Beschädigte Mod-Metadaten", noId, releaseOf(noId, "1.2.3"));
    }

    @Test
    void stageKeepsOnlyAValidatedFile() throws Exception {
        byte[] good = jar(META.formatted("1.2.3", "~26.2"));
        Path staged = UpdateFiles.stage(dir, good, releaseOf(good, "1.2.3"));
        assertArrayEquals(good, Files.readAllBytes(staged));
        Files.delete(staged);
        byte[] bad = jar(META.formatted("1.2.4", "~26.2"));
        assertThrows(IOException.class, () -> UpdateFiles.stage(dir, bad, releaseOf(bad, "1.2.3")));
        // The earlier good file was deleted, so an empty n10-updates folder shows the rejected
        // stage left nothing behind.
        try (var left = Files.list(dir.resolve("n10-updates"))) { assertEquals(0, left.count()); }
    }
}
