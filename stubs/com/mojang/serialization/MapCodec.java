// Stand-in for Mojang's MapCodec: here only the factory that rebuilds a block from its properties.
package com.mojang.serialization;

import java.util.function.Function;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class MapCodec<B> {
    private final Function<BlockBehaviour.Properties, B> factory;

    public MapCodec(Function<BlockBehaviour.Properties, B> factory) {
        this.factory = factory;
    }

    public B create(BlockBehaviour.Properties properties) { return factory.apply(properties); }
}
