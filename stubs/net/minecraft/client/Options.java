// Stand-in for Minecraft's Options: the use and sneak (shift) keys.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use");
    public final KeyMapping keyShift = new KeyMapping("key.sneak");
}
