/*
 * Feeds one line of a Create display link from a compass block entity. An index stored under
 * CONFIG in the link's source config picks the value shown: destination label, target X, target Z,
 * distance or ETA. All of these come from the compass's cached live fields and text getters, so
 * the display shows whatever the server computed on its last tick or sample.
 */
package belvirio.content;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.source.SingleLineDisplaySource;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class CompassDisplaySource extends SingleLineDisplaySource {

	private static final String CONFIG = "CompassNavigationSelection";

	@Override
	protected MutableComponent provideLine(DisplayLinkContext context, DisplayTargetStats stats) {
		// Any other source block gives an empty line.
		if (!(context.getSourceBlockEntity() instanceof CompassBlockEntity compass)) {
			return EMPTY_LINE.copy();
		}

		// The indices follow the option order set in initConfigurationWidgets; any other value
		// gives an empty line.
		return switch (context.sourceConfig().getInt(CONFIG)) {
			case 0 -> Component.literal(compass.getLiveLabel());
			case 1 -> Component.literal(Integer.toString(compass.getLiveX()));
			case 2 -> Component.literal(Integer.toString(compass.getLiveZ()));
			case 3 -> Component.literal(compass.getDistanceText());
			case 4 -> Component.literal(compass.getEtaText());
			default -> EMPTY_LINE.copy();
		};
	}

	@Override
	public void initConfigurationWidgets(DisplayLinkContext context, ModularGuiLineBuilder builder, boolean isFirstLine) {
		super.initConfigurationWidgets(context, builder, isFirstLine);
		// The value selector goes only on the second configuration line; the first keeps just what
		// the superclass adds.
		if (isFirstLine) {
			return;
		}

		builder.addSelectionScrollInput(0, 95, (input, label) -> input.forOptions(List.of(
			Component.literal("Destination"),
			Component.literal("Target X"),
			Component.literal("Target Z"),
			Component.literal("Distance"),
			Component.literal("ETA")
		)), CONFIG);
	}

	@Override
	protected String getTranslationKey() {
		return "compass_navigation";
	}

	@Override
	protected boolean allowsLabeling(DisplayLinkContext context) {
		return true;
	}
}
