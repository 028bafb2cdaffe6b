/*
 * Checks Installer.install against a fresh temporary folder. On success the target jar holds the
 * staged bytes, the staged file is gone, and the old bytes sit in a backup named after the target
 * plus the first 12 hex characters of its old hash. When the staged file no longer matches its
 * hash, or a backup with other bytes already exists, install throws IOException and the target
 * keeps its old content.
 */
package de.n10.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallerTest {
    @TempDir Path dir;

    /**
     * Creates missing parent folders first, so paths such as mods/n10-updates/... can be written
     * in one call.
     */
    Path file(String name, String text) throws IOException {
        Files.createDirectories(dir.resolve(name).getParent());
        return Files.writeString(dir.resolve(name), text);
    }

    @Test
    void replacesTheTargetAndKeepsAVerifiedBackup() throws IOException {
        Path target = file("mods/N10-Custom-1.0.0.jar", "old"), staged = file("mods/n10-updates/new.pending", "new");
        // Both hashes are taken while the files hold their expected content, and install compares
        // against them.
        String oldHash = UpdateFiles.hash(target), newHash = UpdateFiles.hash(staged);
        Installer.install(target, staged, oldHash, newHash);
        assertEquals("new", Files.readString(target));
        assertFalse(Files.exists(staged));
        Path backup = dir.resolve("mods/n10-updates/backups/N10-Custom-1.0.0.jar." + oldHash.substring(0, 12) + ".bak");
        assertArrayEquals("old".getBytes(), Files.readAllBytes(backup));
    }

    @Test
    void refusesAJarChangedSinceTheDownload() throws IOException {
        Path target = file("mods/N10-Custom-1.0.0.jar", "old"), staged = file("mods/n10-updates/new.pending", "new");
        String oldHash = UpdateFiles.hash(target), newHash = UpdateFiles.hash(staged);
        // Changing the staged file after hashing makes newHash stale.
        Files.writeString(staged, "tampered");
        assertEquals("Datei seit dem Download verändert; kein Austausch",
                assertThrows(IOException.class, () -> Installer.install(target, staged, oldHash, newHash)).getMessage());
        assertEquals("old", Files.readString(target));
    }

    @Test
    void refusesABackupThatDoesNotMatch() throws IOException {
        Path target = file("mods/N10-Custom-1.0.0.jar", "old"), staged = file("mods/n10-updates/new.pending", "new");
        String oldHash = UpdateFiles.hash(target);
        // A backup already at the expected name but with other bytes must stop the swap.
        file("mods/n10-updates/backups/N10-Custom-1.0.0.jar." + oldHash.substring(0, 12) + ".bak", "other");
        assertEquals("Sicherung konnte nicht geprüft werden",
                assertThrows(IOException.class, () -> Installer.install(target, staged, oldHash, UpdateFiles.hash(staged))).getMessage());
        assertEquals("old", Files.readString(target));
    }
}
