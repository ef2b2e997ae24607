// Stand-in for Minecraft's DeltaTracker (the timer): frames are drawn at the end of each tick here.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) { return 1F; }
}
