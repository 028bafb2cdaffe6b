/*
 * Checks Release.validate, which throws IllegalArgumentException with a German message in four
 * cases: a wrong game version, any download address but the exact expected one, a bad hash or
 * size, or a malformed version. Also checks Release.newerThan, which compares three-part versions
 * as numbers.
 */
package de.n10.update;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReleaseTest {
    /**
     * 64 lowercase hex digits; the upper-case variant below is rejected.
     */
    static final String HASH = "a".repeat(64);

    static Release release(String version, String minecraft, String url, String sha256, long size) {
        return new Release(version, minecraft, url, sha256, size);
    }

    /**
     * Everything valid except the URL, which each test supplies.
     */
    static Release good(String url) { return release("1.2.3", "26.2", url, HASH, 4096); }

    @Test
    void acceptsAnExactDownloadFromTheManifestHost() {
        assertDoesNotThrow(() -> good("https://updates.example/files/N10-Custom-1.2.3.jar").validate());
    }

    @Test
    void rejectsAnotherMinecraftVersion() {
        assertInvalid("Update benötigt eine andere Minecraft-Version", release("1.2.3", "26.1", "https://updates.example/files/N10-Custom-1.2.3.jar", HASH, 4096));
    }

    @Test
    void rejectsEveryOtherDownloadAddress() {
        // Each address differs from the accepted one in a single point: plain http, another host,
        // an explicit port, user info, a query, a fragment, or a file name for another version.
        for (String url : new String[]{"http://updates.example/files/N10-Custom-1.2.3.jar",
                "https://evil.example/files/N10-Custom-1.2.3.jar", "https://updates.example:8443/files/N10-Custom-1.2.3.jar",
                "https://me@updates.example/files/N10-Custom-1.2.3.jar", "https://updates.example/files/N10-Custom-1.2.3.jar?x=1",
                "https://updates.example/files/N10-Custom-1.2.3.jar#x", "https://updates.example/files/N10-Custom-1.2.4.jar"})
            assertInvalid("Download-Adresse nicht freigegeben", good(url));
    }

    @Test
    void rejectsBadHashAndSizesOutOfBounds() {
        String url = "https://updates.example/files/N10-Custom-1.2.3.jar";
        assertInvalid("Ungültige Update-Prüfdaten", release("1.2.3", "26.2", url, "A".repeat(64), 4096));
        assertInvalid("Ungültige Update-Prüfdaten", release("1.2.3", "26.2", url, null, 4096));
        // 1023 bytes is too small, while the 4096 used elsewhere passes.
        assertInvalid("Ungültige Update-Prüfdaten", release("1.2.3", "26.2", url, HASH, 1023));
        assertInvalid("Ungültige Update-Prüfdaten", release("1.2.3", "26.2", url, HASH, Release.MAX_JAR + 1));
        // MAX_JAR itself is allowed, so the bound is inclusive.
        assertDoesNotThrow(() -> release("1.2.3", "26.2", url, HASH, Release.MAX_JAR).validate());
    }

    @Test
    void comparesVersionsPartByPartAsNumbers() {
        assertTrue(good("").newerThan("1.2.2"));
        // Parts compare as numbers, so 10 > 9, where a text comparison would put 1.10.0 before
        // 1.9.9.
        assertTrue(release("1.10.0", "26.2", "", HASH, 4096).newerThan("1.9.9"));
        assertFalse(good("").newerThan("1.2.3"));
        assertFalse(good("").newerThan("2.0.0"));
    }

    @Test
    void rejectsMalformedVersions() {
        // Exactly three dot-separated numeric parts are required; a seven-digit part and null fail
        // with the same message.
        for (String bad : new String[]{"1.2", "1.2.3.4", "1.2.x", "1234567.0.0", null})
            assertEquals("Ungültige Versionsnummer", assertThrows(IllegalArgumentException.class, () -> good("").newerThan(bad)).getMessage());
        assertInvalid("Ungültige Versionsnummer", release("v1", "26.2", "https://updates.example/files/N10-Custom-v1.jar", HASH, 4096));
    }

    private static void assertInvalid(String message, Release release) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, release::validate).getMessage());
    }
}
