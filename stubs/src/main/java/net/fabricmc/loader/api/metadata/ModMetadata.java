// Stand-in for Fabric Loader's mod metadata (plain; only what N10 Custom calls).
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public interface ModMetadata {
    String getId();
    String getName();
    Version getVersion();
}
