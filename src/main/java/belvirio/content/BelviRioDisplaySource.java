/*
 * Offers a block's full text as a single-line display-link source. When the text parses as an
 * integer, it flags the context so flap displays use the "Number" layout and a numeric section 7
 * units wide per character. Labeling is turned off when the link's active target is itself one of
 * these blocks.
 */
package belvirio.content;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.source.SingleLineDisplaySource;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.content.trains.display.FlapDisplaySection;

import net.minecraft.network.chat.MutableComponent;

public class BelviRioDisplaySource extends SingleLineDisplaySource {

    @Override
    protected String getTranslationKey() {
        return "compact_nixie";
    }

    @Override
    protected MutableComponent provideLine(DisplayLinkContext context, DisplayTargetStats stats) {
        // Integer.valueOf serves only as a test: "42" or "-3" set the numeric flag, while "4.2",
        // words and values outside the int range do not.
        if (context.getSourceBlockEntity() instanceof BelviRioBlockEntity nixie) {
            MutableComponent text = nixie.getFullText();
            try {
                Integer.valueOf(text.getString());
                context.flapDisplayContext = true;
            } catch (NumberFormatException ignored) {
            }
            return text;
        }
        return EMPTY_LINE;
    }

    @Override
    protected boolean allowsLabeling(DisplayLinkContext context) {
        return !(context.blockEntity().activeTarget instanceof BelviRioDisplayTarget);
    }

    @Override
    protected String getFlapDisplayLayoutName(DisplayLinkContext context) {
        if (isNumeric(context))
            return "Number";
        return super.getFlapDisplayLayoutName(context);
    }

    @Override
    protected FlapDisplaySection createSectionForValue(DisplayLinkContext context, int size) {
        // The section width scales with the value length, so a size of 3 gives 21.
        if (isNumeric(context))
            return new FlapDisplaySection(size * 7f, "numeric", false, false);
        return super.createSectionForValue(context, size);
    }

    private boolean isNumeric(DisplayLinkContext context) {
        // True only when provideLine stored true in the context during this update.
        return context.flapDisplayContext == Boolean.TRUE;
    }

}
