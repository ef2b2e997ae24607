/*
 * Adds Shift-gated tooltip lines to this mod's items. The item's registry path is mapped to a key
 * family; items with no family get nothing. Without Shift held, only a hint line is added. With
 * Shift, description and usage lines are always added, while special and extra lines appear only
 * when the language file translates them.
 */
package belvirio.client;

import belvirio.BelviRio;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = BelviRio.MOD_ID, value = Dist.CLIENT)
public final class BelviRioTooltips {
    private BelviRioTooltips() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        // Items from other namespaces, or with no registry key, return at once, so other mods'
        // tooltips are never touched.
        if (id == null || !BelviRio.MOD_ID.equals(id.getNamespace())) {
            return;
        }

        String key = tooltipKey(id.getPath());
        // A null family means the item gets no lines at all, not even the Shift hint.
        if (key == null) {
            return;
        }
        if (!Screen.hasShiftDown()) {
            event.getToolTip().add(Component.translatable("tooltip.belvirio.hold_shift")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        addLine(event, "tooltip.belvirio." + key + ".description", ChatFormatting.GRAY);
        addLine(event, "tooltip.belvirio." + key + ".usage", ChatFormatting.GRAY);
        addOptionalLine(event, "tooltip.belvirio." + key + ".special", ChatFormatting.GOLD);
        addOptionalLine(event, "tooltip.belvirio." + key + ".extra", ChatFormatting.DARK_GRAY);
    }

    private static String tooltipKey(String path) {
        // Suffix checks come first so any prefixed variant shares one family; for example, a path
        // ending in compact_nixie_4 maps to nixie4 whatever comes before it. Only the last three
        // entries need an exact path match.
        if (path.endsWith("compact_nixie_4")) {
            return "nixie4";
        }
        if (path.endsWith("compact_nixie_6")) {
            return "nixie6";
        }
        if (path.endsWith("deckatron_display")) {
            return "deckatron";
        }
        if (path.endsWith("compass")) {
            return "compass";
        }
        return switch (path) {
            case "nixie_terminal" -> "terminal";
            case "nixie_display_link" -> "display_link";
            case "steering_wheel" -> "steering_wheel";
            default -> null;
        };
    }

    private static void addLine(ItemTooltipEvent event, String key, ChatFormatting colour) {
        event.getToolTip().add(Component.translatable(key).withStyle(colour));
    }

    private static void addOptionalLine(ItemTooltipEvent event, String key, ChatFormatting colour) {
        Component line = Component.translatable(key);
        // A translatable component with no language entry shows its own key as text, so equality
        // means the entry is missing; for example, if tooltip.belvirio.compass.extra is absent,
        // that line is skipped. copy() gives a mutable component for withStyle.
        if (!line.getString().equals(key)) {
            event.getToolTip().add(line.copy().withStyle(colour));
        }
    }
}
