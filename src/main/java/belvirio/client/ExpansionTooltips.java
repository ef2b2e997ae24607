/*
 * Adds shift-gated tooltip lines to four groups of this mod's items on the client. It maps the
 * item's registry path to a translation key group. Without shift it shows one hint line. With
 * shift it adds whichever of four suffixed keys have translations, each with its own colour.
 */
package belvirio.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "belvirio", value = Dist.CLIENT)
public final class ExpansionTooltips {
    private ExpansionTooltips() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        // Items from other namespaces, or with no registry key, get no extra lines.
        if (id == null || !"belvirio".equals(id.getNamespace())) return;
        String key = switch (id.getPath()) {
            // Both panel sizes share one set of tooltip keys.
            case "dot_matrix_panel_16", "dot_matrix_panel_32" -> "dot_matrix_panel";
            case "dot_matrix_board" -> "dot_matrix_board";
            case "scrolling_dot_matrix_board" -> "scrolling_dot_matrix_board";
            case "neutral_switch" -> "neutral_switch";
            default -> null;
        };
        if (key == null) return;
        if (!Screen.hasShiftDown()) {
            event.getToolTip().add(Component.translatable("tooltip.belvirio.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        for (String suffix : new String[]{"description", "usage", "special", "extra"}) {
            String k = "tooltip.belvirio." + key + "." + suffix;
            var line = Component.translatable(k);
            // A translatable component with no translation renders as its own key, so this skips
            // suffixes that have no language entry.
            if (!line.getString().equals(k)) {
                // Colours: "special" is gold, "extra" is dark gray, and "description" and "usage"
                // are gray.
                event.getToolTip().add(line.copy().withStyle(suffix.equals("special") ? ChatFormatting.GOLD : suffix.equals("extra") ? ChatFormatting.DARK_GRAY : ChatFormatting.GRAY));
            }
        }
    }
}
