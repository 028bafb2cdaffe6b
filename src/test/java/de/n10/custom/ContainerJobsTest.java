package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One job test per numbered job of issue 11 (containers and inventory), each a single client start. */
class ContainerJobsTest {
    @TempDir Path game;

    /** These tests read the German texts: game language German (with en_us the N10 texts are English). */
    @BeforeEach
    void german() throws Exception { Files.writeString(game.resolve("options.txt"), "lang:de_de\n"); }

    /**
     * Creates the config folder if needed and replaces any earlier n10custom.json.
     */
    private void config(String json) throws Exception {
        Files.writeString(Files.createDirectories(game.resolve("config")).resolve("n10custom.json"), json);
    }

    /** Job 1: the search box frames the matches (player slots count too) and shows the hit count. */
    @Test
    void searchFramesMatchingSlotsAndCountsHits() throws Exception {
        // Stone lies in chest slot 0 and in the player's inventory, so typing ston matches two
        // stacks, hence 2 Treffer.
        String out = StandIn.run(game, "tick", "give stone 3", "open chest", "put 0 stone 5", "put 3 diamond 2",
                "frame", "click 150 25", "type ston", "frame");
        assertTrue(out.contains("\"ston\"") && out.contains("\"2 Treffer\""), out);
    }

    /** Job 2: middle click, the dock's sort, deposit and move-all buttons; real clicks, a few a tick; the locked slot stays. */
    @Test
    void dockSortsMovesAndDepositsWithRealClicks() throws Exception {
        config("{\"sortIncludeHotbar\": true, \"lockedSlots\": [0]}");
        // The tick 5 after each button lets its queued slot clicks finish before the dump.
        String out = StandIn.run(game, "tick", "give cobblestone 10", "give diamond 3 12", "give stone 20 20", "give apple 1 5",
                "open chest", "put 0 diamond 5", "put 3 stone 2", "put 8 diamond 7", "frame",
                "move 180 60", "click 180 60 middle", "tick 5", "inventory",
                "click 318 127", "tick 5", "inventory",
                "click 318 160", "tick 5", "inventory",
                "click 318 77", "tick 5", "inventory");
        // Each of the four dumps opens with the locked cobblestone line, so a correct run splits
        // into five parts; a moved cobblestone would change the count.
        String[] runs = out.split("\\[inventory] 0: 10 minecraft:cobblestone\n");
        assertTrue(runs.length == 5, out);
        // The middle click sorted the chest: 5 + 7 diamonds merged into 12, with the stone first.
        assertTrue(runs[1].startsWith("[inventory] 5: 1 minecraft:apple\n[inventory] 12: 3 minecraft:diamond\n[inventory] 20: 20 minecraft:stone\n"
                + "[container] 0: 2 minecraft:stone\n[container] 1: 12 minecraft:diamond\n"), runs[1]);
        // The sort button packed the player's stacks into slots 9 to 11, the hotbar apple
        // included, and left locked slot 0 alone.
        assertTrue(runs[2].startsWith("[inventory] 9: 20 minecraft:stone\n[inventory] 10: 3 minecraft:diamond\n[inventory] 11: 1 minecraft:apple\n"), runs[2]);
        // Deposit moved only kinds the chest already held: stone 2 + 20 = 22, diamond 12 + 3 = 15,
        // while the apple stays.
        assertTrue(runs[3].startsWith("[inventory] 11: 1 minecraft:apple\n[container] 0: 22 minecraft:stone\n[container] 1: 15 minecraft:diamond\n"), runs[3]);
        // Move-all emptied the chest: no container line comes before the screen line.
        assertTrue(runs[4].startsWith("[inventory] 7: 15 minecraft:diamond\n[inventory] 8: 22 minecraft:stone\n[inventory] 11: 1 minecraft:apple\n[screen]"), runs[4]);
    }

    /** Job 6: K locks the hovered player slot (saved); clicks and number-key swaps into it are refused; padlocks; Q keeps it. */
    @Test
    void lockedSlotRefusesClicksSwapsAndDrops() throws Exception {
        // The lock made with K must refuse the following click and the 1-key swap from the chest
        // slot at 135,55, and Q after ESC must drop nothing.
        String out = StandIn.run(game, "tick", "give cobblestone 10", "open chest", "put 0 stone 4", "frame",
                "move 135 190", "key K", "click 135 190", "move 135 55", "key 1", "inventory", "frame",
                "key ESCAPE", "key Q", "tick", "inventory", "frame");
        assertTrue(out.contains("[inventory] 0: 10 minecraft:cobblestone\n[container] 0: 4 minecraft:stone\n"), out);
        // Only the cobblestone line sits before the next frame's text, so Q dropped nothing.
        assertTrue(out.contains("[inventory] 0: 10 minecraft:cobblestone\n[text]"), out);
        // Whitespace is stripped so the file's indentation does not matter.
        assertTrue(Files.readString(game.resolve("config/n10custom.json")).replaceAll("\\s", "").contains("\"lockedSlots\":[0]"));
    }

    /** Job 3: "+ Neu" opens the dialog, the button is saved, edited (right click), run (closes the chest), deleted; an empty command is refused. */
    @Test
    void commandButtonsAreMadeRunEditedAndDeleted() throws Exception {
        // The button at 80,49 is made with name Heim and command home, edited by right click with
        // four BACKSPACEs turning home into spawn, run, edited again and deleted, and then + Neu
        // is tried with an empty command.
        String out = StandIn.run(game, "tick", "open chest", "frame", "click 80 49", "type Heim", "click 150 130", "type home", "key ENTER", "frame",
                "click 80 49 right", "click 150 130", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type spawn",
                "click 300 170", "frame", "click 80 49", "open chest", "frame", "click 80 49 right", "click 110 170",
                "frame", "click 80 49", "click 300 170", "frame");
        assertTrue(out.contains("[screen] N10CommandScreen \"Befehls-Button\"") && out.contains("[text] 70 47 \"Heim\""), out);
        // The chest closes before the edited command is sent.
        assertTrue(out.contains("[screen] none\n[server] /spawn\n"), out);
        // After deletion the list is empty, so the refused empty command was not saved either.
        assertTrue(Files.readString(game.resolve("config/n10custom.json")).contains("\"commandList\": []"), out);
    }

    /** Job 4: the grid, R/U on a grid item and on a card slot, history back, the card kinds, pages and the panel toggle. */
    @Test
    void recipePanelShowsRecipesUsesAndCards() throws Exception {
        String out = StandIn.run(game, "tick", "open furnace", "put 2 netherite_pickaxe", "frame", "move 345 60", "frame", "key R", "frame",
                "move 345 100", "frame", "key U", "frame", "key BACKSPACE", "click 395 68", "frame", "move 245 76", "frame", "key R",
                "move 0 0", "frame", "click 338 45", "frame", "click 413 8", "frame");
        // The panel title at 349,25 is drawn once per frame while the panel is open; ten frames,
        // the last with the panel closed, give nine titles and ten parts.
        String[] frames = out.split("\\[text] 349 25 ");
        assertTrue(frames.length == 10, out);
        // Part k is the k-th frame; part 3 follows R on the grid item at 345,60.
        assertTrue(frames[3].contains("\"Stone\"") && frames[3].contains("\"Ofen · 10.0\""), frames[3]);
        assertTrue(frames[5].contains("\"Cobbles\"") && frames[5].contains("\"Werkbank\""), frames[5]);
        assertTrue(frames[6].contains("\"⇢ 2\"") && frames[6].contains("\"Steinsäge\"\n[text] 337 125 \"Steinsäge\""), frames[6]);
        assertTrue(frames[7].startsWith("\"Vorschau\"") && frames[8].contains("\"Schmiedetisch\""), frames[7]);
        // Part 9 runs on into the last frame, where only the 📖 toggle at 412,6 remains.
        assertTrue(frames[9].contains("\"Stone\"") && frames[9].contains("[text] 412 6 \"📖\""), frames[9]);
        assertTrue(Files.readString(game.resolve("config/n10custom.json")).contains("\"recipePanelOpen\": false"), out);
    }

    /** Job 5: the "=" button opens the calculator; typing and Enter, ESC closes only the dock, the expression is kept, keys C/1/2/=, an error. */
    @Test
    void calculatorDockComputesAppliesAndKeepsItsExpression() throws Exception {
        // 64*27 gives 1728; the first ESC closes only the dock, the second the chest; the reopened
        // dock keeps 1728, +( leaves it without a number, and the four keypad clicks are C, 1, 2
        // and =.
        String out = StandIn.run(game, "tick", "open chest", "frame", "click 405 40", "frame", "type 64*27", "frame", "key ENTER", "frame",
                "key ESCAPE", "screen", "key ESCAPE", "open chest", "frame", "click 405 40", "frame", "type +(", "frame",
                "click 380 172", "click 350 130", "click 365 130", "click 400 172", "frame");
        assertTrue(out.contains("\"= 1728\"\n") && out.contains("[text] 336 39 \"1728\""), out);
        assertTrue(out.contains("[screen] ContainerScreen \"Chest\"\n[screen] none"), out);
        assertTrue(out.contains("\"Zahl erwartet\"\n") && out.contains("\"1728+(\""), out);
        assertTrue(out.contains("[text] 336 39 \"12\""), out);
    }

    /** Job 7: used-up and broken hotbar stacks are refilled (smallest stack, same tool group), the offhand too, the totem never; the key toggles it. */
    @Test
    void refillSwapsInTheNextStackAfterUseOrDrop() throws Exception {
        // Rebinds the refill toggle to J, repeating the German line.
        Files.writeString(game.resolve("options.txt"), "lang:de_de\nkey_key.n10custom.refill:key.keyboard.j\n");
        // The bread in slot 0 is eaten, the iron pickaxe at 249 damage breaks on one use, the
        // totem is dropped with Q and the offhand emptied, then J turns refill off.
        String out = StandIn.run(game, "tick", "give bread 1 0", "give bread 5 20", "give bread 3 21", "give iron_pickaxe 1 1", "wear 1 249",
                "give diamond_pickaxe 1 22", "give totem_of_undying 1 2", "give totem_of_undying 1 23", "give apple 1 40", "give apple 4 24",
                "tick", "use", "key 2", "tick", "use", "key 3", "tick", "key Q", "tick", "give air 1 40", "tick 2", "inventory", "key J", "tick");
        // Slot 0 took the smaller 3-bread stack, slot 1 the diamond pickaxe of the same tool
        // group, the offhand the 4 apples; slot 2 stays empty because totems are never refilled.
        assertTrue(out.contains("[inventory] 0: 3 minecraft:bread\n[inventory] 1: 1 minecraft:diamond_pickaxe\n[inventory] 20: 5 minecraft:bread\n"
                + "[inventory] 23: 1 minecraft:totem_of_undying\n[inventory] 40: 4 minecraft:apple\n[overlay] Auto-Nachfüllen: Aus"), out);
    }

    /** Job 8: a tool falling into a warning level alarms once; the "!" and the rarity tint over container and N10 hotbar slots. */
    @Test
    void wornToolWarnsOnceAndSlotsShowWarningAndRarity() throws Exception {
        config("{\"warnBlink\": false, \"hotbarStyle\": 2}");
        // 245 of 250 damage leaves 5 uses; the three ticks give a repeated alarm room to show,
        // which must not happen.
        String out = StandIn.run(game, "tick", "give golden_apple 1 0", "give iron_pickaxe 1 1", "wear 1 245", "tick 3", "frame",
                "open chest", "frame w.png");
        // Two parts mean the sound and warning overlay appear together exactly once.
        assertTrue(out.split("\\[sound] minecraft:block.note_block.pling\n\\[overlay] ⚠ Iron Pickaxe ist fast kaputt!").length == 2, out);
        assertTrue(out.contains("[text] 157 220 \"!\"") && out.contains("[text] 163 178 \"!\""), out);
        int rgb = javax.imageio.ImageIO.read(game.resolve("w.png").toFile()).getRGB(266, 370) & 0xFFFFFF;
        // Alpha is masked off; the pixel must be cyan-like, red under 0x90 with green and blue
        // over 0xC0.
        assertTrue((rgb >> 16) < 0x90 && (rgb & 0xFF) > 0xC0 && (rgb >> 8 & 0xFF) > 0xC0, Integer.toHexString(rgb));
    }

    /** Job 10: the effects beside the inventory are hidden while the recipe panel is open; the vanilla recipe book stays closed when off. */
    @Test
    void inventoryEffectsGiveWayToThePanelAndTheBookStaysClosed() throws Exception {
        config("{\"commandButtons\": false, \"recipeBook\": false}");
        String out = StandIn.run(game, "tick", "effect speed 30", "open inventory", "frame", "click 413 8", "frame", "click 239 68", "frame");
        // The Crafting label is drawn once per frame: three frames, four parts.
        String[] frames = out.split("\\[text] 133 43 \"Crafting\"");
        assertTrue(frames.length == 4 && !frames[1].contains("[text] 331 43 \"Speed\""), out);
        // After the toggle at 413,8 closes the panel Speed returns, and the click at 239,68 opens
        // no recipe book.
        assertTrue(frames[2].contains("[text] 331 43 \"Speed\"") && !out.contains("Recipe Book"), out);
    }

    /** Job 9: the wheel over a filled slot passes in a vanilla menu and is swallowed under a server's own title; a tall tooltip starts at its top and scrolls. */
    @Test
    void wheelIsHeldInServerMenusAndTallTooltipsScroll() throws Exception {
        // Thirty lore lines make the sword's tooltip taller than the screen.
        String out = StandIn.run(game, "tick", "give diamond_sword 1 0", "lore 0 " + String.join("|", java.util.Collections.nCopies(30, "Zeile")),
                "give stone 1 1", "open chest", "move 158 185", "scroll 158 185 -1", "screen",
                "open chest Händler", "move 158 185", "scroll 158 185 -1", "screen", "move 140 185", "frame", "scroll 140 185 -1", "frame");
        assertTrue(out.contains("[screen] ContainerScreen \"Chest\"\n[screen] ContainerScreen \"Chest\"\n"), out);
        // Under the title Händler the same scroll is swallowed and the screen stays.
        assertTrue(out.contains("[screen] ContainerScreen \"Händler\"\n[scroll] swallowed\n[screen] ContainerScreen \"Händler\"\n"), out);
        // One wheel step moves the tooltip title from y 4, the top, to y -20.
        assertTrue(out.contains("[text] 152 4 \"Diamond Sword\"") && out.contains("[text] 152 -20 \"Diamond Sword\""), out);
    }
}
