// Stand-in for Minecraft 1.21.1: chat text, resolved against the client language when shown.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the client shows it, without styles. */
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(null, key, fallback, args);
    }
}
