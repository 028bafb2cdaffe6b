/*
 * Checks N10Lang.tr with English chosen in the config: whole known texts, texts split at
 * separators such as " (" and ":  ‹ ", and single words, with unknown words left as they are. With
 * German chosen the input comes back unchanged. The second test reaches the private static cache
 * by reflection and checks that changed() empties it; defaults() resets both the config and the
 * cache so a language set in one test doesn't carry over.
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** N10Lang.tr: whole texts, pieces between separators, single words; German stays; changed() empties the cache. */
class N10LangRulesTest {
    @AfterEach
    void defaults() {
        N10Config.INSTANCE = new N10Config();
        N10Lang.changed();
    }

    @Test
    void englishTranslatesWholeTextsThenPiecesThenWordsAndGermanStays() {
        N10Config.INSTANCE.language = 2;
        // Language 2 gives English, as the expected texts show.
        assertEquals("Move displays", N10Lang.tr("Anzeigen verschieben"));
        assertEquals(" (off)", N10Lang.tr(" (aus)"));
        assertEquals("Language:  ‹ Like the game ›", N10Lang.tr("Sprache:  ‹ Wie das Spiel ›"));
        assertEquals("Tool: Pickaxe ✔", N10Lang.tr("Werkzeug: Spitzhacke ✔"));
        // "Blöcke" is translated and "Unbekannt" stays, so unknown words pass through unchanged.
        assertEquals("12 blocks Unbekannt", N10Lang.tr("12 Blöcke Unbekannt"));
        // Language 1 gives German, so the text comes back as it went in.
        N10Config.INSTANCE.language = 1;
        assertEquals("Werkzeug: Spitzhacke ✔", N10Lang.tr("Werkzeug: Spitzhacke ✔"));
    }

    @Test
    void changedEmptiesTheCache() throws Exception {
        N10Config.INSTANCE.language = 2;
        Field f = N10Lang.class.getDeclaredField("cache");
        f.setAccessible(true);
        Map<?, ?> cache = (Map<?, ?>) f.get(null);
        // One translation fills the cache, so the isEmpty check after changed() has something to
        // clear.
        N10Lang.tr("Karte");
        assertFalse(cache.isEmpty());
        N10Lang.changed();
        assertTrue(cache.isEmpty());
    }
}
