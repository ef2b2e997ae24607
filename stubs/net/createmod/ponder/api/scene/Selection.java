// Stand-in for Ponder's Selection: the positions of a scene in a box, both corners included.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;

public record Selection(BlockPos from, BlockPos to) {
    public Iterable<BlockPos> positions() { return BlockPos.betweenClosed(from, to); }
}
