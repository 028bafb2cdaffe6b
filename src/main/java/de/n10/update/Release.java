/*
 * Describes one published update as read from the update manifest. validate() rejects the release
 * unless its version, Minecraft version, download address, hash and size all meet fixed rules.
 * newerThan compares versions part by part as numbers.
 */
package de.n10.update;

import java.net.URI;

public record Release(String version, String minecraft, String url, String sha256, long size) {
    public static final String ORIGIN = "https://updates.example";
    public static final String MANIFEST = ORIGIN + "/latest.json";
    /**
     * 64 MiB, that is 67,108,864 bytes, the upper bound for the declared jar size.
     */
    public static final long MAX_JAR = 64L * 1024 * 1024;

    public void validate() {
        // Called only for its exception, so a malformed version is rejected before it is built
        // into the expected download path.
        versionParts(version);
        if (!"26.2".equals(minecraft)) throw new IllegalArgumentException("Update benötigt eine andere Minecraft-Version");
        URI file = URI.create(url);
        URI host = URI.create(ORIGIN);
        // The URL must use https on the manifest's host with the default port, and carry no user
        // info, query or fragment. Its path is fixed by the version, so version 1.4.0 must point
        // to /files/N10-Custom-1.4.0.jar.
        if (!"https".equals(file.getScheme()) || !host.getHost().equals(file.getHost())
                || file.getPort() != -1 || file.getUserInfo() != null || file.getQuery() != null || file.getFragment() != null
                || !file.getPath().equals("/files/N10-Custom-" + version + ".jar"))
            throw new IllegalArgumentException("Download-Adresse nicht freigegeben");
        // The hash must be 64 lowercase hex digits, and the size must lie between 1024 and MAX_JAR
        // inclusive.
        if (sha256 == null || !sha256.matches("[a-f0-9]{64}") || size < 1024 || size > MAX_JAR)
            throw new IllegalArgumentException("Ungültige Update-Prüfdaten");
    }

    public boolean newerThan(String current) {
        int[] target = versionParts(version);
        int[] installed = versionParts(current);
        // Major, minor and patch are compared in that order, and the first differing part decides.
        // For 1.10.0 against 1.9.5, 10 > 9 gives true. Equal versions give false.
        for (int i = 0; i < 3; i++) if (target[i] != installed[i]) return target[i] > installed[i];
        return false;
    }

    private static int[] versionParts(String value) {
        // At most six digits per part, so each part fits in an int. A null value is also rejected.
        if (value == null || !value.matches("[0-9]{1,6}\\.[0-9]{1,6}\\.[0-9]{1,6}"))
            throw new IllegalArgumentException("Ungültige Versionsnummer");
        String[] p = value.split("\\.");
        return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }
}
