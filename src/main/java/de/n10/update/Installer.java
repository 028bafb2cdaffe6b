/*
 * Replaces the mod JAR after the game has exited. It runs as a separate program whose argument
 * names a properties file holding the game's pid, the target and staged paths, and the expected
 * old and new SHA-256 hashes. main takes an exclusive lock file next to that state file, waits for
 * the process, and then retries install while the target is still locked. install checks paths and
 * hashes, keeps a verified backup and swaps in a verified copy of the staged file with an atomic
 * move.
 */
package de.n10.update;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public final class Installer {
	public static void main(final String[] args) throws Exception {
		Path state = Path.of(args[0]).toAbsolutePath().normalize();
		try (FileChannel channel = FileChannel.open(state.resolveSibling("install.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
			FileLock lock = channel.tryLock()) {
			if (lock == null) throw new IOException("Ein Installer läuft bereits");
			Properties values = new Properties();
			try (InputStream in = Files.newInputStream(state)) { values.load(in); }
			// If no process with that pid exists any more, installation starts right away without
			// waiting.
			ProcessHandle process = ProcessHandle.of(Long.parseLong(values.getProperty("pid"))).orElse(null);
			System.out.println("Warte auf das Beenden von Minecraft. Danach wird die Mod ersetzt.");
			if (process != null) process.onExit().get(24, TimeUnit.HOURS);
			Path target = Path.of(values.getProperty("target")).toAbsolutePath().normalize();
			Path staged = Path.of(values.getProperty("staged")).toAbsolutePath().normalize();
			// Solange die Mod-Datei gesperrt ist, wird es wiederholt versucht.
			for (int attempt = 0; attempt < 120; attempt++) {
				try {
					// Only AccessDeniedException is retried, up to 120 times 500 ms apart, which
					// is about a minute. Any other failure ends the run and leaves the state file
					// in place.
					install(target, staged, values.getProperty("oldHash"), values.getProperty("newHash"));
					Files.deleteIfExists(state);
					System.out.println("Update installiert. Minecraft kann gestartet werden.");
					return;
				} catch (AccessDeniedException locked) {
					Thread.sleep(500);
				}
			}
			throw new IOException("Mod-Datei noch gesperrt. Alte Version bleibt erhalten.");
		}
	}

	public static void install(final Path target, final Path staged, final String oldHash, final String newHash) throws IOException {
		// Ausgetauscht werden nur reguläre Dateien, deren Prüfsummen den erwarteten Werten entsprechen.
		if (Files.isSymbolicLink(target) || Files.isSymbolicLink(staged)
			|| !target.getFileName().toString().endsWith(".jar") || !Files.isRegularFile(target) || !Files.isRegularFile(staged)) {
			throw new IOException("Ungültige Installationspfade");
		}
		if (!hash(target).equals(oldHash) || !hash(staged).equals(newHash)) {
			throw new IOException("Datei seit dem Download verändert; kein Austausch");
		}
		Path backups = staged.getParent().resolve("backups");
		Files.createDirectories(backups);
		// The backup name carries the first 12 hex digits of the old hash. An existing backup is
		// reused, but it still has to match the old hash.
		Path backup = backups.resolve(target.getFileName() + "." + oldHash.substring(0, 12) + ".bak");
		if (!Files.exists(backup)) Files.copy(target, backup);
		if (!hash(backup).equals(oldHash)) throw new IOException("Sicherung konnte nicht geprüft werden");
		// The temporary copy is created in the target's directory, so the atomic move replaces the
		// JAR within one file system.
		Path copy = Files.createTempFile(target.getParent(), ".n10-update-", ".pending");
		try {
			Files.copy(staged, copy, StandardCopyOption.REPLACE_EXISTING);
			if (!hash(copy).equals(newHash)) throw new IOException("Kopie beschädigt");
			Files.move(copy, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
			Files.deleteIfExists(staged);
		} finally {
			// After a successful move the temporary file no longer exists, so this only removes
			// what a failed copy or check left behind.
			Files.deleteIfExists(copy);
		}
	}

	private static String hash(final Path path) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			try (InputStream in = Files.newInputStream(path)) {
				byte[] data = new byte[16 * 1024];
				int read;
				while ((read = in.read(data)) >= 0) digest.update(data, 0, read);
			}
			// The digest is formatted as lowercase hex, so the expected hashes must use the same
			// form to compare equal.
			return HexFormat.of().formatHex(digest.digest());
		} catch (NoSuchAlgorithmException impossible) {
			throw new AssertionError(impossible);
		}
	}
}
