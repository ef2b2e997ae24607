// Stand-in for Ponder's PonderPalette: the colours that scene texts and outlines are shown in.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE, RED, GREEN, BLUE
}
