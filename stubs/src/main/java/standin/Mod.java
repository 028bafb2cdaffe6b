// Stand-in for Fabric Loader's mod candidate: one mod read from its fabric.mod.json (plain).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public record Mod(String id, String name, String version, Path path, Map<String, List<String>> entrypoints, List<String> mixins)
        implements ModContainer, ModMetadata {
    public ModMetadata getMetadata() { return this; }
    public ModOrigin getOrigin() { return () -> List.of(path); }
    public String getId() { return id; }
    public String getName() { return name; }
    public Version getVersion() { return () -> version; }

    // The mod in a jar or directory, or null when it has no fabric.mod.json.
    static Mod read(Path path) throws IOException {
        if (Files.isDirectory(path)) {
            Path json = path.resolve("fabric.mod.json");
            if (!Files.isRegularFile(json)) return null;
            try (Reader r = Files.newBufferedReader(json)) { return parse(path, r); }
        }
        try (ZipFile zip = new ZipFile(path.toFile())) {
            var entry = zip.getEntry("fabric.mod.json");
            if (entry == null) return null;
            try (Reader r = new InputStreamReader(zip.getInputStream(entry), StandardCharsets.UTF_8)) { return parse(path, r); }
        }
    }

    private static Mod parse(Path path, Reader reader) {
        JsonObject o = JsonParser.parseReader(reader).getAsJsonObject();
        String id = o.get("id").getAsString();
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        // An entrypoint object keeps only its value, dropping the adapter Fabric Loader would
        // honour.
        if (o.has("entrypoints")) for (var e : o.getAsJsonObject("entrypoints").entrySet()) entrypoints.put(e.getKey(), strings(e.getValue(), "value"));
        // A mixin config's environment is ignored, so a server-only config that Fabric Loader
        // would skip on a client is applied here too.
        return new Mod(id, o.has("name") ? o.get("name").getAsString() : id, o.get("version").getAsString(), path,
                entrypoints, o.has("mixins") ? strings(o.get("mixins"), "config") : List.of());
    }

    private static List<String> strings(JsonElement array, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) list.add((e.isJsonObject() ? e.getAsJsonObject().get(key) : e).getAsString());
        return list;
    }
}
