/*
 * Registers Create display targets and sources under the mod's namespace: two targets and two
 * sources, each created through its no-argument constructor when its register fires.
 */
package belvirio.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.api.registry.CreateRegistries;

import belvirio.content.BelviRioDisplaySource;
import belvirio.content.BelviRioDisplayTarget;
import belvirio.content.CompassDisplaySource;
import belvirio.content.NixieTerminalDisplayTarget;

import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDisplayBehaviours {
  /**
   * Both registers need attaching to the mod event bus before these holders can resolve.
   */
  public static final DeferredRegister<DisplayTarget> DISPLAY_TARGETS = DeferredRegister.create(
    CreateRegistries.DISPLAY_TARGET,
    "belvirio"
  );
  public static final DeferredRegister<DisplaySource> DISPLAY_SOURCES = DeferredRegister.create(
    CreateRegistries.DISPLAY_SOURCE,
    "belvirio"
  );

  public static final DeferredHolder<DisplayTarget, BelviRioDisplayTarget> COMPACT_NIXIE_TARGET = DISPLAY_TARGETS.register(
    "compact_nixie",
    BelviRioDisplayTarget::new
  );
  /**
   * Targets and sources live in separate registries, so both can use the name compact_nixie
   * without clashing.
   */
  public static final DeferredHolder<DisplaySource, BelviRioDisplaySource> COMPACT_NIXIE_SOURCE = DISPLAY_SOURCES.register(
    "compact_nixie",
    BelviRioDisplaySource::new
  );
  public static final DeferredHolder<DisplaySource, CompassDisplaySource> COMPASS_NAVIGATION_SOURCE = DISPLAY_SOURCES.register(
    "compass_navigation",
    CompassDisplaySource::new
  );
  public static final DeferredHolder<DisplayTarget, NixieTerminalDisplayTarget> NIXIE_TERMINAL_TARGET = DISPLAY_TARGETS.register(
    "nixie_terminal",
    NixieTerminalDisplayTarget::new
  );

  /**
   * Private so the class, made only of static members, cannot be instantiated.
   */
  private ModDisplayBehaviours() {
  }
}
