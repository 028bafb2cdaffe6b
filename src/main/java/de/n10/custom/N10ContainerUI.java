/*
 * Adds overlay UI to every container screen except the creative inventory. When such a screen
 * initialises, an instance is created and attached: it adds the search EditBoxes and registers
 * background-draw, click, scroll and key callbacks on that screen. Each frame, draw rebuilds the
 * list of Hit areas (buttons, tabs, item slots) while it renders the match count, the sort dock,
 * the command dock and the recipe panel; clicks and tooltips are then tested against that list, so
 * input always follows the layout of the last frame drawn. The queries, grid page, viewed item,
 * tab, page and back history live in statics, so they outlive each screen instance and are shared
 * with the static slotOverlay. The recipe panel picks one of three modes in order: hover preview,
 * recipe view of viewItem, or the filtered item grid.
 */
package de.n10.custom;

import de.n10.custom.mixin.ContainerScreenAccessor;
import de.n10.custom.mixin.RecipeBookScreenAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

/**
 * Container overlays: a search box above the container with slot
 * highlighting, quick-sort buttons, command buttons and the recipe side panel.
 *
 * <p>All positions (panel, grid, preview, chips) are computed every frame
 * from the current screen size, so the layout follows window resizes.
 *
 * <p>The search widgets are {@code EditBox}es owned by the screen. State
 * survives screen re-opens via statics.
 */
public final class N10ContainerUI {
    /**
     * Written by the container search box's responder and read by the static slotOverlay for every
     * slot; a blank value turns the highlighting off.
     */
    private static String containerQuery = "";
    /**
     * Changing it through the recipe box resets gridPage, and filteredItems uses it as its cache
     * key.
     */
    private static String recipeQuery = "";
    /**
     * Clicks and scrolling can push this past the last page; drawPanel clamps it to the real page
     * count every frame.
     */
    private static int gridPage = 0;

    // ── Persisted state (survives the container screen re-opening) ───────────
    private static ItemStack viewItem = ItemStack.EMPTY;
    /**
     * Selects the tab of the recipe view: false lists recipes that make viewItem, true lists
     * recipes that use it.
     */
    private static boolean viewUses = false;
    /**
     * Index into the page starts that drawRecipeView recomputes each frame; it is clamped there,
     * so an out-of-range value snaps to the last page.
     */
    private static int viewPage = 0;
    /**
     * Back stack of previously viewed items: open pushes the current item, and the back button and
     * Backspace pop the most recent one.
     */
    private static final List<ItemStack> history = new ArrayList<>();

    /** Clickable / hoverable area with left and right actions, an item or a tooltip. */
    private record Hit(int x0, int y0, int x1, int y1, Runnable left, Runnable right, ItemStack item, Component tip) {
        /**
         * Half-open test, so the right and bottom edges are excluded; for two adjacent 18px slots
         * at x 10..28 and 28..46, x = 28 belongs only to the second.
         */
        boolean contains(double x, double y) {
            return x >= x0 && x < x1 && y >= y0 && y < y1;
        }
    }

    private final AbstractContainerScreen<?> screen;
    /**
     * The cast succeeds only because ContainerScreenAccessor is applied to the screen class; it
     * supplies the container's left, top, width and hovered slot.
     */
    private final ContainerScreenAccessor acc;
    /**
     * Stays null when container search was off in the config at attach time; later code checks for
     * null before using it.
     */
    private EditBox search;
    private EditBox recipeSearch;
    /**
     * Rebuilt from scratch by every draw in draw order; click and the tooltip loop both stop at
     * the first entry that contains the mouse.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Item under the mouse inside the panel during the last frame; the recipe and use hotkeys
     * prefer it over the hovered inventory slot.
     */
    private ItemStack hoveredPanelItem = ItemStack.EMPTY;
    /**
     * Cached grid contents for the query in filteredFor; it is recomputed only when recipeQuery
     * differs, which avoids rescanning all items every frame.
     */
    private List<ItemStack> filtered;
    private String filteredFor;

    /**
     * Instances are created only by the AFTER_INIT hook in register, one per screen
     * initialisation.
     */
    private N10ContainerUI(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        this.acc = (ContainerScreenAccessor) screen;
    }

    /** Restores the persisted search and panel state. */
    public static void setState(String containerSearch, String recipeSearch, ItemStack shownItem) {
        // Null arguments become empty values, so later isBlank and isEmpty calls never see null.
        containerQuery = containerSearch == null ? "" : containerSearch;
        N10ContainerUI.recipeQuery = recipeSearch == null ? "" : recipeSearch;
        // Stored as a single-item copy, so the viewed stack is not tied to a count.
        viewItem = shownItem == null ? ItemStack.EMPTY : shownItem.copyWithCount(1);
        // Restoring always starts on the recipes tab, page one, with no back history.
        viewUses = false;
        viewPage = 0;
        history.clear();
    }

    /** Per-slot highlight for the container search: matches get a frame, the rest is dimmed. */
    public static void slotOverlay(net.minecraft.client.gui.GuiGraphicsExtractor g, net.minecraft.client.gui.screens.Screen screen, net.minecraft.world.inventory.Slot slot) {
        // Draws at slot.x and slot.y without adding the screen's left or top, so it expects g to
        // already be translated into menu space.
        N10Config c = N10Config.INSTANCE;
        if (!c.enabled
                || !c.containerSearch
                || containerQuery.isBlank()
                || screen instanceof CreativeModeInventoryScreen) {
            return;
        }
        int x = slot.x;
        int y = slot.y;
        // Reads the static query rather than a box, which is why this method can be static.
        boolean match = matches(slot.getItem(), containerQuery);
        if (match) {
            // An 18x18 frame that starts one pixel outside the slot surrounds its 16x16 item area,
            // plus a faint fill inside.
            g.outline(x - 1, y - 1, 18, 18, 0xFFFFD54F);
            g.fill(x, y, x + 16, y + 16, 0x30FFD54F);
        } else {
            // Non-matching slots are covered by a mostly opaque dark fill so the matches stand
            // out.
            g.fill(x, y, x + 16, y + 16, 0xC8101014);
        }
    }

    /** Vanilla screens are recognised by the translation key of their title. */
    private static boolean vanillaTitle(Component title) {
        // Only translatable titles are checked; a title with any other content counts as
        // non-vanilla.
        if (title.getContents() instanceof TranslatableContents t) {
            String key = t.getKey();
            // A title key such as "container.chest" counts as vanilla, as does any key starting
            // with "block.minecraft." or "entity.minecraft.".
            return key.startsWith("container.") || key.startsWith("block.minecraft.") || key.startsWith("entity.minecraft.");
        }
        return false;
    }

    /**
     * Whether the mouse wheel should be blocked: over a filled slot in a
     * non-vanilla menu, when enabled in the config.
     */
    public static boolean blockWheel(net.minecraft.client.gui.screens.Screen s) {
        N10Config c = N10Config.INSTANCE;
        // Off in the config or not a container screen means the wheel is never blocked.
        if (!c.enabled || !c.blockWheelInServerMenus || !(s instanceof AbstractContainerScreen<?> acs)) {
            return false;
        }
        Slot slot = ((ContainerScreenAccessor) acs).n10$hovered();
        Minecraft mc = Minecraft.getInstance();
        // Wheel use over an empty slot, outside any slot or without a player is always allowed.
        if (slot == null || !slot.hasItem() || mc.player == null) {
            return false;
        }
        // Only screens whose title is not recognised as vanilla get their wheel blocked.
        return !vanillaTitle(s.getTitle());
    }

    /** Whether the vanilla inventory effects should be hidden: the recipe panel
     *  is open or the command buttons are shown. */
    public static boolean hideInventoryEffects() {
        N10Config c = N10Config.INSTANCE;
        // The recipe-panel condition uses the configured open flag only, so effects stay hidden
        // even when the panel would not fit beside the container.
        return c.enabled && ((c.recipePanel && c.recipePanelOpen) || c.commandButtons);
    }

    /**
     * Hooks into Fabric's screen initialisation; every non-creative container screen gets a fresh
     * instance each time it initialises.
     */
    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            if (!(screen instanceof AbstractContainerScreen<?> acs)) return;
            if (screen instanceof CreativeModeInventoryScreen) return;
            // The instance is not stored anywhere; it stays alive through the lambdas that attach
            // registers on the screen.
            new N10ContainerUI(acs).attach();
        });
    }

    private static boolean on() {
        return N10Config.INSTANCE.enabled;
    }

    /**
     * Position and width here are placeholders; drawBackgrounds moves and resizes the box every
     * frame.
     */
    private EditBox box(net.minecraft.client.gui.Font font, String hint, String value) {
        // Borderless; the field background is drawn by N10Style.field behind it.
        EditBox b = new EditBox(font, 0, 0, 100, 10, Component.literal(hint));
        b.setBordered(false);
        b.setHint(Component.literal(hint).withStyle(s -> s.withColor(0x707078)));
        // Caps queries at 50 characters.
        b.setMaxLength(50);
        // Prefills the box with the static query so a reopened screen shows the previous search.
        b.setValue(value);
        b.setTextColor(N10Style.TEXT);
        return b;
    }

    /**
     * Boxes are created only for features enabled when the screen opens; turning a feature on
     * later has no box until the screen initialises again.
     */
    private void attach() {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
        N10Config c = N10Config.INSTANCE;
        if (c.containerSearch) {
            search = box(font, N10Lang.tr("Suchen …"), containerQuery);
            // Writing the static on every edit keeps slotOverlay and later screens in sync with
            // the box.
            search.setResponder(v -> containerQuery = v);
            Screens.getWidgets(screen).add(search);
        }
        if (c.recipePanel) {
            recipeSearch = box(font, N10Lang.tr("Item suchen …"), recipeQuery);
            recipeSearch.setResponder(v -> {
                recipeQuery = v;
                // A new query starts the grid again at the first page.
                gridPage = 0;
            });
            Screens.getWidgets(screen).add(recipeSearch);
        }

        // Field backgrounds first, then the overlay layer.
        ScreenEvents.afterBackground(screen).register((s, g, mx, my, pt) -> {
            drawBackgrounds(g);
            draw(g, mx, my);
        });
        // Returning false from click, scroll or key cancels the screen's own handling of that
        // event.
        ScreenMouseEvents.allowMouseClick(screen).register((s, event) -> click(event));
        ScreenMouseEvents.allowMouseScroll(screen).register((s, mx, my, h, v) -> scroll(mx, my, v));
        ScreenKeyboardEvents.allowKeyPress(screen).register((s, event) -> key(event));
    }

    // ── Geometry — all derived from the live screen size (responsive) ─────────

    private int left() {
        // Screen x of the container's left edge, read through the accessor.
        return acc.n10$left();
    }

    private int top() {
        return acc.n10$top();
    }

    private int right() {
        // Screen x just past the container's right edge.
        return acc.n10$left() + acc.n10$width();
    }

    /** Search box width — never wider than the container. */
    private int searchWidth() {
        // For example, a 176px-wide chest gives 130; a 100px container gives 100.
        return Math.min(acc.n10$width(), 130);
    }

    private int panelX0() {
        // With the sort dock on, its panel spans right()+2 to right()+22, so starting the recipe
        // panel at right()+26 leaves a 4px gap; without the dock the gap is 8px.
        return right() + (N10Config.INSTANCE.sortButtons ? 26 : 8);
    }

    private int panelX1() {
        // The panel ends 5px before the screen's right edge.
        return screen.width - 5;
    }

    /** Enough room right of the container for a usable card? */
    private boolean panelFits() {
        // For example, screen width 427 and container right edge 301 with sort buttons: x0 = 327,
        // x1 = 422, width 95, which is at least 64, so it fits.
        return panelX1() - panelX0() >= 64;
    }

    private boolean panelVisible() {
        N10Config c = N10Config.INSTANCE;
        // The panel shows only when the mod is on, the feature is enabled, the user has it open
        // and it fits.
        return on() && c.recipePanel && c.recipePanelOpen && panelFits();
    }

    // ── Match logic ──────────────────────────────────────────────────────────

    static boolean matches(ItemStack stack, String query) {
        // A blank query matches everything, even empty stacks; a non-blank query never matches an
        // empty stack.
        if (query == null || query.isBlank()) return true;
        if (stack.isEmpty()) return false;
        String q = query.trim().toLowerCase(Locale.ROOT);
        // An "@" prefix filters by registry namespace substring, so "@mine" matches items in the
        // minecraft namespace, and a bare "@" matches every non-empty stack.
        if (q.startsWith("@")) {
            return BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().contains(q.substring(1));
        }
        // Both sides are lowercased with Locale.ROOT, so the comparison does not depend on the
        // system language.
        if (stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(q)) {
            return true;
        }
        // Also match the registry path ("iron ore" finds minecraft:iron_ore).
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().replace('_', ' ').contains(q);
    }

    // ── Backgrounds & widget management ──────────────────────────────────────

    private void drawBackgrounds(GuiGraphicsExtractor g) {
        // Also positions the EditBoxes each frame, so a resized window never leaves them at stale
        // coordinates.
        if (!on()) return;
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
        N10Config c = N10Config.INSTANCE;
        if (search != null && c.containerSearch) {
            // The 13px-high field sits 16px above the container but never higher than y = 2, so it
            // stays on screen when the container is near the top.
            int y = Math.max(2, top() - 16);
            N10Style.field(g, font, left(), y, left() + searchWidth(), y + 13, search.isFocused());
            // The text starts 14px into the field and its width is 18px less than the field,
            // keeping the left inset and some right padding.
            search.setX(left() + 14);
            search.setY(y + 3);
            // Reactive: the field follows the container width (no overlap on resize).
            search.setWidth(searchWidth() - 18);
        }
        if (panelVisible()) {
            // The panel starts at y = 18, below the 14px-high toggle button at y = 2.
            N10Style.panel(g, panelX0(), 18, panelX1(), screen.height - 5);
            // The recipe search box only belongs to the grid; a recipe view or
            // a hover preview hides it.
            if (recipeSearch != null && viewItem.isEmpty() && !previewActive()) {
                // Fixed y just below the panel header, which occupies y 19 to about 35.
                int y = 36;
                N10Style.field(g, font, panelX0() + 5, y, panelX1() - 5, y + 13, recipeSearch.isFocused());
                recipeSearch.setX(panelX0() + 19);
                recipeSearch.setY(y + 3);
                recipeSearch.setWidth(panelX1() - panelX0() - 26);
            }
        }
    }

    private ItemStack hoveredSlotItem() {
        Slot slot = acc.n10$hovered();
        // An empty slot counts as no hovered item.
        return slot != null && slot.hasItem() ? slot.getItem() : ItemStack.EMPTY;
    }

    /** The hover preview takes over the panel while a filled slot is hovered. */
    private boolean previewActive() {
        // Does not check panel visibility; callers combine it with their own panel checks.
        return N10Config.INSTANCE.recipeHoverPreview && !hoveredSlotItem().isEmpty();
    }

    private void draw(GuiGraphicsExtractor g, int mx, int my) {
        // Cleared first so areas from the previous frame can never be clicked or hovered once this
        // frame is drawn.
        hits.clear();
        hoveredPanelItem = ItemStack.EMPTY;
        // With the mod off, both boxes are hidden and no hits are recorded, so every click and
        // tooltip goes to the screen.
        if (!on()) {
            if (search != null) search.visible = false;
            if (recipeSearch != null) recipeSearch.visible = false;
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        net.minecraft.client.gui.Font font = mc.font;
        N10Config c = N10Config.INSTANCE;
        AbstractContainerMenu menu = screen.getMenu();
        // Without a player there is no inventory, and the sort dock is skipped.
        Inventory inv = mc.player == null ? null : mc.player.getInventory();

        if (search != null) {
            search.visible = c.containerSearch;
            // Counts active slots from every region of the menu, including the player's own
            // inventory.
            String q = search.getValue();
            if (!q.isBlank()) {
                int found = 0;
                for (Slot slot : menu.slots) {
                    if (slot.isActive() && matches(slot.getItem(), q)) {
                        found++;
                    }
                }
                // The count chip sits to the right of the search field on the same row; a zero
                // count gets a different colour from any positive one.
                N10Style.chip(g, font, found + " Treffer", left() + searchWidth() + 4, Math.max(2, top() - 15), found > 0 ? 0xFFFFD54F : 0xFFFF7070);
            }
        }

        if (c.sortButtons && inv != null) {
            drawSortDock(g, font, menu, inv, mx, my);
        }
        if (c.commandButtons) {
            drawCommands(g, font, mx, my);
        }

        // The recipe box is usable only in grid mode, not in the recipe view or while the hover
        // preview takes over the panel.
        if (recipeSearch != null) recipeSearch.visible = panelVisible() && viewItem.isEmpty()
                && !previewActive();
        // The toggle button is drawn whenever the panel would fit, even while the panel is closed,
        // so it can be reopened.
        if (c.recipePanel && panelFits()) {
            drawPanelToggle(g, font, mx, my);
            if (panelVisible()) drawPanel(g, font, mx, my);
        }

        // Only the first hit under the mouse gets a tooltip; an item tooltip takes priority over a
        // text tip, and only items set hoveredPanelItem.
        for (Hit h : hits) {
            if (h.contains(mx, my)) {
                if (!h.item().isEmpty()) {
                    g.setTooltipForNextFrame(font, h.item(), mx, my);
                    hoveredPanelItem = h.item();
                } else if (h.tip() != null) {
                    g.setTooltipForNextFrame(font, h.tip(), mx, my);
                }
                break;
            }
        }
    }

    private void button(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, int x, int y, int w, int h, String label, int color, int mx, int my, Runnable action, Component tip) {
        // The label is translated here, so callers pass untranslated text.
        label = N10Lang.tr(label);
        boolean hover = mx >= x && mx < x + w && my >= y && my < y + h;
        // Dark plate with a coloured bottom edge; filled with the colour on hover.
        N10Style.rounded(g, x, y, x + w, y + h, hover ? (color & 0x00FFFFFF) | 0xC0000000 : 0xE01C1C24);
        if (!hover) N10Style.rounded(g, x, y + h - 1, x + w, y + h, (color & 0x00FFFFFF) | 0x90000000);
        // Centred in the button, with a 1px nudge right and down.
        g.text(font, label, x + (w - font.width(label)) / 2 + 1, y + (h - 8) / 2 + 1, hover ? 0xFFFFFFFF : color, true);
        // Both mouse buttons run the same action.
        hits.add(new Hit(x, y, x + w, y + h, action, action, ItemStack.EMPTY, tip));
    }

    /** Menu-space y of the topmost of the given slots — the reference row of a
     *  group; the dock floats next to that row instead of a fixed distance. */
    private static int topRow(AbstractContainerMenu menu, List<Integer> region) {
        // An empty region yields Integer.MAX_VALUE, because nothing lowers the starting value.
        int y = Integer.MAX_VALUE;
        for (int i : region) {
            y = Math.min(y, menu.slots.get(i).y);
        }
        return y;
    }

    private void drawSortDock(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, AbstractContainerMenu menu, Inventory inv, int mx, int my) {
        List<Integer> chest = N10Sort.containerSlots(menu, inv);
        List<Integer> player = N10Sort.playerSlots(menu, inv);
        // Only chests, shulker boxes, hoppers and dispensers get the container-side buttons.
        boolean storage = isStorage(menu);
        int x = right() + 4;
        String[] modes = {N10Lang.tr("Kategorie"), N10Lang.tr("Name"), N10Lang.tr("Menge")};
        // The configured mode is clamped to 0..2, so an out-of-range value still selects a label.
        String mode = " (" + modes[Math.max(0, Math.min(2, N10Config.INSTANCE.sortMode))] + ")";
        // Buttons start one pixel above the reference row.
        if (storage) {
            // Adds the menu-space slot y to top() to get screen space.
            int y = top() + topRow(menu, chest) - 1;
            // Two 15px buttons at y and y + 17 end at y + 32; the backdrop extends 2px around
            // them.
            N10Style.panel(g, x - 2, y - 2, x + 18, y + 34);
            button(g, font, x, y, 16, 15, "\u21c5", 0xFF29B6F6, mx, my,
                    () -> N10Sort.sort(chest), Component.literal(N10Lang.tr("Kiste sortieren") + mode));
            button(g, font, x, y + 17, 16, 15, "\u21e9", 0xFF66BB6A, mx, my,
                    () -> N10Sort.moveAll(chest), Component.literal(N10Lang.tr("Alles ins Inventar")));
        }
        if (!player.isEmpty()) {
            int y = top() + topRow(menu, player) - 1;
            // Three buttons at offsets 0, 17 and 34 end at y + 49, hence 51 with padding; a single
            // button needs 17.
            int h = storage ? 51 : 17;
            N10Style.panel(g, x - 2, y - 2, x + 18, y + h);
            button(g, font, x, y, 16, 15, "\u21c5", 0xFFFFCA28, mx, my,
                    () -> N10Sort.sort(player), Component.literal(N10Lang.tr("Inventar sortieren") + mode));
            if (storage) {
                button(g, font, x, y + 17, 16, 15, "\u21e7", 0xFF66BB6A, mx, my,
                        () -> N10Sort.moveAll(player), Component.literal(N10Lang.tr("Alles in die Kiste")));
                button(g, font, x, y + 34, 16, 15, "\u2261", 0xFFAB47BC, mx, my,
                        () -> N10Sort.depositMatching(chest, player), Component.literal(N10Lang.tr("Passende Items einlagern")));
            }
        }
    }

    // ── Command buttons (own dock panel left of the container) ───────────────

    private static final int CMD_W = 54, CMD_H = 10, CMD_STEP = 11;
    /**
     * Scale factor shared by smallText and the label-width calculation in drawCommands.
     */
    private static final float CMD_TEXT = 0.75F;

    /** Enough room left of the container for a readable button? */
    private boolean commandsFit() {
        // an open recipe book covers the button spot
        if (screen instanceof AbstractRecipeBookScreen<?> && ((RecipeBookScreenAccessor) (Object) screen).n10$recipeBook().isVisible()) return false;
        // The dock spans from left() - 63 to left() - 6 with its backdrop; for example left() = 64
        // gives 64 - 54 - 8 = 2, which fits, while 63 does not.
        return left() - CMD_W - 8 >= 2;
    }

    private void drawCommands(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, int mx, int my) {
        if (!commandsFit()) return;
        java.util.List<N10Config.CommandButton> list = N10Config.INSTANCE.commandList;
        // The dock's right edge sits 6px left of the container.
        int x1 = left() - 6;
        int x0 = x1 - CMD_W;
        int y = top();
        // Never overflow the screen: cut the list instead of running out of bottom.
        int rows = Math.min(list.size(), Math.max(0, (screen.height - y - 20) / CMD_STEP));
        // 9px header, one step per listed command and one extra step for the "+ new" button.
        int h = 9 + rows * CMD_STEP + CMD_STEP;
        N10Style.panel(g, x0 - 3, y - 3, x1 + 3, y + h);
        N10Style.rainbow(g, x0 - 2, x1 + 2, y - 3, 1);
        smallText(g, font, N10Lang.tr("Befehle"), x0 + 1, y, N10Theme.accent());
        y += 9;
        for (int i = 0; i < rows; i++) {
            N10Config.CommandButton b = list.get(i);
            // Available label width in unscaled font units (labels are drawn at 75%).
            int room = Math.round((CMD_W - 7) / CMD_TEXT);
            // A name that is too long is cut to 6 units less than the room, which leaves space for
            // the ellipsis.
            String label = font.width(b.name) > room ? font.plainSubstrByWidth(b.name, room - 6) + "\u2026" : b.name;
            // Left click runs the command and right click opens the editor; the tooltip shows the
            // raw command text.
            commandButton(g, font, x0, y, CMD_W, CMD_H, label, mx, my, () -> runCommand(b), () -> editCommand(b), Component.literal(b.command).withStyle(s -> s.withColor(0xB0B0BC)));
            y += CMD_STEP;
        }
        commandButton(g, font, x0, y, CMD_W, CMD_H, "+ " + N10Lang.tr("Neu"),
                mx, my, () -> editCommand(null), () -> editCommand(null),
                Component.literal(N10Lang.tr("Neuen Befehls-Button anlegen")));
    }

    private void commandButton(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, int x, int y, int w, int h, String label, int mx, int my, Runnable left, Runnable right, Component tip) {
        boolean hover = mx >= x && mx < x + w && my >= y && my < y + h;
        int accent = N10Theme.accent();
        N10Style.rounded(g, x, y, x + w, y + h, hover ? (accent & 0x00FFFFFF) | 0xB0000000 : 0xE01C1C24);
        // A 2px accent bar on the left edge, inset 1px top and bottom.
        g.fill(x, y + 1, x + 2, y + h - 1, accent);
        // Label at 75% scale.
        smallText(g, font, label, x + 5, y + (h - 6) / 2, hover ? 0xFFFFFFFF : 0xFFE0E0E8);
        hits.add(new Hit(x, y, x + w, y + h, left, right, ItemStack.EMPTY, tip));
    }

    /** Text at 75% scale, used by the command dock. */
    private static void smallText(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, String text, int x, int y, int color) {
        // Scales around (x, y) by translating first, then scaling, so the text's top-left stays at
        // (x, y).
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(CMD_TEXT, CMD_TEXT);
        g.text(font, text, 0, 0, color, true);
        g.pose().popMatrix();
    }

    private void editCommand(N10Config.CommandButton b) {
        // Opens the editor with the current screen as its parent; a null button means a new entry
        // is created.
        Minecraft.getInstance().gui.setScreen(new N10CommandScreen(screen, b));
    }

    private static void runCommand(N10Config.CommandButton b) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.getConnection() == null) return;
        String text = b.command.trim();
        // A command that is blank after trimming sends nothing.
        if (text.isEmpty()) return;
        // Optionally close the container before the command is sent.
        if (N10Config.INSTANCE.commandClose) {
            // The container is closed before the text is sent when the config asks for it.
            mc.player.closeContainer();
        }
        if (text.startsWith("/")) {
            // A leading slash is stripped for sendCommand; any other text is sent as a chat
            // message.
            mc.getConnection().sendCommand(text.substring(1));
        } else {
            mc.getConnection().sendChat(text);
        }
    }

    private void drawPanelToggle(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, int mx, int my) {
        N10Config c = N10Config.INSTANCE;
        // A 16x14 button in the top-right corner; the click flips the open flag and saves the
        // config at once.
        button(g, font, screen.width - 21, 2, 16, 14, c.recipePanelOpen ? "✕" : "📖", N10Theme.accent(), mx, my, () -> {
            c.recipePanelOpen = !c.recipePanelOpen;
            N10Config.save();
        }, Component.literal(c.recipePanelOpen ? N10Lang.tr("Rezepte ausblenden") : N10Lang.tr("Rezepte anzeigen")));
    }

    private List<ItemStack> filteredItems() {
        // filteredFor starts null, so the first call always builds the list.
        if (filtered == null || !recipeQuery.equals(filteredFor)) {
            List<ItemStack> out = new ArrayList<>();
            for (ItemStack s : N10Recipes.allItems()) {
                if (matches(s, recipeQuery)) out.add(s);
            }
            filtered = out;
            filteredFor = recipeQuery;
        }
        return filtered;
    }

    /**
     * Shared panel header of all three modes (preview / grid / recipe
     * view): book icon + accent "N10" badge + white title on the rainbow strip.
     */
    private void header(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, int x0, int x1, String title) {
        // The title is translated here; callers pass untranslated text.
        title = N10Lang.tr(title);
        N10Style.rainbow(g, x0 + 2, x1 - 2, 19, 2);
        // Book icon left of the title
        g.item(new ItemStack(net.minecraft.world.item.Items.KNOWLEDGE_BOOK), x0 + 4, 21);
        // drop the "N10" badge if it doesn't fit next to the title
        if (font.width("N10 " + title) <= (x1 - 43) - (x0 + 22)) {
            g.text(font, "N10", x0 + 22, 25, N10Theme.accent(), true);
            g.text(font, " " + title, x0 + 22 + font.width("N10"), 25, N10Style.TEXT, true);
        } else {
            g.text(font, title, x0 + 22, 25, N10Style.TEXT, true);
        }
    }

    private void drawPanel(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, int mx, int my) {
        int x0 = panelX0();
        int x1 = panelX1();
        int y1 = screen.height - 5;

        // Hover preview: a hovered slot item fills the whole panel.
        ItemStack hovered = hoveredSlotItem();
        if (N10Config.INSTANCE.recipeHoverPreview && !hovered.isEmpty()) {
            header(g, font, x0, x1, "Vorschau");
            drawPreview(g, font, hovered, x0, 40, x1, y1, mx, my);
            return;
        }

        if (!viewItem.isEmpty()) {
            header(g, font, x0, x1, "Rezepte");
            drawRecipeView(g, font, x0, 40, x1, y1, mx, my);
            return;
        }

        List<ItemStack> items = filteredItems();

        header(g, font, x0, x1, "Rezepte");
        // Item-count badge, top-right inside the panel edge.
        String count = Integer.toString(items.size());
        // Right-aligned against the panel edge using the count's text width.
        N10Style.chip(g, font, count, x1 - 9 - font.width(count) - 4, 24, N10Style.TEXT_DIM);

        // ── adaptive grid: the columns fill the current panel width,
        //    rows = whatever fits above the footer; the grid is centred.
        int gx0 = x0 + 5;
        int gy0 = 54;
        // For example, a 95px-wide panel gives (95 - 10) / 18 = 4 columns, and the offset below is
        // (85 - 72) / 2 = 6px of centring.
        int cols = Math.max(1, (x1 - x0 - 10) / 18);
        // Leaves 18px for the footer; for example y1 = 235 gives (235 - 18 - 54) / 18 = 9 rows,
        // and at least one row always exists.
        int rows = Math.max(1, (y1 - 18 - gy0) / 18);
        int perPage = cols * rows;
        // Rounding-up division: 100 items at 36 per page gives 3 pages, and an empty list still
        // counts as 1 page.
        int pages = Math.max(1, (items.size() + perPage - 1) / perPage);
        // The next button and scrolling increment without an upper bound; this clamp pulls the
        // page back each frame.
        gridPage = Math.max(0, Math.min(gridPage, pages - 1));
        int offset = (x1 - x0 - 10 - cols * 18) / 2;
        for (int i = 0; i < perPage; i++) {
            int idx = gridPage * perPage + i;
            if (idx >= items.size()) break;
            ItemStack s = items.get(idx);
            int x = gx0 + offset + (i % cols) * 18;
            int y = gy0 + (i / cols) * 18;
            boolean hover = mx >= x && mx < x + 18 && my >= y && my < y + 18;
            N10Style.slot(g, x, y, hover);
            g.item(s, x + 1, y + 1);
            // Left click opens the item's recipes, right click its uses.
            hits.add(new Hit(x, y, x + 18, y + 18, () -> open(s, false), () -> open(s, true), s, null));
        }
        if (items.isEmpty()) {
            g.text(font, N10Lang.tr("Nichts gefunden"), gx0 + 2, gy0 + 4, 0xFFFF7070, true);
        }

        footer(g, font, x0, x1, y1, gridPage, pages, mx, my,
                () -> gridPage = Math.max(0, gridPage - 1), () -> gridPage = gridPage + 1);
    }

    /** Unified page footer (◀ ● dots ▶) shared by the grid and the recipe view. */
    private void footer(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, int x0, int x1, int y1, int page, int pages, int mx, int my, Runnable prev, Runnable next) {
        // The footer row starts 15px above the panel bottom.
        int fy = y1 - 15;
        button(g, font, x0 + 5, fy, 16, 12, "◀", N10Theme.accent(), mx, my, prev, null);
        button(g, font, x1 - 21, fy, 16, 12, "▶", N10Theme.accent(), mx, my, next, null);
        int space = (x1 - x0) - 50;
        // Dots are used for at most 14 pages and only when each 6px dot fits in the width minus
        // 50; a 95px panel gives 45 / 6 = 7, so 8 or more pages switch to "n / total".
        if (pages <= Math.min(14, space / 6)) {
            // Each dot is 4px wide with a 2px gap, and the last dot needs no gap.
            int w = pages * 6 - 2;
            int sx = (x0 + x1 - w) / 2;
            for (int i = 0; i < pages; i++) {
                int col = i == page ? N10Theme.accent() : 0xFF4A4A56;
                N10Style.rounded(g, sx + i * 6, fy + 4, sx + i * 6 + 4, fy + 8, col);
            }
        } else {
            String p = (page + 1) + " / " + pages;
            g.text(font, p, (x0 + x1 - font.width(p)) / 2, fy + 2, N10Style.TEXT_DIM, true);
        }
    }

    /**
     * Hover preview: 2× icon + name + id, the recipe/use counter badges, the
     * item's tooltip lines and the first recipe as a scaled card.
     */
    private void drawPreview(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, ItemStack stack, int x0, int y0, int x1, int y1, int mx, int my) {
        Minecraft mc = Minecraft.getInstance();
        // 2× item icon
        g.pose().pushMatrix();
        // The 16px icon is drawn at 2x, so it covers 32x32 starting 6px in from the panel edge.
        g.pose().translate(x0 + 6, y0 + 2);
        g.pose().scale(2.0F, 2.0F);
        g.item(stack, 0, 0);
        g.pose().popMatrix();

        int tx = x0 + 42;
        int tw = x1 - tx - 5;
        // The name wraps to at least 20px, and at most two lines are shown.
        List<net.minecraft.util.FormattedCharSequence> name = font.split(stack.getHoverName(), Math.max(20, tw));
        int ny = y0 + 4;
        for (int i = 0; i < Math.min(2, name.size()); i++) {
            g.text(font, name.get(i), tx, ny, 0xFFFFFFFF, true);
            ny += 10;
        }
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        while (font.width(id) > tw && id.length() > 4) id = id.substring(0, id.length() - 2);
        g.text(font, id, tx, ny + 1, N10Style.TEXT_DIM, false);

        int y = y0 + 40;
        List<N10Recipes.Entry> recipes = N10Recipes.recipesFor(stack.getItem());
        List<N10Recipes.Entry> uses = N10Recipes.usesOf(stack.getItem());
        int cx = x0 + 6;
        // Each chip call's return value plus 3 advances the x position for the next chip.
        cx += N10Style.chip(g, font, "⚒ " + recipes.size(), cx, y, 0xFFFFCA28) + 3;
        cx += N10Style.chip(g, font, "⇢ " + uses.size(), cx, y, 0xFF29B6F6) + 3;
        if (stack.getCount() > 1) N10Style.chip(g, font, "×" + stack.getCount(), cx, y, N10Style.TEXT_DIM);
        y += 16;

        // Reserve room for one recipe card at the bottom of the panel; the
        // R/U hint pins below it. Whatever is left holds the item's
        // tooltip lines (the first line, the name, is already shown above).
        int recipeSpace = recipes.isEmpty() ? 0 : (cardHeight(recipes.getFirst(), x1 - x0 - 10) + 18);
        int infoBottom = y1 - 18 - recipeSpace;
        List<Component> lines = Screen.getTooltipFromItem(mc, stack);
        // Shown only when the tooltip has more than the name line and more than 20px of room
        // remains.
        if (lines.size() > 1 && infoBottom - y > 20) {
            N10Style.section(g, font, "INFO", x0 + 6, y, x1 - 6, 0xFF29B6F6);
            y += 12;
            // The scissor clips any line that crosses infoBottom.
            g.enableScissor(x0 + 2, y, x1 - 2, infoBottom);
            for (int i = 1; i < lines.size() && y < infoBottom; i++) {
                for (net.minecraft.util.FormattedCharSequence seq : font.split(lines.get(i), x1 - x0 - 14)) {
                    if (y >= infoBottom) break;
                    g.text(font, seq, x0 + 7, y, 0xFFD0D0D8, true);
                    y += 10;
                }
            }
            g.disableScissor();
            y += 4;
        }

        if (!recipes.isEmpty()) {
            // The card goes below the info block or at its reserved spot, whichever is lower.
            int ry = Math.max(y, infoBottom + 2);
            N10Style.section(g, font, "REZEPT", x0 + 6, ry, x1 - 6, 0xFFFFCA28);
            drawCard(g, font, recipes.getFirst(), x0 + 5, ry + 12, x1 - 5, mx, my);
        }

        String hint = (recipes.size() + uses.size()) > 0
                ? N10Lang.tr("R = alle Rezepte · U = Verwendung")
                : N10Lang.tr("Kein Rezept bekannt");
        while (font.width(hint) > (x1 - x0 - 10) && hint.length() > 4) hint = hint.substring(0, hint.length() - 2);
        // The hint is centred and pinned 12px above the panel bottom, whatever the content above.
        g.text(font, hint, (x0 + x1 - font.width(hint)) / 2, y1 - 12, N10Style.TEXT_DIM, false);
    }

    private static void open(ItemStack stack, boolean uses) {
        // Pushes the current item so back returns to it; opening from the grid has nothing to
        // push.
        if (!viewItem.isEmpty()) history.add(viewItem);
        // Stores a single-item copy, so later changes to the clicked stack do not affect the view.
        viewItem = stack.copyWithCount(1);
        viewUses = uses;
        viewPage = 0;
    }

    /** Recipe/use browser: title, tabs, and a paged list of recipe cards. */
    private void drawRecipeView(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, int x0, int y0, int x1, int y1, int mx, int my) {
        // Head: back button, then the item + name.
        button(g, font, x0 + 5, y0, 16, 16, "←", N10Theme.accent(), mx, my, () -> {
            // With an empty history, going back leaves the recipe view and shows the grid.
            viewItem = history.isEmpty() ? ItemStack.EMPTY : history.removeLast();
            viewPage = 0;
        }, Component.literal(N10Lang.tr("Zurück")));
        N10Style.slot(g, x0 + 24, y0 - 1, false);
        g.item(viewItem, x0 + 25, y0);
        // No-op actions; this hit exists for the tooltip and to set hoveredPanelItem for the
        // hotkeys.
        hits.add(new Hit(x0 + 24, y0 - 1, x0 + 42, y0 + 17, () -> {}, () -> {}, viewItem, null));
        String name = viewItem.getHoverName().getString();
        int maxName = x1 - x0 - 52;
        while (font.width(name) > maxName && name.length() > 3) name = name.substring(0, name.length() - 2);
        g.text(font, name, x0 + 46, y0 + 4, 0xFFFFFFFF, true);

        List<N10Recipes.Entry> recipes = N10Recipes.recipesFor(viewItem.getItem());
        List<N10Recipes.Entry> uses = N10Recipes.usesOf(viewItem.getItem());
        // Two tabs with a 2px gap between them fill the panel width less 12px.
        int tw = (x1 - x0 - 12) / 2;
        int ty = y0 + 21;
        // Long labels are used only when each tab is at least 80px, for example a 180px panel
        // gives tabs of 84px.
        boolean wide = tw >= 80;
        // The count is appended before tab translates the label, so the text passed to translation
        // includes the number.
        tab(g, font, x0 + 5, ty, tw, (wide ? "⚒ Herstellen " : "⚒ ") + recipes.size(), !viewUses, 0xFFFFCA28, mx, my, () -> {
            viewUses = false;
            viewPage = 0;
        });
        tab(g, font, x0 + 7 + tw, ty, tw, (wide ? "⇢ Verwendung " : "⇢ ") + uses.size(), viewUses, 0xFF29B6F6, mx, my, () -> {
            viewUses = true;
            viewPage = 0;
        });

        List<N10Recipes.Entry> list = viewUses ? uses : recipes;
        int cy = ty + 19;
        int bottom = y1 - 18;
        if (list.isEmpty()) {
            g.text(font, viewUses ? N10Lang.tr("Wird in keinem Rezept verwendet") : N10Lang.tr("Kein Rezept bekannt"), x0 + 7, cy + 4, 0xFFFF9090, true);
            g.text(font, N10Lang.tr("(z. B. Abbau, Handel oder Truhen)"), x0 + 7, cy + 16, N10Style.TEXT_DIM, true);
            return;
        }
        // Paginate: bin-pack recipe cards into pages by their scaled height.
        int cardW = x1 - x0 - 10;
        // Greedy packing: each page takes cards in order until the next card's bottom would pass
        // the footer line.
        List<Integer> pageStarts = new ArrayList<>();
        for (int idx = 0; idx < list.size();) {
            pageStarts.add(idx);
            int y = cy;
            // A card fits when its bottom is at or above bottom; each placed card adds a 5px gap
            // after it.
            while (idx < list.size() && y + cardHeight(list.get(idx), cardW) <= bottom) {
                y += cardHeight(list.get(idx++), cardW) + 5;
            }
            // Without this skip, idx would not advance and the outer loop would never end.
            if (y == cy) idx++; // one oversized card still gets its own page
        }
        viewPage = Math.max(0, Math.min(viewPage, pageStarts.size() - 1));
        int start = pageStarts.get(viewPage);
        // The last page runs to the end of the list.
        int end = viewPage + 1 < pageStarts.size() ? pageStarts.get(viewPage + 1) : list.size();
        int y = cy;
        for (int i = start; i < end; i++) {
            drawCard(g, font, list.get(i), x0 + 5, y, x1 - 5, mx, my);
            // Same step as the packing loop, so the cards drawn are exactly the ones that page
            // holds.
            y += cardHeight(list.get(i), cardW) + 5;
        }
        footer(g, font, x0, x1, y1, viewPage, pageStarts.size(), mx, my,
                () -> viewPage = Math.max(0, viewPage - 1), () -> viewPage = viewPage + 1);
    }

    private void tab(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, int x, int y, int w, String label, boolean selected, int color, int mx, int my, Runnable action) {
        label = N10Lang.tr(label);
        // Tabs are always 14px high.
        boolean hover = mx >= x && mx < x + w && my >= y && my < y + 14;
        N10Style.rounded(g, x, y, x + w, y + 14, selected ? (color & 0x00FFFFFF) | 0xC0000000 : (hover ? 0xE0303038 : 0xE01C1C24));
        if (selected) g.fill(x + 2, y + 13, x + w - 2, y + 14, color);
        while (font.width(label) > w - 4 && label.length() > 3) label = label.substring(0, label.length() - 2);
        g.text(font, label, x + (w - font.width(label)) / 2 + 1, y + 3, selected ? 0xFFFFFFFF : N10Style.TEXT_DIM, true);
        // Both mouse buttons run the same action.
        hits.add(new Hit(x, y, x + w, y + 14, action, action, ItemStack.EMPTY, null));
    }

    /**
     * Layout heights that match drawCard: crafting rows end at 14 + 54 = 68, furnace at 14 + 32 +
     * 18 = 64, single-row kinds at 32, each plus a small margin.
     */
    private static int naturalHeight(N10Recipes.Entry e) {
        return switch (e.kind()) {
            case "furnace" -> 68;
            case "crafting", "shapeless" -> 72;
            default -> 38;
        };
    }

    /**
     * Widths that match drawCard: the crafting and smithing result ends at 6 + 80 + 18 = 104, the
     * furnace at 70 and the default layout at 68, each plus margin.
     */
    private static int naturalWidth(N10Recipes.Entry e) {
        return switch (e.kind()) {
            case "furnace" -> 74;
            case "stonecutter" -> 72;
            default -> 106;
        };
    }

    /** Uniform scale so the card fits the panel width; cards never grow
     *  beyond their natural size. */
    private static float cardScale(N10Recipes.Entry e, int width) {
        // For example, an 85px card for a 106px crafting layout gives 0.80; any width of 106 or
        // more gives 1.0.
        return Math.min(1.0F, width / (float) naturalWidth(e));
    }

    private static int cardHeight(N10Recipes.Entry e, int width) {
        // Continuing that example: 72 × 0.80 = 57.7, which rounds to 58px.
        return Math.round(naturalHeight(e) * cardScale(e, width));
    }

    /** Maps card-local coordinates to screen space (hit-testing ignores the
     *  pose stack, so items need their scaled position computed). */
    private record Space(int ox, int oy, float s) {
        int sx(float lx) {
            // Rounding matches where the scaled pose places the layout point.
            return ox + Math.round(lx * s);
        }

        int sy(float ly) {
            return oy + Math.round(ly * s);
        }
    }

    private static String kindName(N10Recipes.Entry e) {
        // Unknown kinds are shown by their raw kind string.
        return switch (e.kind()) {
            case "crafting" -> N10Lang.tr("Werkbank");
            case "shapeless" -> N10Lang.tr("Werkbank · formlos");
            case "furnace" -> N10Lang.tr("Ofen");
            case "smithing" -> N10Lang.tr("Schmiedetisch");
            case "stonecutter" -> N10Lang.tr("Steinsäge");
            default -> e.kind();
        };
    }

    private static int kindColor(N10Recipes.Entry e) {
        return switch (e.kind()) {
            case "furnace" -> 0xFFFF9800;
            case "smithing" -> 0xFF90A4AE;
            case "stonecutter" -> 0xFFB0BEC5;
            default -> 0xFFFFCA28;
        };
    }

    /** Slots with several options cycle through them (one item per second). */
    private static ItemStack cycle(List<ItemStack> options) {
        // A slot with no options draws as empty.
        if (options.isEmpty()) return ItemStack.EMPTY;
        // The index advances once per wall-clock second; for example, 3 options at 7 seconds gives
        // index 7 % 3 = 1.
        return options.get((int) ((System.currentTimeMillis() / 1000) % options.size()));
    }

    private void slot(GuiGraphicsExtractor g, Space sp, int lx, int ly, List<ItemStack> options, int mx, int my, boolean result) {
        ItemStack s = cycle(options);
        // Layout corners are converted to screen space for hover and hit testing, while drawing
        // uses layout coordinates under the scaled pose.
        int x0 = sp.sx(lx);
        int y0 = sp.sy(ly);
        int x1 = sp.sx(lx + 18);
        int y1 = sp.sy(ly + 18);
        // Empty slots never show hover.
        boolean hover = !s.isEmpty() && mx >= x0 && mx < x1 && my >= y0 && my < y1;
        N10Style.slot(g, lx, ly, hover);
        if (result) {
            // A 20x20 frame around the 18px result slot.
            g.outline(lx - 1, ly - 1, 20, 20, 0x80FFCA28);
        }
        if (s.isEmpty()) {
            return;
        }
        // The item sits 1px inside the slot backdrop.
        g.item(s, lx + 1, ly + 1);
        g.itemDecorations(Minecraft.getInstance().font, s, lx + 1, ly + 1);
        // Clicking an ingredient or result opens it in the recipe view, which pushes the current
        // item to history.
        hits.add(new Hit(x0, y0, x1, y1, () -> open(s, false), () -> open(s, true), s, null));
    }

    private void drawCard(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font, N10Recipes.Entry e, int x0, int y0, int x1, int mx, int my) {
        float s = cardScale(e, x1 - x0);
        // The layout width is chosen so that, once scaled, the card spans exactly x0..x1; at scale
        // 1 it equals the given width, which may exceed the natural width.
        int w = Math.round((x1 - x0) / s);
        int h = naturalHeight(e);
        Space sp = new Space(x0, y0, s);
        int color = kindColor(e);
        // Everything below is drawn in LAYOUT coordinates (w × h), then scaled
        // uniformly about (x0, y0) — icons included, with recomputed
        // screen positions for the hover tooltips.
        g.pose().pushMatrix();
        g.pose().translate(x0, y0);
        g.pose().scale(s, s);
        N10Style.rounded(g, 0, 0, w, h, 0x70000000);
        N10Style.rounded(g, 0, 0, w, 11, (color & 0x00FFFFFF) | 0x40000000);
        g.fill(0, 1, 2, h - 1, color);
        if (!e.station().isEmpty()) {
            // Station icon at 0.6x in the top-right corner.
            g.pose().pushMatrix();
            // The 16px icon at 0.6x is about 10px, placed 12px from the card's right edge.
            g.pose().translate(w - 12, 1);
            g.pose().scale(0.6F, 0.6F);
            g.item(e.station(), 0, 0);
            g.pose().popMatrix();
        }
        String title = kindName(e) + (e.note().isEmpty() ? "" : " · " + e.note());
        while (font.width(title) > w - 18 && title.length() > 3) title = title.substring(0, title.length() - 2);
        g.text(font, title, 5, 2, 0xFFFFFFFF, false);

        int sx = 6;
        int sy = 14;
        switch (e.kind()) {
            case "crafting", "shapeless" -> {
                // Shaped inputs are stored row by row with width gw; for example, with gw = 2 the
                // slot at row 1, column 1 reads k = 3, and columns at or beyond gw stay empty.
                int gw = Math.max(1, e.gridWidth());
                for (int i = 0; i < 9; i++) {
                    int col = i % 3;
                    int row = i / 3;
                    List<ItemStack> opts = List.of();
                    if (e.kind().equals("shapeless")) {
                        // Shapeless inputs fill the 3x3 grid in order, left to right and top to
                        // bottom.
                        if (i < e.inputs().size()) opts = e.inputs().get(i);
                    } else if (col < gw) {
                        int k = row * gw + col;
                        if (k < e.inputs().size()) opts = e.inputs().get(k);
                    }
                    slot(g, sp, sx + col * 18, sy + row * 18, opts, mx, my, false);
                }
                N10Style.arrow(g, sx + 58, sy + 18, true);
                slot(g, sp, sx + 80, sy + 18, e.results(), mx, my, true);
            }
            case "furnace" -> {
                // The furnace layout reads inputs 0 and 1, so furnace entries must carry two input
                // lists.
                slot(g, sp, sx, sy, e.inputs().get(0), mx, my, false);
                g.text(font, "🔥", sx + 5, sy + 22, 0xFFFF9800, false);
                slot(g, sp, sx, sy + 32, e.inputs().get(1), mx, my, false);
                N10Style.arrow(g, sx + 24, sy + 15, true);
                slot(g, sp, sx + 46, sy + 15, e.results(), mx, my, true);
            }
            case "smithing" -> {
                for (int i = 0; i < 3; i++) {
                    // The smithing layout reads three input lists.
                    slot(g, sp, sx + i * 18, sy, e.inputs().get(i), mx, my, false);
                }
                N10Style.arrow(g, sx + 58, sy, true);
                slot(g, sp, sx + 80, sy, e.results(), mx, my, true);
            }
            default -> {
                // The default layout handles an entry with no inputs by drawing an empty slot.
                slot(g, sp, sx, sy, e.inputs().isEmpty() ? List.of() : e.inputs().get(0), mx, my, false);
                N10Style.arrow(g, sx + 22, sy, true);
                slot(g, sp, sx + 44, sy, e.results(), mx, my, true);
            }
        }
        g.pose().popMatrix();
    }

    // ── Input ────────────────────────────────────────────────────────────────

    private boolean click(MouseButtonEvent event) {
        // Returning true lets the screen handle the click as usual.
        if (!on()) return true;

        // Middle click on a slot = quick-sort its whole region.
        if (event.button() == 2 && N10Config.INSTANCE.middleClickSort && middleSort()) {
            return false;
        }

        for (Hit h : hits) {
            if (h.contains(event.x(), event.y())) {
                // Button 1 (right) runs the right action; left, middle and any other button run
                // the left action.
                if (event.button() == 1) {
                    h.right().run();
                } else {
                    h.left().run();
                }
                return false;
            }
        }

        // Keep clicks inside the panel (except on the search box);
        // never leak background slot clicks through it.
        if (panelVisible() && event.x() >= panelX0() && event.y() >= 18 && !isOn(recipeSearch, event)) {
            return false;
        }
        // Unfocus the boxes on any other click.
        if (search != null && !isOn(search, event)) {
            search.setFocused(false);
        }
        if (recipeSearch != null && !isOn(recipeSearch, event)) {
            recipeSearch.setFocused(false);
        }
        // The click is passed on, so the box under the mouse can take focus.
        return true;
    }

    /** Sortiert den Slot-Bereich unter der Maus (Kiste oder Inventar). */
    private boolean middleSort() {
        Minecraft mc = Minecraft.getInstance();
        Slot slot = acc.n10$hovered();
        // Without a player or a hovered slot, nothing is sorted.
        if (mc.player == null || slot == null) return false;
        AbstractContainerMenu menu = screen.getMenu();
        Inventory inv = mc.player.getInventory();
        List<Integer> chest = N10Sort.containerSlots(menu, inv);
        List<Integer> player = N10Sort.playerSlots(menu, inv);
        // The menu index of the slot is the value the region lists are checked against.
        int index = menu.slots.indexOf(slot);
        // Container-side sorting happens only for storage menus; other menus fall through to the
        // player check.
        if (chest.contains(index) && isStorage(menu)) {
            N10Sort.sort(chest);
            return true;
        }
        if (player.contains(index)) {
            N10Sort.sort(player);
            return true;
        }
        return false;
    }

    private static boolean isStorage(AbstractContainerMenu menu) {
        return menu instanceof net.minecraft.world.inventory.ChestMenu
                || menu instanceof net.minecraft.world.inventory.ShulkerBoxMenu
                || menu instanceof net.minecraft.world.inventory.HopperMenu
                || menu instanceof net.minecraft.world.inventory.DispenserMenu;
    }

    private static boolean isOn(EditBox box, MouseButtonEvent event) {
        // A hidden box never counts as clicked.
        return box != null && box.visible && box.isMouseOver(event.x(), event.y());
    }

    private boolean scroll(double mx, double my, double vertical) {
        if (panelVisible() && mx >= panelX0()) {
            // Wheel up (positive) moves back one page, wheel down moves forward.
            int step = vertical > 0 ? -1 : 1;
            if (viewItem.isEmpty()) {
                // Only the lower bound is applied here; the draw methods clamp the upper end on
                // the next frame.
                gridPage = Math.max(0, gridPage + step);
            } else {
                viewPage = Math.max(0, viewPage + step);
            }
            // Scrolling over the panel is consumed, so the screen behind does not scroll.
            return false;
        }
        return true;
    }

    private boolean key(KeyEvent event) {
        if (!on()) return true;
        // A focused box swallows every key itself (Esc / Enter unfocus it).
        for (EditBox box : new EditBox[]{search, recipeSearch}) {
            if (box != null && box.visible && box.isFocused()) {
                // Escape and Enter only remove focus, so Escape does not close the screen while a
                // box is focused.
                if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_ENTER) {
                    box.setFocused(false);
                } else {
                    // All other keys go to the box, and the screen never sees them.
                    box.keyPressed(event);
                }
                return false;
            }
        }
        // Recipe / use hotkeys open the hovered item in the panel.
        boolean recipe = N10Custom.recipeKey().matches(event);
        boolean uses = N10Custom.usesKey().matches(event);
        if (recipe || uses) {
            // An item hovered in the panel wins over the hovered inventory slot.
            ItemStack target = hoveredPanelItem.isEmpty() ? hoveredSlotItem() : hoveredPanelItem;
            if (!target.isEmpty() && N10Config.INSTANCE.recipePanel) {
                // Opens the panel by setting the flag in memory; the config is not saved here.
                N10Config.INSTANCE.recipePanelOpen = true;
                open(target, uses);
                return false;
            }
        }
        // Backspace steps back through the recipe view history.
        if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !viewItem.isEmpty() && panelVisible()) {
            // Only reached when no box is focused, because a focused box takes Backspace first.
            viewItem = history.isEmpty() ? ItemStack.EMPTY : history.removeLast();
            return false;
        }
        return true;
    }

}
