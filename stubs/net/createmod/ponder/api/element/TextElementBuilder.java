// Stand-in for Ponder's TextElementBuilder: a scene text as written (its words, the point it points at, its colour)
// and, once the scene plays it, the tick it appears at.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.PonderPalette;
import net.minecraft.world.phys.Vec3;

public class TextElementBuilder {
    private final int duration;
    private String text = "";
    private Vec3 point;
    private PonderPalette colour = PonderPalette.WHITE;
    private boolean keyFrame;
    private int start;

    public TextElementBuilder(int duration) {
        this.duration = duration;
    }

    public TextElementBuilder text(String text) { this.text = text; return this; }
    public TextElementBuilder pointAt(Vec3 point) { this.point = point; return this; }
    public TextElementBuilder colored(PonderPalette colour) { this.colour = colour; return this; }
    /** Only where the box is drawn on screen. */
    public TextElementBuilder placeNearTarget() { return this; }
    /** The scene gets a keyframe where this text appears. */
    public TextElementBuilder attachKeyFrame() { keyFrame = true; return this; }
    public TextElementBuilder shownAt(int tick) { start = tick; return this; }

    public String text() { return text; }
    public Vec3 point() { return point; }
    public PonderPalette colour() { return colour; }
    public int duration() { return duration; }
    public boolean keyFrame() { return keyFrame; }
    public int start() { return start; }
}
