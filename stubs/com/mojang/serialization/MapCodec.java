// Stand-in for Mojang's MapCodec: the codec a block type declares (nothing here serialises blocks through it).
package com.mojang.serialization;

public final class MapCodec<B> {
}
