// Stand-in for Create's AllDisplayBehaviours: Create's own display board target, registered and bound to its block.
package com.simibubi.create;

import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class AllDisplayBehaviours {
    private AllDisplayBehaviours() {
    }

    /**
     * Only the display board target is registered here; Create registers many more.
     */
    public static void registerDefaults() {
        DisplayTarget board = Registry.register(CreateBuiltInRegistries.DISPLAY_TARGET,
                ResourceLocation.fromNamespaceAndPath("create", "display_board"), new DisplayBoardTarget());
        DisplayTarget.BY_BLOCK.register(AllBlocks.DISPLAY_BOARD.get(), board);
    }
}
