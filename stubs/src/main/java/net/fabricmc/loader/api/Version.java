// Stand-in for Fabric Loader's mod version (plain; only what N10 Custom calls).
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
