// Stand-in for Create's FlapDisplayBlockEntity, in its plainest form: one block of ROWS rows (kept on the server only).
package com.simibubi.create.content.trains.display;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FlapDisplayBlockEntity extends BlockEntity {
    public static final int ROWS = 2;
    public static final int COLUMNS = 16;
    private final List<FlapDisplayLayout> lines = Stream.generate(FlapDisplayLayout::new).limit(ROWS).toList();

    public FlapDisplayBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public List<FlapDisplayLayout> getLines() { return lines; }
}
