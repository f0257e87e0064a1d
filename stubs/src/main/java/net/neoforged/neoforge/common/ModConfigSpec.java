// Stand-in for NeoForge 21.1: a config spec on night-config TOML; values in define order, checked on load.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public List<ConfigValue<?>> getValues() { return values; }

    /** Reads the file (or writes it with the defaults); invalid or missing values go back to the default. */
    public void load(Path file) {
        // NeoForge has no public load by path; its loader opens and corrects config files. Here a
        // missing file, or any missing or invalid entry, makes the whole file be rewritten, with
        // defaults in place of the bad entries.
        CommentedConfig read = Files.exists(file)
                ? TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR) : null;
        boolean fixed = read == null;
        CommentedConfig c = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            Object raw = read == null ? null : read.get(v.path);
            if (raw == null || v.read.apply(raw) == null) {
                raw = v.raw(v.def);
                fixed = true;
            }
            c.set(v.path, raw);
            c.setComment(v.path, v.comment);
        }
        this.config = c;
        this.file = file;
        if (fixed) save();
    }

    void save() { TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE); }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /** The comment of the next define, one line each. */
        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public BooleanValue define(String path, boolean def) { return add(new BooleanValue(path, def)); }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E def) { return add(new EnumValue<>(path, def)); }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            return add(new DoubleValue(path, def, min, max));
        }

        public IntValue defineInRange(String path, int def, int min, int max) { return add(new IntValue(path, def, min, max)); }

        private <V extends ConfigValue<?>> V add(V v) {
            v.comment = comment;
            comment = null;
            values.add(v);
            return v;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    /** One entry; read turns a file value into T, or null when it is invalid. */
    public static class ConfigValue<T> {
        private final String path;
        private final T def;
        private final Function<Object, T> read;
        String comment;
        ModConfigSpec spec;

        ConfigValue(String path, T def, Function<Object, T> read) {
            this.path = path;
            this.def = def;
            this.read = read;
        }

        public String getPath() { return path; }

        private CommentedConfig config() {
            if (spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return spec.config;
        }

        /**
         * Each call parses the stored value again, while NeoForge's get returns a cached value.
         */
        public T get() { return read.apply(config().get(path)); }

        /** Changes the value in memory; save() writes the file. */
        public void set(T value) { config().set(path, raw(value)); }

        public void save() {
            config();
            spec.save();
        }

        Object raw(Object value) { return value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) { super(path, def, o -> o instanceof Boolean b ? b : null); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, int min, int max) {
            super(path, def, o -> (o instanceof Integer || o instanceof Long)
                    && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max ? ((Number) o).intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double def, double min, double max) {
            super(path, def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                    ? n.doubleValue() : null);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, E def) {
            super(path, def, o -> {
                for (E e : def.getDeclaringClass().getEnumConstants()) if (e.name().equals(o)) return e;
                return null;
            });
        }

        /** Enums are kept in the file by name. */
        @Override
        Object raw(Object value) { return ((Enum<?>) value).name(); }
    }
}
