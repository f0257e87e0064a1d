// Stand-in for Minecraft 1.21.1: a literal or translatable text; styles are not kept or shown.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text, key, fallback;
    private final Object[] args;

    MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /**
     * Formats are dropped here; Minecraft keeps them in the style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) { return this; }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (key == null) {
            out.append(text);
        } else {
            // Fills %s in order with the arguments, as the client formats a translation.
            String pattern = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
            int next = 0;
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                // Only %s and %% are read here; Minecraft also takes %1$s-style indexes.
                if (c == '%' && i + 1 < pattern.length() && pattern.charAt(i + 1) == 's') {
                    Object a = next < args.length ? args[next++] : "";
                    out.append(a instanceof Component comp ? comp.getString() : String.valueOf(a));
                    i++;
                } else if (c == '%' && i + 1 < pattern.length() && pattern.charAt(i + 1) == '%') {
                    out.append('%');
                    i++;
                } else {
                    out.append(c);
                }
            }
        }
        return out.toString();
    }

    @Override
    public String toString() { return getString(); }
}
