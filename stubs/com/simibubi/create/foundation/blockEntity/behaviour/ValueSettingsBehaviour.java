// Stand-in for Create's ValueSettingsBehaviour: a behaviour whose value is set on a value box board.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface ValueSettingsBehaviour {
    /** A row and a value chosen on the board. */
    record ValueSettings(int row, int value) {
    }

    boolean testHit(Vec3 hit);

    boolean isActive();

    ValueBoxTransform getSlotPositioning();

    ValueSettingsBoard createBoard(Player player, BlockHitResult hit);

    void setValueSettings(Player player, ValueSettings settings, boolean ctrlDown);

    ValueSettings getValueSettings();

    /** The click sound of a changed value (no sound is played here). */
    default void playFeedbackSound(BlockEntityBehaviour origin) {
    }
}
