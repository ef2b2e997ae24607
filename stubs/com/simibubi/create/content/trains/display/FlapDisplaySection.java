// Stand-in for Create's FlapDisplaySection: a part of a flap display row, its width in pixels, its flap set and its text.
package com.simibubi.create.content.trains.display;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class FlapDisplaySection {
    public final float width;
    public final String component;
    public final boolean singleFlap;
    public final boolean hasGap;
    public MutableComponent text = Component.empty();

    public FlapDisplaySection(float width, String component, boolean singleFlap, boolean hasGap) {
        this.width = width;
        this.component = component;
        this.singleFlap = singleFlap;
        this.hasGap = hasGap;
    }
}
