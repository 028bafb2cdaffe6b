// Stand-in for Fabric Loader's mod origin (plain; only what N10 Custom calls).
package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

public interface ModOrigin {
    List<Path> getPaths();
}
