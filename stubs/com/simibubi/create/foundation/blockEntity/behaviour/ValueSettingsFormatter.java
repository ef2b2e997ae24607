// Stand-in for Create's ValueSettingsFormatter: shows a board value as text.
package com.simibubi.create.foundation.blockEntity.behaviour;

import java.util.function.Function;

import net.minecraft.network.chat.MutableComponent;

public class ValueSettingsFormatter {
    private final Function<ValueSettingsBehaviour.ValueSettings, MutableComponent> format;

    public ValueSettingsFormatter(Function<ValueSettingsBehaviour.ValueSettings, MutableComponent> format) {
        this.format = format;
    }

    public MutableComponent format(ValueSettingsBehaviour.ValueSettings value) { return format.apply(value); }
}
