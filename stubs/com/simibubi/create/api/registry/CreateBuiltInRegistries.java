// Stand-in for Create's CreateBuiltInRegistries: Create's registries, added to the game's so that DeferredRegister fills them.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class CreateBuiltInRegistries {
    public static final Registry<DisplaySource> DISPLAY_SOURCE = BuiltInRegistries.add(CreateRegistries.DISPLAY_SOURCE, null);
    public static final Registry<DisplayTarget> DISPLAY_TARGET = BuiltInRegistries.add(CreateRegistries.DISPLAY_TARGET, null);

    private CreateBuiltInRegistries() {
    }
}
