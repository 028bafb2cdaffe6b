package de.n10.custom;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.sun.net.httpserver.HttpsServer;
import de.n10.update.UpdateFiles;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.UpdateServer;

/** The updater through the stand-in client, against one update server stand-in for the class (it holds 127.0.0.1:443). */
class UpdaterJobsTest {
    /**
     * Static, so the served site lives for the whole class rather than one test.
     */
    @TempDir static Path server;
    /**
     * Directory of the server's keys and trust store, shared with UpdateServer; the hosts file is
     * written here as well.
     */
    static final Path KEYS = Path.of("target/update-server").toAbsolutePath();
    /**
     * site is server/site, the parent of files/ where published jars go; jar is the installed
     * release that every Client copies.
     */
    static Path site, jar;
    static HttpsServer https;
    @TempDir Path game;

    @BeforeAll
    static void startServer() throws Exception {
        // Creates site/files and keeps its parent as the served root, so latest.json sits at the
        // root and the jars under files/.
        site = Files.createDirectories(server.resolve("site/files")).getParent();
        // Another build's test may hold the port for a while: wait until it is free.
        for (long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(5); https == null; ) {
            try { https = UpdateServer.start(site, KEYS); }
            catch (BindException busy) { if (System.nanoTime() > end) throw busy; Thread.sleep(500); }
        }
        // The Client hands this file to its JVM as jdk.net.hosts.file, so the host in the release
        // URL resolves to the local server.
        Files.writeString(KEYS.resolve("hosts"), "127.0.0.1 updates.example\n");
        jar = pack(server.resolve("N10-Custom-1.0.0.jar"), "1.0.0");
    }

    @AfterAll
    static void stopServer() { if (https != null) https.stop(0); }

    @Test
    void aNewerReleaseIsOfferedInstalledAndReplacesTheJarAfterTheGameExits() throws Exception {
        // Publishes with the real hash, so the downloaded file verifies.
        String hash = publish("1.0.1", null);
        Client client = new Client(game);
        // Waits for the "[Später]" button. The offer must carry click actions that run the install
        // and "later" subcommands.
        String offer = client.send("[Später]", "chat /n10update");
        assertTrue(offer.contains("Prüfe auf Updates …") && offer.contains("Neues Update: N10 Custom 1.0.1 · freiwillig."), offer);
        assertTrue(offer.contains("{click: run_command n10update installieren}") && offer.contains("{click: run_command n10update spaeter}"), offer);
        client.send("Update bereit!", "chat /n10update installieren");
        client.quit();
        // The jar is swapped only after the game exits: this polls every 100 ms, for up to 30 s,
        // until install.properties is gone.
        for (int i = 0; i < 300 && Files.exists(game.resolve("n10-updates/install.properties")); i++) Thread.sleep(100);
        // The file keeps the installed name, but its content is now the new release.
        assertEquals(hash, UpdateFiles.hash(game.resolve("mods/N10-Custom-1.0.0.jar")));
        String old = UpdateFiles.hash(jar);
        // The old jar is kept as a backup named with the first 12 characters of its hash plus
        // ".bak".
        assertEquals(old, UpdateFiles.hash(game.resolve("n10-updates/backups/N10-Custom-1.0.0.jar." + old.substring(0, 12) + ".bak")));
    }

    @Test
    void aManualCheckSaysUnreachableUpToDateOrBusy() throws Exception {
        // With no latest.json served, the check must report the server as unreachable and let play
        // go on.
        Files.deleteIfExists(site.resolve("latest.json"));
        Client client = new Client(game);
        client.send("Update-Server gerade nicht erreichbar. Du kannst normal weiterspielen.", "chat /n10update");
        publish("1.0.0", null);
        // Publishing the installed version gives "up to date". The two back-to-back checks
        // overlap, so the second one must report that a check is already running.
        String out = client.send("N10 Custom 1.0.0 ist aktuell.", "wait 300", "chat /n10update", "chat /n10update");
        assertTrue(out.contains("Die Update-Prüfung läuft bereits."), out);
        client.send("Okay, du kannst ohne Update weiterspielen. /n10update zeigt es später wieder an.", "chat /n10update spaeter");
        client.quit();
    }

    @Test
    void onlyAOneBytePayloadOfProtocolOneStartsTheAutomaticCheckAndAWrongHashIsRefused() throws Exception {
        // 64 zeros do not match the packed jar's hash, so the download must be refused once it
        // arrives.
        publish("1.0.1", "0".repeat(64));
        Client client = new Client(game);
        // Payloads "2" and "1 1" must not start a check: after three seconds and more ticks, no
        // offer appears. "screen" only supplies a "[screen]" line to stop waiting on.
        String out = client.send("[screen]", "server payload n10custom:updates 2", "server payload n10custom:updates 1 1", "tick", "wait 3000", "tick", "screen");
        assertFalse(out.contains("Neues Update"), out);
        // The payload "1" on its own starts the automatic check, which offers the release without
        // the manual check's progress line.
        out = client.send("[Später]", "server payload n10custom:updates 1", "tick");
        assertTrue(out.contains("Neues Update: N10 Custom 1.0.1") && !out.contains("Prüfe auf Updates"), out);
        client.send("Update konnte nicht vorbereitet werden. Deine installierte Mod bleibt erhalten.", "chat /n10update installieren");
        client.quit();
        // After the refused install, the installed jar is unchanged and n10-updates holds no
        // staged files.
        assertEquals(UpdateFiles.hash(jar), UpdateFiles.hash(game.resolve("mods/N10-Custom-1.0.0.jar")));
        try (var staged = Files.list(game.resolve("n10-updates"))) { assertEquals(List.of(), staged.toList()); }
    }

    /** The mod from target/classes as a jar whose fabric.mod.json names the version. */
    static Path pack(Path file, String version) throws IOException {
        Path classes = Path.of("target/classes");
        try (var out = new JarOutputStream(Files.newOutputStream(file)); var files = Files.walk(classes)) {
            // Sorted so that the entries are written in a fixed order.
            for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                String name = classes.relativize(f).toString();
                byte[] data = Files.readAllBytes(f);
                // Only the exact text "\"version\": \"1.0.0\"" is replaced, so fabric.mod.json
                // must spell it with that spacing; otherwise the jar keeps the original version.
                if (name.equals("fabric.mod.json")) data = new String(data, UTF_8).replace("\"version\": \"1.0.0\"", "\"version\": \"" + version + "\"").getBytes(UTF_8);
                out.putNextEntry(new JarEntry(name));
                out.write(data);
            }
        }
        return file;
    }

    /** Serves a release of the version with its size and SHA-256 (or the given one) in latest.json; returns its real SHA-256. */
    static String publish(String version, String sha256) throws IOException {
        // Packed into site/files under the versioned name that the URL points to.
        Path file = pack(site.resolve("files/N10-Custom-" + version + ".jar"), version);
        String hash = UpdateFiles.hash(file);
        // The size is always the packed file's real size, even when the hash is overridden.
        Files.writeString(site.resolve("latest.json"), "{\"version\":\"%s\",\"minecraft\":\"26.2\",\"url\":\"https://updates.example/files/N10-Custom-%s.jar\",\"sha256\":\"%s\",\"size\":%d}"
                .formatted(version, version, sha256 == null ? hash : sha256, Files.size(file)));
        return hash;
    }

    /** The stand-in client with the mod's jar in mods/, resolving and trusting the update server, driven line by line. */
    static final class Client {
        final Process process;
        /**
         * Filled by a virtual thread reading the client's merged output; send takes lines from it.
         */
        final BlockingQueue<String> printed = new LinkedBlockingQueue<>();

        Client(Path game) throws IOException {
            // Copies the installed jar first, so mods/ is not empty and StandIn.start does not
            // link target/classes.
            Files.copy(jar, Files.createDirectories(game.resolve("mods")).resolve("N10-Custom-1.0.0.jar"));
            // -D options for the client JVM: the hosts file for name lookup, plus the trust store
            // and its password so the TLS handshake with the update server succeeds.
            process = StandIn.start(game, List.of("-Djdk.net.hosts.file=" + KEYS.resolve("hosts"),
                    "-Djavax.net.ssl.trustStore=" + KEYS.resolve("trust.p12"), "-Djavax.net.ssl.trustStorePassword=" + UpdateServer.PASSWORD));
            // Reading stdout all the time keeps the client from stalling on a full pipe while the
            // test is not inside send.
            Thread.ofVirtual().start(() -> new BufferedReader(new InputStreamReader(process.getInputStream(), UTF_8)).lines().forEach(printed::add));
        }

        /** Sends the lines, then lets time pass until the client prints a line holding the text; returns what it printed. */
        String send(String until, String... lines) throws Exception {
            StringBuilder out = new StringBuilder();
            write(lines);
            for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(90); System.nanoTime() < end; ) {
                String line = printed.poll(200, TimeUnit.MILLISECONDS);
                // Nothing was printed within 200 ms: send "wait 100" so the client's time moves
                // on, then poll again, within a 90 s limit per call.
                if (line == null) { write("wait 100"); continue; }
                out.append(line).append('\n');
                if (line.contains(until)) return out.toString();
            }
            // fail always throws; its return value only satisfies the compiler.
            return fail("no \"" + until + "\" in:\n" + out);
        }

        void write(String... lines) throws IOException {
            process.getOutputStream().write((String.join("\n", lines) + "\n").getBytes(UTF_8));
            // Flushed so that each line reaches the client before the test waits for a reply.
            process.getOutputStream().flush();
        }

        void quit() throws Exception {
            write("quit");
            // Closing stdin after "quit"; the client must then exit within 60 s, or the test
            // fails.
            process.getOutputStream().close();
            assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        }
    }
}
