/*
 * Registers one Ponder storyboard in the belvirio namespace: the component id "neutral_switch",
 * built through id, is tied to NeutralSwitchPonderScene.operation under the scene path
 * "neutral_switch/operation".
 */
package belvirio.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class BelviRioPonderPlugin implements PonderPlugin {
    private static final ResourceLocation NEUTRAL_SWITCH = id("neutral_switch");

    @Override
    public String getModId() {
        return "belvirio";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        helper.forComponents(NEUTRAL_SWITCH)
                .addStoryBoard("neutral_switch/operation", NeutralSwitchPonderScene::operation);
    }

    /**
     * Puts every path under the same namespace that getModId returns.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("belvirio", path);
    }
}
