// Stand-in for Minecraft's RenderType: names how something is drawn.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name, unlike Minecraft's full render state.
 */
public record RenderType(String name) {
    public static RenderType solid() { return new RenderType("solid"); }
    public static RenderType textBackground() { return new RenderType("text_background"); }
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull:" + texture); }
}
