/*
 * Steering wheel partial models, each pointing to a model under belvirio:block/steering_wheel/.
 * They are created when the class loads, and the empty init() lets client setup trigger that load
 * at a known moment.
 */
package belvirio.client;

import belvirio.BelviRio;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class BelviRioPartialModels {
    private BelviRioPartialModels() {
    }

    /**
     * Builds a location under this mod's namespace. For example, "wheel" gives
     * belvirio:block/steering_wheel/wheel.
     */
    private static PartialModel steering(String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath(BelviRio.MOD_ID,
                "block/steering_wheel/" + name));
    }

    /**
     * Each indicator has a plain model and an "_up" model as separate fields; for example,
     * "left_indicator_up" gives belvirio:block/steering_wheel/left_indicator_up.
     */
    public static final PartialModel STEERING_WHEEL = steering("wheel");
    public static final PartialModel STEERING_LEFT_INDICATOR = steering("left_indicator");
    public static final PartialModel STEERING_LEFT_INDICATOR_UP = steering("left_indicator_up");
    public static final PartialModel STEERING_RIGHT_INDICATOR = steering("right_indicator");
    public static final PartialModel STEERING_RIGHT_INDICATOR_UP = steering("right_indicator_up");
    public static final PartialModel STEERING_IN_USE_INDICATOR = steering("in_use_indicator");
    public static final PartialModel STEERING_IN_USE_INDICATOR_UP = steering("in_use_indicator_up");

    // Calling this loads the class, which creates the partial models above.
    public static void init() {
    }
}
