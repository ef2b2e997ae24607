package belvirio.content;

import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Display Link target that writes text lines onto a nixie terminal's grid. */
public class NixieTerminalDisplayTarget extends DisplayTarget {

    @Override
    public void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context) {
        // The terminal keeps plain text, so styling is dropped here.
        if (context.getTargetBlockEntity() instanceof NixieTerminalBlockEntity terminal) {
            terminal.setLines(line, text.stream().map(Component::getString).toList());
        }
    }

    @Override
    public DisplayTargetStats provideStats(DisplayLinkContext context) {
        return new DisplayTargetStats(NixieTerminalBlockEntity.LINES, NixieTerminalBlockEntity.CHARACTERS, this);
    }
}
