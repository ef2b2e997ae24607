/*
 * Declares and registers the mod's blocks: eighteen compact nixie variants, eight deckatron
 * displays, eight compasses, a display link, a steering wheel and a nixie terminal. Small helper
 * methods build each family's Properties and hand BLOCKS a supplier, and each public static field
 * keeps the DeferredBlock that register returns. Static fields initialise in textual order, so
 * every BLOCKS.register call runs when the class first initialises, which has to happen before the
 * block registry event fires. The three ALL_ lists at the end gather the handles of each family.
 */
package belvirio.registry;

import belvirio.content.BelviRioBlock;
import belvirio.content.CompassBlock;
import belvirio.content.DeckatronBlock;
import belvirio.content.NixieDisplayLinkBlock;
import belvirio.content.NixieTerminalBlock;
import belvirio.content.SteeringWheelBlock;

import java.util.List;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds every block of the mod under the "belvirio" namespace. Entries are only built once
 * this register is attached to the mod event bus, so none of the suppliers below run when the
 * class loads.
 */
public final class ModBlocks {
  /**
   * Each name passed to register becomes the block's path in this namespace and must be unique
   * within it, since a repeated name is rejected.
   */
  public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("belvirio");

  /**
   * Shared settings for all eighteen nixie blocks: brown map colour, hardness and blast resistance
   * both 0.5, glass sounds, and noOcclusion so faces behind the block are still drawn. A new
   * Properties object is built on every call, so no two blocks share one builder.
   */
  private static Properties properties() {
    return Properties.of()
      .mapColor(MapColor.COLOR_BROWN)
      .strength(0.5F)
      .sound(SoundType.GLASS)
      .noOcclusion();
  }

  /**
   * Builds a nixie block with count 4 and four float positions 2, 6, 10 and 14, spaced 4 apart;
   * the array has as many entries as the count passed before it. The block entity type is wrapped
   * in a lambda, so ModBlockEntities.COMPACT_NIXIE is read only when the block calls it.
   */
  private static DeferredBlock<BelviRioBlock> register4(String name, boolean encased) {
    return BLOCKS.register(name, () -> new BelviRioBlock(
      properties(),
      4,
      7.5F,
      new float[] { 2.0F, 6.0F, 10.0F, 14.0F },
      0.5F,
      encased,
      () -> ModBlockEntities.COMPACT_NIXIE.get()
    ));
  }

  /**
   * Same shape as register4 with count 6 and six positions from 1.75 to 14.25, each 2.5 apart. In
   * both helpers the value after the array equals 2 divided by the count: 2/4 = 0.5 there, 2/6 =
   * 1/3 here.
   */
  private static DeferredBlock<BelviRioBlock> register6(String name, boolean encased) {
    return BLOCKS.register(name, () -> new BelviRioBlock(
      properties(),
      6,
      6.0F,
      new float[] { 1.75F, 4.25F, 6.75F, 9.25F, 11.75F, 14.25F },
      1.0F / 3.0F,
      encased,
      () -> ModBlockEntities.COMPACT_NIXIE.get()
    ));
  }

  /**
   * The two plain nixies pass false for encased; every other nixie below passes true.
   */
  public static final DeferredBlock<BelviRioBlock> COMPACT_NIXIE_4 = register4("compact_nixie_4", false);
  public static final DeferredBlock<BelviRioBlock> COMPACT_NIXIE_6 = register6("compact_nixie_6", false);

  /**
   * Encased variants come in pairs, one from register4 and one from register6, for each of eight
   * casings, with names differing only by the casing prefix.
   */
  public static final DeferredBlock<BelviRioBlock> ANDESITE_ENCASED_COMPACT_NIXIE_4 = register4(
    "andesite_encased_compact_nixie_4",
    true
  );
  public static final DeferredBlock<BelviRioBlock> ANDESITE_ENCASED_COMPACT_NIXIE_6 = register6(
    "andesite_encased_compact_nixie_6",
    true
  );
  public static final DeferredBlock<BelviRioBlock> BRASS_ENCASED_COMPACT_NIXIE_4 = register4(
    "brass_encased_compact_nixie_4",
    true
  );
  public static final DeferredBlock<BelviRioBlock> BRASS_ENCASED_COMPACT_NIXIE_6 = register6(
    "brass_encased_compact_nixie_6",
    true
  );
  public static final DeferredBlock<BelviRioBlock> COPPER_ENCASED_COMPACT_NIXIE_4 = register4(
    "copper_encased_compact_nixie_4",
    true
  );
  public static final DeferredBlock<BelviRioBlock> COPPER_ENCASED_COMPACT_NIXIE_6 = register6(
    "copper_encased_compact_nixie_6",
    true
  );
  public static final DeferredBlock<BelviRioBlock> RAILWAY_ENCASED_COMPACT_NIXIE_4 = register4(
    "railway_encased_compact_nixie_4",
    true
  );
  public static final DeferredBlock<BelviRioBlock> RAILWAY_ENCASED_COMPACT_NIXIE_6 = register6(
    "railway_encased_compact_nixie_6",
    true
  );
  public static final DeferredBlock<BelviRioBlock> SHADOW_STEEL_ENCASED_COMPACT_NIXIE_4 = register4(
    "shadow_steel_encased_compact_nixie_4",
    true
  );
  public static final DeferredBlock<BelviRioBlock> SHADOW_STEEL_ENCASED_COMPACT_NIXIE_6 = register6(
    "shadow_steel_encased_compact_nixie_6",
    true
  );
  public static final DeferredBlock<BelviRioBlock> REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_4 = register4(
    "refined_radiance_encased_compact_nixie_4",
    true
  );
  public static final DeferredBlock<BelviRioBlock> REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_6 = register6(
    "refined_radiance_encased_compact_nixie_6",
    true
  );
  public static final DeferredBlock<BelviRioBlock> INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_4 = register4(
    "industrial_iron_encased_compact_nixie_4",
    true
  );
  public static final DeferredBlock<BelviRioBlock> INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_6 = register6(
    "industrial_iron_encased_compact_nixie_6",
    true
  );
  public static final DeferredBlock<BelviRioBlock> WEATHERED_IRON_ENCASED_COMPACT_NIXIE_4 = register4(
    "weathered_iron_encased_compact_nixie_4",
    true
  );
  public static final DeferredBlock<BelviRioBlock> WEATHERED_IRON_ENCASED_COMPACT_NIXIE_6 = register6(
    "weathered_iron_encased_compact_nixie_6",
    true
  );

  /**
   * Light level is read from each state: 15 when GLOWING is true, 12 otherwise. getValue throws if
   * the state lacks that property, so DeckatronBlock's state definition has to include GLOWING.
   */
  private static Properties deckatronProperties() {
    return Properties.of()
      .mapColor(MapColor.METAL)
      .strength(1.0F)
      .sound(SoundType.METAL)
      .noOcclusion()
      .lightLevel(state -> state.getValue(DeckatronBlock.GLOWING) ? 15 : 12);
  }

  /**
   * All eight displays share this Properties recipe and the same ModBlockEntities.DECKATRON type,
   * fetched lazily through the lambda.
   */
  private static DeferredBlock<DeckatronBlock> registerDeckatron(String name) {
    return BLOCKS.register(name, () -> new DeckatronBlock(
      deckatronProperties(),
      () -> ModBlockEntities.DECKATRON.get()
    ));
  }

  public static final DeferredBlock<DeckatronBlock> ANDESITE_DECKATRON_DISPLAY = registerDeckatron(
    "andesite_deckatron_display"
  );
  public static final DeferredBlock<DeckatronBlock> BRASS_DECKATRON_DISPLAY = registerDeckatron(
    "brass_deckatron_display"
  );
  public static final DeferredBlock<DeckatronBlock> COPPER_DECKATRON_DISPLAY = registerDeckatron(
    "copper_deckatron_display"
  );
  public static final DeferredBlock<DeckatronBlock> RAILWAY_DECKATRON_DISPLAY = registerDeckatron(
    "railway_deckatron_display"
  );
  public static final DeferredBlock<DeckatronBlock> SHADOW_STEEL_DECKATRON_DISPLAY = registerDeckatron(
    "shadow_steel_deckatron_display"
  );
  public static final DeferredBlock<DeckatronBlock> REFINED_RADIANCE_DECKATRON_DISPLAY = registerDeckatron(
    "refined_radiance_deckatron_display"
  );
  public static final DeferredBlock<DeckatronBlock> INDUSTRIAL_IRON_DECKATRON_DISPLAY = registerDeckatron(
    "industrial_iron_deckatron_display"
  );
  public static final DeferredBlock<DeckatronBlock> WEATHERED_IRON_DECKATRON_DISPLAY = registerDeckatron(
    "weathered_iron_deckatron_display"
  );

  /**
   * Identical to deckatronProperties except that light reads CompassBlock.GLOWING, which the
   * compass states therefore have to define.
   */
  private static Properties compassProperties() {
    return Properties.of()
      .mapColor(MapColor.METAL)
      .strength(1.0F)
      .sound(SoundType.METAL)
      .noOcclusion()
      .lightLevel(state -> state.getValue(CompassBlock.GLOWING) ? 15 : 12);
  }

  /**
   * All eight compasses share ModBlockEntities.COMPASS, fetched only when the block calls the
   * supplier.
   */
  private static DeferredBlock<CompassBlock> registerCompass(String name) {
    return BLOCKS.register(name, () -> new CompassBlock(
      compassProperties(),
      () -> ModBlockEntities.COMPASS.get()
    ));
  }

  public static final DeferredBlock<CompassBlock> ANDESITE_COMPASS = registerCompass("andesite_compass");
  public static final DeferredBlock<CompassBlock> BRASS_COMPASS = registerCompass("brass_compass");
  public static final DeferredBlock<CompassBlock> COPPER_COMPASS = registerCompass("copper_compass");
  public static final DeferredBlock<CompassBlock> RAILWAY_COMPASS = registerCompass("railway_compass");
  public static final DeferredBlock<CompassBlock> SHADOW_STEEL_COMPASS = registerCompass("shadow_steel_compass");
  public static final DeferredBlock<CompassBlock> REFINED_RADIANCE_COMPASS = registerCompass("refined_radiance_compass");
  public static final DeferredBlock<CompassBlock> INDUSTRIAL_IRON_COMPASS = registerCompass("industrial_iron_compass");
  public static final DeferredBlock<CompassBlock> WEATHERED_IRON_COMPASS = registerCompass("weathered_iron_compass");

  /**
   * Properties are built inline here, with no light level, and the constructor takes no block
   * entity supplier.
   */
  public static final DeferredBlock<NixieDisplayLinkBlock> NIXIE_DISPLAY_LINK = BLOCKS.register(
    "nixie_display_link",
    () -> new NixieDisplayLinkBlock(Properties.of()
      .mapColor(MapColor.METAL)
      .strength(1.0F)
      .sound(SoundType.METAL)
      .noOcclusion())
  );

  /**
   * Same values as the display link's inline settings but kept apart, so changing one leaves the
   * other as it is.
   */
  private static Properties steeringWheelProperties() {
    return Properties.of()
      .mapColor(MapColor.METAL)
      .strength(1.0F)
      .sound(SoundType.METAL)
      .noOcclusion();
  }

  public static final DeferredBlock<SteeringWheelBlock> STEERING_WHEEL = BLOCKS.register(
    "steering_wheel",
    () -> new SteeringWheelBlock(steeringWheelProperties())
  );

  /**
   * The only block here with a fixed light level, 5 in every state, and with strength 1.2.
   */
  public static final DeferredBlock<NixieTerminalBlock> NIXIE_TERMINAL = BLOCKS.register(
    "nixie_terminal",
    () -> new NixieTerminalBlock(
      Properties.of()
        .mapColor(MapColor.METAL)
        .strength(1.2F)
        .sound(SoundType.METAL)
        .noOcclusion()
        .lightLevel(state -> 5),
      () -> ModBlockEntities.NIXIE_TERMINAL.get()
    )
  );

  /**
   * These lists have to stay below the fields they name, since a static field cannot be read by
   * simple name before its declaration; List.of makes them immutable and rejects null entries.
   */
  public static final List<DeferredBlock<DeckatronBlock>> ALL_DECKATRONS = List.of(
    ANDESITE_DECKATRON_DISPLAY,
    BRASS_DECKATRON_DISPLAY,
    COPPER_DECKATRON_DISPLAY,
    RAILWAY_DECKATRON_DISPLAY,
    SHADOW_STEEL_DECKATRON_DISPLAY,
    REFINED_RADIANCE_DECKATRON_DISPLAY,
    INDUSTRIAL_IRON_DECKATRON_DISPLAY,
    WEATHERED_IRON_DECKATRON_DISPLAY
  );

  public static final List<DeferredBlock<CompassBlock>> ALL_COMPASSES = List.of(
    ANDESITE_COMPASS,
    BRASS_COMPASS,
    COPPER_COMPASS,
    RAILWAY_COMPASS,
    SHADOW_STEEL_COMPASS,
    REFINED_RADIANCE_COMPASS,
    INDUSTRIAL_IRON_COMPASS,
    WEATHERED_IRON_COMPASS
  );

  /**
   * All eighteen nixie handles in declaration order, plain pair first; a new variant appears here
   * only when added by hand.
   */
  public static final List<DeferredBlock<BelviRioBlock>> ALL_NIXIES = List.of(
    COMPACT_NIXIE_4,
    COMPACT_NIXIE_6,
    ANDESITE_ENCASED_COMPACT_NIXIE_4,
    ANDESITE_ENCASED_COMPACT_NIXIE_6,
    BRASS_ENCASED_COMPACT_NIXIE_4,
    BRASS_ENCASED_COMPACT_NIXIE_6,
    COPPER_ENCASED_COMPACT_NIXIE_4,
    COPPER_ENCASED_COMPACT_NIXIE_6,
    RAILWAY_ENCASED_COMPACT_NIXIE_4,
    RAILWAY_ENCASED_COMPACT_NIXIE_6,
    SHADOW_STEEL_ENCASED_COMPACT_NIXIE_4,
    SHADOW_STEEL_ENCASED_COMPACT_NIXIE_6,
    REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_4,
    REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_6,
    INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_4,
    INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_6,
    WEATHERED_IRON_ENCASED_COMPACT_NIXIE_4,
    WEATHERED_IRON_ENCASED_COMPACT_NIXIE_6
  );

  /**
   * Private so the class, made only of static members, cannot be instantiated.
   */
  private ModBlocks() {
  }
}
