// Stand-in for Minecraft's RegistryAccess: the level's registries, handed on to save and load.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() { };
}
