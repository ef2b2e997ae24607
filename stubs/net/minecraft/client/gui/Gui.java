// Stand-in for Minecraft's Gui (the in-game overlay): keeps the messages shown to the player, newest last.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Gui {
    public final List<Component> messages = new ArrayList<>();

    public void setOverlayMessage(Component message, boolean animate) { messages.add(message); }
}
