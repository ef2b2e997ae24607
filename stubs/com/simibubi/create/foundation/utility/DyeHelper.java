// Stand-in for Create's DyeHelper: a dye's main colour and a darker one.
package com.simibubi.create.foundation.utility;

import net.createmod.catnip.data.Couple;
import net.minecraft.world.item.DyeColor;

public final class DyeHelper {
    private DyeHelper() {
    }

    public static Couple<Integer> getDyeColors(DyeColor color) {
        int rgb = color.getTextureDiffuseColor();
        int darker = (rgb >> 16 & 0xFF) * 2 / 3 << 16 | (rgb >> 8 & 0xFF) * 2 / 3 << 8 | (rgb & 0xFF) * 2 / 3;
        return Couple.create(rgb, darker);
    }
}
