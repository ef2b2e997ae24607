/*
 * Client-only hooks for the dot-matrix expansion. They bind renderers to the board and panel block
 * entity types held in ExpansionRegistry and pair the panel menu type with DotMatrixPanelScreen;
 * each handler runs once when its event fires.
 */
package belvirio.client;

import belvirio.BelviRio;
import belvirio.content.dotmatrix.DotMatrixBoardRenderer;
import belvirio.content.dotmatrix.DotMatrixPanelRenderer;
import belvirio.registry.ExpansionRegistry;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = BelviRio.MOD_ID, value = Dist.CLIENT)
public final class DotMatrixClient {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The get() calls run when the event fires, after the expansion registers have filled in
        // these entries.
        event.registerBlockEntityRenderer(ExpansionRegistry.DOT_MATRIX_BOARD_BE.get(),
                DotMatrixBoardRenderer::new);
        event.registerBlockEntityRenderer(ExpansionRegistry.DOT_MATRIX_PANEL_BE.get(),
                DotMatrixPanelRenderer::new);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ExpansionRegistry.DOT_MATRIX_PANEL_MENU.get(),
                DotMatrixPanelScreen::new);
    }

    /**
     * Private constructor: the class only carries static event handlers and is never instantiated.
     */
    private DotMatrixClient() {
    }
}
