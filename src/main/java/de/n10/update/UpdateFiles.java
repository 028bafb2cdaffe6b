/*
 * Downloads the update manifest and the jar over HTTP with size and time limits. The jar is then
 * checked against the release's size, SHA-256 and fabric.mod.json metadata. stage writes the
 * verified bytes to a uniquely named pending file under n10-updates. installAfterExit writes the
 * helper jar and install.properties next to that staged file, so it expects a path returned by
 * stage. It then starts a separate JVM that runs Installer.
 */
package de.n10.update;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

public final class UpdateFiles {
    /**
     * Redirects are not followed, so any 3xx answer fails the status check like other non-200
     * codes.
     */
    public static byte[] fetch(String location, long limit) throws IOException {
        HttpURLConnection c = (HttpURLConnection) URI.create(location).toURL().openConnection();
        c.setConnectTimeout(10_000); c.setReadTimeout(15_000); c.setInstanceFollowRedirects(false);
        c.setRequestProperty("User-Agent", "N10-Custom-Updater/1.0"); c.setRequestProperty("Cache-Control", "no-cache");
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("Download nicht erreichbar (HTTP " + c.getResponseCode() + ")");
            // An unknown Content-Length is reported as -1 and passes here. The byte count in the
            // read loop still enforces the limit.
            if (c.getContentLengthLong() > limit) throw new IOException("Download zu groß");
            try (InputStream in = c.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                // Abort when the size limit is exceeded or the whole download takes longer than 60 seconds
                byte[] b = new byte[16_384]; long total = 0, deadline = System.nanoTime() + 60_000_000_000L; int n;
                // The limit and deadline are checked before each chunk is buffered, so at most one
                // 16 KiB chunk past the limit is ever read.
                while ((n = in.read(b)) >= 0) { total += n; if (total > limit || System.nanoTime() > deadline) throw new IOException("Download-Limit überschritten"); out.write(b, 0, n); }
                return out.toByteArray();
            }
        } finally { c.disconnect(); }
    }

    public static Release latest() throws IOException {
        try {
            // The manifest may be at most 16,384 bytes. An empty body makes Gson return null,
            // which is handled on the next line.
            Release release = new Gson().fromJson(new String(fetch(Release.MANIFEST, 16_384), StandardCharsets.UTF_8), Release.class);
            if (release == null) throw new IllegalArgumentException("Leere Update-Antwort");
            release.validate(); return release;
        } catch (RuntimeException exception) { throw new IOException("Update-Daten ungültig", exception); }
    }

    public static String hash(Path file) throws IOException {
        try {
            var digest = MessageDigest.getInstance("SHA-256");
            // Streams the file in 16 KiB chunks, so large jars are never held in memory here.
            try (InputStream in = Files.newInputStream(file)) { byte[] b = new byte[16_384]; int n; while ((n = in.read(b)) >= 0) digest.update(b, 0, n); }
            // Lowercase hex, the same form validate() requires for sha256, so equals() works
            // directly.
            return HexFormat.of().formatHex(digest.digest());
        } catch (NoSuchAlgorithmException exception) { throw new AssertionError(exception); }
    }

    public static void validateJar(Path file, Release release) throws IOException {
        // Size and hash are checked before the jar is opened, so bytes that do not match the
        // release are never parsed.
        if (Files.size(file) != release.size() || !hash(file).equals(release.sha256()))
            throw new IOException("Prüfsumme oder Dateigröße stimmt nicht");
        try (JarFile jar = new JarFile(file.toFile())) {
            // getSize() can be -1 when the size is unknown, so the read below enforces the limit
            // again.
            var entry = jar.getJarEntry("fabric.mod.json"); if (entry == null || entry.getSize() > 16_384) throw new IOException("Keine Fabric-Mod");
            JsonObject meta;
            // Reading one byte past the limit shows whether the entry exceeds 16,384 bytes,
            // whatever its declared size.
            try (InputStream in = jar.getInputStream(entry)) { byte[] b = in.readNBytes(16_385); if (b.length > 16_384) throw new IOException("Mod-Metadaten zu groß"); meta = JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject(); }
            // A missing id or version field throws a RuntimeException, which the catch below turns
            // into an IOException.
            if (!"n10custom".equals(meta.get("id").getAsString()) || !release.version().equals(meta.get("version").getAsString())) throw new IOException("Falsche Mod oder Version");
            JsonObject depends = meta.getAsJsonObject("depends");
            // Only the exact dependency strings ~26.2 and >=25 are accepted.
            if (depends == null || !"~26.2".equals(depends.get("minecraft").getAsString()) || !">=25".equals(depends.get("java").getAsString()))
                throw new IOException("Update nicht für Minecraft 26.2 / Java 25");
        } catch (RuntimeException exception) { throw new IOException("Beschädigte Mod-Metadaten", exception); }
    }

    public static Path stage(Path gameDir, byte[] data, Release release) throws IOException {
        Path downloads = gameDir.resolve("n10-updates"); Files.createDirectories(downloads);
        // createTempFile gives each attempt a unique name, so parallel or repeated attempts do not
        // overwrite each other.
        Path pending = Files.createTempFile(downloads, "N10-" + release.version() + "-", ".pending");
        boolean complete = false;
        try { Files.write(pending, data); validateJar(pending, release); complete = true; return pending; }
        finally { if (!complete) Files.deleteIfExists(pending); }
    }

    public static Process installAfterExit(Path target, Path staged, Release release) throws IOException {
        Path root = staged.getParent();
        Path helper = root.resolve("n10-installer.jar");
        // Pack the installer class into its own jar so it can replace the mod after the game has exited
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(helper))) {
            // Only this one class file goes into the helper jar. The helper's classpath is this
            // jar alone, so Installer runs without the mod jar.
            String klass = Installer.class.getName().replace('.', '/') + ".class";
            jar.putNextEntry(new JarEntry(klass));
            try (InputStream in = UpdateFiles.class.getClassLoader().getResourceAsStream(klass)) { if (in == null) throw new IOException("Installer fehlt"); in.transferTo(jar); }
            jar.closeEntry();
        }
        Path props = root.resolve("install.properties"); var p = new Properties();
        p.setProperty("target", target.toAbsolutePath().toString()); p.setProperty("staged", staged.toAbsolutePath().toString());
        // Records the hash of the currently installed jar, the expected new hash and this game's
        // process id for the installer.
        p.setProperty("oldHash", hash(target)); p.setProperty("newHash", release.sha256()); p.setProperty("pid", Long.toString(ProcessHandle.current().pid()));
        try (OutputStream out = Files.newOutputStream(props)) { p.store(out, "N10 update explicitly selected by player"); }
        // On Windows, javaw.exe is used so that no console window opens.
        String java = System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("win") ? "javaw.exe" : "java";
        Path executable = Path.of(System.getProperty("java.home"), "bin", java);
        // The child's stdout and stderr both go to installer.log, which is truncated on each
        // start. The returned Process is not waited on here.
        return new ProcessBuilder(executable.toString(), "-cp", helper.toString(), Installer.class.getName(), props.toString())
                .redirectErrorStream(true).redirectOutput(root.resolve("installer.log").toFile()).start();
    }
}
