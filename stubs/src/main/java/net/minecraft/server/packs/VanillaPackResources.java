// Stand-in for Minecraft's VanillaPackResources (plain; the files under data/ and assets/ of the stand-in jar).
package net.minecraft.server.packs;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

public class VanillaPackResources implements AutoCloseable {
    /** Calls the output for every file under <type>/<namespace>/<path>/, with ids "namespace:path/…". */
    public void listResources(PackType type, String namespace, String path, BiConsumer<Identifier, IoSupplier<InputStream>> output) {
        String dir = type.getDirectory() + "/" + namespace + "/" + path;
        URL url = VanillaPackResources.class.getClassLoader().getResource(dir);
        if (url == null) return;
        try {
            URI uri = url.toURI();
            FileSystem zip = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
            try (zip; Stream<Path> files = Files.walk(zip == null ? Path.of(uri) : zip.getPath(dir))) {
                Path root = zip == null ? Path.of(uri) : zip.getPath(dir);
                for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                    // Reads every file up front; Minecraft's hands out suppliers that open the
                    // file only when called.
                    byte[] data = Files.readAllBytes(f);
                    output.accept(Identifier.fromNamespaceAndPath(namespace, path + "/" + root.relativize(f).toString().replace('\\', '/')),
                            () -> new java.io.ByteArrayInputStream(data));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list " + dir, e);
        }
    }

    @Override public void close() {}
}
