// Stand-in for Minecraft's MouseHandler: each frame it turns the player by the mouse's movement.
package net.minecraft.client;

public class MouseHandler {
    public void turnPlayer(double yaw, double pitch) {
        Minecraft.getInstance().player.turn(yaw, pitch);
    }
}
