// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: fired for each tab being built, so mods can add items.
package net.neoforged.neoforge.event;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final CreativeModeTab tab;
    /**
     * Kept but never exposed here, unlike NeoForge, whose event returns them from getParameters.
     */
    private final CreativeModeTab.ItemDisplayParameters parameters;
    private final CreativeModeTab.Output output;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output) {
        this.tab = tab;
        this.parameters = parameters;
        this.output = output;
    }

    public CreativeModeTab getTab() { return tab; }

    @Override
    public void accept(ItemStack stack) { output.accept(stack); }
}
