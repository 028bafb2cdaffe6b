package de.n10.custom;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;

/**
 * Kleine Übersetzungshilfe für Anzeigetexte.
 * Texte bleiben auf Deutsch als Lookup-Schlüssel. Wenn die Sprache auf Englisch
 * steht, wird der String über die Wortliste übersetzt – gesamt, sonst jeder Abschnitt zwischen
 * Trennzeichen bzw. jedes darin erkannte Wort einzeln.
 * pick() liefert je nach Sprache einen festen Text; tr() nutzt das Wörterbuch.
 */
public final class N10Lang {

    /** Namen der Sprachoptionen (Index = N10Config.language). */
    public static final String[] LANGUAGES = {"Wie das Spiel", "Deutsch", "English"};

    /** Trennzeichen, an denen der Text zerlegt wird: ": ‹ › · | ( ) [ ] → / = ," oder " - " bzw. 2+ Leerzeichen. */
    private static final Pattern SPLIT = Pattern.compile("\\s*[:\u2039\u203A\u00B7|()\\[\\]\u2192/=,]\\s*|\\s+-\\s+|\\s{2,}");
    private static final Pattern WORD = Pattern.compile("[\\p{L}][\\p{L}\\-]*");
    private static Map<String, String> en;
    private static final Map<String, String> cache = new ConcurrentHashMap<>();

    private N10Lang() {}

    /** Ist die aktuell angezeigte Sprache englisch? Bei "Wie das Spiel" entscheidet die Spielsprache. */
    public static boolean english() {
        int l = N10Config.INSTANCE.language;
        if (l == 1) return false;
        if (l == 2) return true;
        var mc = Minecraft.getInstance();
        if (mc == null || mc.getLanguageManager() == null) return false;
        // Any game language code not starting with "de" counts as English.
        return !mc.getLanguageManager().getSelected().startsWith("de");
    }

    /** Übersetzt einen (deutschen) Anzeigetext; bei Deutsch unverändert. */
    public static String tr(String de) {
        if (de == null || de.isEmpty() || !english()) return de;
        // Results are cached per German text until changed() is called. The cache is only
        // consulted in English mode, so German mode never reads stale entries.
        return cache.computeIfAbsent(de, N10Lang::translate);
    }

    /** Schneller Festtext je nach Sprache. */
    public static String pick(String de, String enText) { return english() ? enText : de; }

    private static Map<String, String> map() {
        // The map is assigned only after it is fully filled. A missing or unreadable file leaves
        // it empty, so every text falls back to its German key, and loading is not retried.
        if (en == null) {
            Map<String, String> m = new HashMap<>();
            try (InputStream in = N10Lang.class.getResourceAsStream("/assets/n10custom/n10_en.json")) {
                if (in != null) {
                    Map<String, String> r = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() {}.getType());
                    if (r != null) m.putAll(r);
                }
            } catch (Exception e) {
                N10Custom.LOGGER.warn("Could not read English texts", e);
            }
            en = m;
        }
        return en;
    }

    private static String translate(String de) {
        Map<String, String> m = map();
        String whole = m.get(de);
        if (whole != null) return whole;
        String trimmed = de.strip();
        // Surrounding whitespace is kept. Only the trimmed core is swapped, so " X " becomes " Y "
        // when the file maps X to Y.
        if (!trimmed.equals(de) && m.containsKey(trimmed)) return de.replace(trimmed, m.get(trimmed));
        // Sonst jeden Trennzeichen-Abschnitt einzeln übersetzen (z.B. "a : b", "a, b", "a (b)", "a→b", "a/b").
        StringBuilder out = new StringBuilder();
        Matcher sep = SPLIT.matcher(de);
        int last = 0;
        while (sep.find()) {
            // Separators are copied verbatim and only the pieces between them are translated. For
            // example, "a : b" becomes part("a") + " : " + part("b").
            out.append(part(m, de.substring(last, sep.start()))).append(sep.group());
            last = sep.end();
        }
        out.append(part(m, de.substring(last)));
        return out.toString();
    }

    /** Übersetzt einen einzelnen Abschnitt: ganzer Abschnitt → sonst jedes erkannte Wort einzeln. */
    private static String part(Map<String, String> m, String p) {
        if (p.isEmpty()) return p;
        String direct = m.get(p);
        if (direct != null) return direct;
        // A word starts with a letter and may contain hyphens, so "x-y" is looked up as one word.
        // Digits and symbols between words pass through unchanged.
        Matcher w = WORD.matcher(p);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (w.find()) {
            out.append(p, last, w.start());
            String word = w.group();
            // Words missing from the map stay German.
            out.append(m.getOrDefault(word, word));
            last = w.end();
        }
        out.append(p.substring(last));
        return out.toString();
    }

    /** Nach Sprachwechsel aufrufen (Cache leeren). */
    public static void changed() { cache.clear(); }
}
