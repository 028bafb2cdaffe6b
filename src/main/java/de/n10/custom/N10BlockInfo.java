/*
 * Builds and draws a HUD panel describing the block or entity under the crosshair, and draws a
 * dotted sphere around a remembered spawner. draw either uses a fixed sample (preview) or calls
 * current, which dispatches on the hit result to blockInfo or entityInfo. Both pack an icon,
 * title, optional mod name, text lines and an optional bar into an Info record, which draw then
 * measures and paints. tick must run before drawSpawnerRange, because it sets and clears the
 * shared spawner position that the sphere is centred on.
 */
package de.n10.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A panel for whatever the pointer rests on.
 *
 * <ul>
 *   <li>block — name, icon, harvest result (tool + whether it breaks), mod
 *       name, states like growth, power, honey, note, instrument,</li>
 *   <li>spawner — spawned mob and the 16-block activation sphere
 *       {@link #drawSpawnerRange(GuiGraphicsExtractor, LocalPlayer) in the world},</li>
 *   <li>entity — name, health bar, armor, horse speed/jump,</li>
 *   <li>break progress as a bar.</li>
 * </ul>
 */
public final class N10BlockInfo {
	private N10BlockInfo() {}

	/**
	 * Index 0 is F♯, matching note-block note 0, and v % 12 wraps the upper octave, so note 12
	 * shows F♯ again and note 13 shows G.
	 */
	private static final String[] NOTES = {
			"F♯", "G", "G♯", "A", "A♯", "H", "C", "C♯", "D", "D♯", "E", "F"};

	/** The block the spawner sphere is drawn around (last one aimed at). */
	private static BlockPos spawner;

	/**
	 * A negative bar means no progress bar is drawn, a null mod means no mod line is drawn, and an
	 * empty icon is skipped.
	 */
	private record Info(ItemStack icon, Component name, String mod,
						List<Component> lines, float bar, int barColor) {}

	/**
	 * Returns the panel's scaled screen box as x, y, width, height, or null when nothing was
	 * drawn. Preview draws the sample even when the HUD position itself is disabled.
	 */
	public static int[] draw(GuiGraphicsExtractor g, boolean preview) {
		N10Config c = N10Config.INSTANCE;
		N10Config.HudPos pos = c.blockInfoHud;
		if (!c.enabled || (!pos.enabled && !preview)) return null;
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null) return null;

		Info info = preview ? previewInfo() : current(mc);
		if (info == null) return null;

		Font font = mc.font;
		int textW = font.width(info.name());
		if (info.mod() != null) textW = Math.max(textW, font.width(info.mod()));
		for (Component l : info.lines()) textW = Math.max(textW, font.width(l));
		int iconSize = 26;
		int w = iconSize + textW + 6;
		// The height adds the title (16), an optional mod line (9), 10 per text line, an optional
		// bar (5) and a bottom margin (3). The preview sample gives 16+9+10+5+3 = 43, which is
		// above the 26-pixel icon minimum.
		int h = 16 + (info.mod() != null ? 9 : 0) + info.lines().size() * 10
				+ (info.bar() >= 0 ? 5 : 0) + 3;
		h = Math.max(h, iconSize);

		float s = pos.scale;
		int[] at = N10Hud.place(pos, new int[]{w, h});
		// A negative x centres the scaled panel horizontally. With a GUI width of 480, w = 120 and
		// scale 1, it is placed at (480 − 120) / 2 = 180.
		if (pos.x < 0) at[0] = (g.guiWidth() - Math.round(w * s)) / 2;
		g.pose().pushMatrix();
		g.pose().translate(at[0], at[1]);
		g.pose().scale(s, s);

		N10Style.panel(g, 0, 0, w, h);
		if (N10Theme.current().rainbow() || c.theme == 0)
			N10Style.rainbow(g, 1, w - 1, 0, 1);
		else g.fill(1, 0, w - 1, 1, N10Theme.accent());
		if (!info.icon().isEmpty())
			g.item(info.icon(), 1 + 4, (Math.min(h, 8 + iconSize) - 16) / 2);

		int y = 5;
		g.text(font, info.name(), iconSize, y, 0xFFFFFFFF, true);
		y += 10;
		if (info.mod() != null) {
			g.text(font, info.mod(), iconSize, y, 0xFF6F8CFF, false);
			y += 9;
		}
		for (Component l : info.lines()) {
			g.text(font, l, iconSize, y, N10Style.TEXT_DIM, false);
			y += 10;
		}
		if (info.bar() >= 0) {
			g.fill(iconSize, y + 1, w - 6, y + 3, 0xFF2A2A32);
			// The fill runs from iconSize up to w - 6, matching the track. The bar value is capped at 1,
			// and a negative bar means no bar at all.
			g.fill(iconSize, y + 1, iconSize + Math.round((w - 6 - iconSize) * Math.min(1f, info.bar())), y + 3,
					info.barColor());
		}
		g.pose().popMatrix();
		// The box is returned in scaled pixels, so callers get the on-screen size rather than the
		// unscaled w and h.
		return new int[]{at[0], at[1], Math.round(w * s), Math.round(h * s)};
	}

	private static Info previewInfo() {
		List<Component> lines = new ArrayList<>();
		lines.add(Component.literal(
						N10Lang.tr("Werkzeug") + ": " + N10Lang.tr("Spitzhacke") + " ✔")
				.withColor(0xFF66BB6A));
		return new Info(new ItemStack(Items.DIAMOND_ORE),
				Blocks.DIAMOND_ORE.getName(), "Minecraft", lines, 0.6f, 0xFF29B6F6);
	}

	private static Info current(Minecraft mc) {
		HitResult hit = mc.hitResult;
		if (hit == null) return null;
		N10Config c = N10Config.INSTANCE;
		// If entity info is switched off, an entity hit is not a BlockHitResult, so the method
		// falls through and returns null.
		if (hit instanceof EntityHitResult eh && c.blockInfoEntities)
			return entityInfo(eh.getEntity());
		if (hit instanceof BlockHitResult bh && hit.getType() == HitResult.Type.BLOCK) {
			BlockState state = mc.level.getBlockState(bh.getBlockPos());
			if (state.isAir()) return null;
			return blockInfo(mc, bh.getBlockPos(), state);
		}
		return null;
	}

	private static Info blockInfo(Minecraft mc, BlockPos pos, BlockState state) {
		N10Config c = N10Config.INSTANCE;
		List<Component> lines = new ArrayList<>();
		Identifier key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
		ItemStack icon = new ItemStack(state.getBlock().asItem());
		// Blocks with no item form, such as fluids and fire, get a substitute icon, or stay empty
		// so no icon is drawn.
		if (icon.isEmpty()) icon = fallbackIcon(state);

		if (c.blockInfoTool) {
			String tool = tool(state);
			LocalPlayer p = mc.player;
			boolean needsTool = state.requiresCorrectToolForDrops();
			// A block that does not require the correct tool for drops counts as OK whatever the
			// player holds.
			boolean ok = !needsTool || p.getMainHandItem().isCorrectToolForDrops(state);
			String text = N10Lang.tr("Werkzeug") + ": " + N10Lang.tr(tool)
					+ (ok ? " ✔" : " ✘");
			// A negative destroy speed replaces the whole text, but the colour is still chosen
			// from ok.
			if (state.getDestroySpeed(mc.level, pos) < 0)
				text = N10Lang.tr("Unzerstörbar");
			lines.add(Component.literal(text).withColor(ok ? 0xFF66BB6A : 0xFFEF5350));
		}
		properties(mc, pos, state, lines);

		float bar = -1;
		int barColor = 0xFF29B6F6;
		if (mc.gameMode != null && mc.gameMode.isDestroying()) {
			int stage = mc.gameMode.getDestroyStage();
			// Destroy stages 0–9 map to a bar of 0.1–1.0. Stage 5, for example, gives 0.6.
			if (stage >= 0) bar = (stage + 1) / 10f;
		}
		String mod = c.blockInfoMod ? modName(key.getNamespace()) : null;
		return new Info(icon, state.getBlock().getName(), mod, lines, bar, barColor);
	}

	/** Relevant block entity and state properties as lines. */
	private static void properties(Minecraft mc, BlockPos pos, BlockState state,
								   List<Component> lines) {
		for (Property<?> prop : state.getProperties()) {
			String name = prop.getName();
			if (prop instanceof IntegerProperty ip) {
				int v = state.getValue(ip);
				// The maximum comes from the property's allowed values. orElse(v) only applies if
				// that set is empty.
				int max = ip.getPossibleValues().stream().mapToInt(Integer::intValue).max().orElse(v);
				switch (name) {
					case "age" -> lines.add(v >= max
							? Component.literal(N10Lang.tr("Wachstum") + ": " + N10Lang.tr("Reif") + " ✔")
							.withColor(0xFF66BB6A)
							: Component.literal(N10Lang.tr("Wachstum") + ": "
							+ Math.round(100f * v / Math.max(1, max)) + " %"));
					case "power" -> lines.add(Component.literal(
							N10Lang.tr("Signalstärke") + ": " + v).withColor(0xFFEF5350));
					case "note" -> lines.add(Component.literal(
							N10Lang.tr("Ton") + ": " + NOTES[v % 12] + " (" + v + ")"));
					case "honey_level" -> lines.add(Component.literal(
							N10Lang.tr("Honig") + ": " + v + " / " + max).withColor(0xFFFFCA28));
					case "level" -> {
						// The generic "level" property is only listed for composters.
						if (state.is(Blocks.COMPOSTER))
							lines.add(Component.literal(
									N10Lang.tr("Füllstand") + ": " + v + " / " + max));
					}
					default -> {}
				}
			} else if (prop instanceof BooleanProperty bp
					&& (name.equals("powered") || name.equals("lit"))) {
				boolean on = state.getValue(bp);
				lines.add(Component.literal((name.equals("lit")
								? N10Lang.tr("Leuchtet") : N10Lang.tr("Strom"))
								+ ": " + N10Lang.tr(on ? "An" : "Aus"))
						.withColor(on ? 0xFFFFCA28 : 0xFF8A8A96));
			}
		}
		// The instrument is read separately after the loop because it is not an integer or boolean
		// property.
		if (state.hasProperty(BlockStateProperties.NOTEBLOCK_INSTRUMENT)) {
			String inst = state.getValue(BlockStateProperties.NOTEBLOCK_INSTRUMENT)
					.getSerializedName();
			lines.add(Component.literal(N10Lang.tr("Instrument") + ": " + inst));
		}
		BlockEntity be = mc.level.getBlockEntity(pos);
		if (be instanceof SpawnerBlockEntity sp) {
			// The spawner's display entity may be null, in which case a dash is shown instead of a
			// mob name.
			Entity shown = sp.getSpawner().getOrCreateDisplayEntity(mc.level, pos);
			lines.add(Component.literal(N10Lang.tr("Mob") + ": ")
					.append(shown == null ? Component.literal("–") : shown.getType().getDescription())
					.withColor(0xFFAB47BC));
		} else if (be instanceof SignBlockEntity sign) {
			// Only non-blank front lines of a sign are added, each one wrapped in quotes.
			for (Component line : sign.getFrontText().getMessages(false)) {
				if (!line.getString().isBlank())
					lines.add(Component.literal("“").append(line).append("”"));
			}
		}
	}

	private static Info entityInfo(Entity e) {
		N10Config c = N10Config.INSTANCE;
		List<Component> lines = new ArrayList<>();
		// Entities with a spawn egg use that egg as their icon. All others stay empty unless they
		// are players, who get a head further down.
		ItemStack icon = SpawnEggItem.byId(e.getType()).map(h -> new ItemStack(h.value()))
				.orElse(ItemStack.EMPTY);
		float bar = -1;
		int barColor = 0xFFEF5350;
		if (e instanceof LivingEntity le) {
			float hp = le.getHealth();
			float max = le.getMaxHealth();
			lines.add(Component.literal("❤ " + fmt(hp) + " / " + fmt(max))
					.withColor(0xFFEF5350));
			int armor = le.getArmorValue();
			if (armor > 0) lines.add(Component.literal("🛡 " + N10Lang.tr("Rüstung")
					+ ": " + armor).withColor(0xFF90A4AE));
			// A non-positive max health yields 0 instead of dividing by zero.
			bar = max > 0 ? hp / max : 0;
			// The health fraction is clamped to 0–1 and mapped to hue 0–120. Full health gives
			// hsv(120) = 0x00FF00 (green), half health gives hsv(60) = 0xFFFF00 (yellow), and zero
			// gives red.
			barColor = 0xFF000000 | N10Combat.hsv(Math.max(0, Math.min(1, bar)) * 120);
			if (e instanceof AbstractHorse horse) {
				// The movement speed attribute is multiplied by a fixed factor before it is shown
				// as m/s.
				double speed = horse.getAttributeValue(Attributes.MOVEMENT_SPEED) * 42.16;
				double jump = horse.getAttributeValue(Attributes.JUMP_STRENGTH);
				double height = jumpHeight(jump);
				lines.add(Component.literal(N10Lang.tr("Tempo") + ": "
						+ fmt((float) speed) + " m/s").withColor(0xFF29B6F6));
				lines.add(Component.literal(N10Lang.tr("Sprung") + ": "
						+ fmt((float) height) + " " + N10Lang.tr("Blöcke"))
						.withColor(0xFF66BB6A));
			}
		}
		if (e instanceof Player)
			icon = new ItemStack(Items.PLAYER_HEAD);
		String mod = c.blockInfoMod
				? modName(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getNamespace())
				: null;
		return new Info(icon, e.getDisplayName(), mod, lines, bar, barColor);
	}

	/** Jump height in blocks of a horse attribute's jump strength. */
	private static double jumpHeight(double strength) {
		double y = 0;
		// The loop sums each tick's upward velocity, then subtracts 0.08 and multiplies by 0.98,
		// and stops once the velocity is no longer positive. For a strength of 0.5 it adds 0.5,
		// then 0.4116, and so on.
		for (double v = strength; v > 0; v = (v - 0.08) * 0.98) y += v;
		return y;
	}

	private static String fmt(float v) {
		// Whole values print without decimals, so 20.0 becomes "20", while others get one decimal,
		// so 7.25 becomes "7.3". Locale.ROOT keeps the decimal point independent of the system
		// locale.
		return v == Math.round(v) ? String.valueOf(Math.round(v))
				: String.format(Locale.ROOT, "%.1f", v);
	}

	private static String tool(BlockState state) {
		// The tags are checked in this order, so a block in several mineable tags reports the
		// first match.
		if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) return "Spitzhacke";
		if (state.is(BlockTags.MINEABLE_WITH_AXE)) return "Axt";
		if (state.is(BlockTags.MINEABLE_WITH_SHOVEL)) return "Schaufel";
		if (state.is(BlockTags.MINEABLE_WITH_HOE)) return "Hacke";
		if (state.is(Blocks.COBWEB) || state.is(BlockTags.LEAVES) || state.is(BlockTags.WOOL))
			return "Schere / Schwert";
		return "Hand";
	}

	/** Icons for blocks without an item form. */
	private static ItemStack fallbackIcon(BlockState state) {
		if (state.is(Blocks.WATER)) return new ItemStack(Items.WATER_BUCKET);
		if (state.is(Blocks.LAVA)) return new ItemStack(Items.LAVA_BUCKET);
		if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE))
			return new ItemStack(Items.FLINT_AND_STEEL);
		return ItemStack.EMPTY;
	}

	private static String modName(String namespace) {
		if (namespace.equals("minecraft")) return "Minecraft";
		// If no loaded mod matches the namespace, the raw namespace is shown.
		return FabricLoader.getInstance().getModContainer(namespace)
				.map(m -> m.getMetadata().getName()).orElse(namespace);
	}

	// --- spawner range ---

	public static void tick(Minecraft mc) {
		N10Config c = N10Config.INSTANCE;
		if (!c.enabled || !c.spawnerRange || mc.level == null || mc.player == null) {
			spawner = null;
			return;
		}
		// A spawner under the crosshair replaces any remembered one. Looking away keeps the old
		// one.
		if (mc.hitResult instanceof BlockHitResult bh && bh.getType() == HitResult.Type.BLOCK
				&& mc.level.getBlockState(bh.getBlockPos()).is(Blocks.SPAWNER))
			spawner = bh.getBlockPos().immutable();
		// The remembered spawner is dropped once its block is no longer a spawner or the player is
		// more than 48 blocks from its centre.
		if (spawner != null && (!mc.level.getBlockState(spawner).is(Blocks.SPAWNER)
				|| mc.player.position().distanceTo(Vec3.atCenterOf(spawner)) > 48))
			spawner = null;
	}

	/** Activation sphere of the looked-at spawner (16 blocks) as a dotted
	 * wireframe. */
	public static void drawSpawnerRange(GuiGraphicsExtractor g, LocalPlayer player) {
		if (spawner == null) return;
		Vec3 center = Vec3.atCenterOf(spawner);
		// The colour and label depend on the eye position being within 16 blocks of the block
		// centre.
		boolean inside = player.getEyePosition().distanceTo(center) <= 16;
		int color = inside ? 0xC066FF88 : 0xC0FF5050;
		double r = 16;
		// Five latitude rings at −60°, −30°, 0°, 30° and 60° are drawn, each with 120 dots at 3°
		// steps.
		for (int lat = -60; lat <= 60; lat += 30) {
			double ry = Math.sin(Math.toRadians(lat)) * r;
			double rr = Math.cos(Math.toRadians(lat)) * r;
			for (int a = 0; a < 360; a += 3) {
				double t = Math.toRadians(a);
				dot(g, center.add(Math.cos(t) * rr, ry, Math.sin(t) * rr), color);
			}
		}
		// Four great circles through the poles at 0°, 45°, 90° and 135° longitude are drawn, each
		// a full 360° sweep of dots.
		for (int lon = 0; lon < 180; lon += 45) {
			double l = Math.toRadians(lon);
			for (int a = 0; a < 360; a += 3) {
				double t = Math.toRadians(a);
				double h = Math.cos(t) * r;
				dot(g, center.add(Math.cos(l) * h, Math.sin(t) * r, Math.sin(l) * h), color);
			}
		}
		// The label sits 1.2 blocks above the centre and is skipped when projection returns null.
		float[] s = N10World.project(center.add(0, 1.2, 0));
		if (s != null) {
			Font font = Minecraft.getInstance().font;
			String text = N10Lang.tr(inside ? "Spawner aktiv" : "Spawner inaktiv")
					+ " · " + Math.round(player.getEyePosition().distanceTo(center)) + " / 16";
			g.centeredText(font, text, (int) s[0], (int) s[1], color | 0xFF000000);
		}
	}

	private static void dot(GuiGraphicsExtractor g, Vec3 p, int color) {
		float[] s = N10World.project(p);
		// Points whose projection returns null are not drawn. Every other point becomes a single
		// pixel at its rounded screen position.
		if (s == null) return;
		int x = Math.round(s[0]);
		int y = Math.round(s[1]);
		g.fill(x, y, x + 1, y + 1, color);
	}
}
