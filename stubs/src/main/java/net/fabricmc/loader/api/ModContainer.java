// Stand-in for Fabric Loader's mod container (plain; only what N10 Custom calls).
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public interface ModContainer {
    ModMetadata getMetadata();
    ModOrigin getOrigin();
}
