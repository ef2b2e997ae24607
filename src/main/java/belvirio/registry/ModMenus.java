/*
 * Registers the compass menu type under the belvirio namespace. MENU_TYPES must be attached to the
 * mod event bus before COMPASS can be used.
 */
package belvirio.registry;

import belvirio.content.CompassMenu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
	public static final DeferredRegister<MenuType<?>> MENU_TYPES =
			DeferredRegister.create(BuiltInRegistries.MENU, "belvirio");
	/**
	 * IMenuTypeExtension.create lets the client build CompassMenu from extra data the server sends
	 * along.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<CompassMenu>> COMPASS =
			MENU_TYPES.register("compass", () -> IMenuTypeExtension.create(CompassMenu::new));

	private ModMenus() {
	}
}
