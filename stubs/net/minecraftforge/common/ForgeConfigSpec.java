// Stand-in for Forge's config specs: builds the value list, loads it from a TOML file and writes defaults back.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /**
     * Reads the file (if there is one); a missing, mistyped or out-of-range value takes its default,
     * and the file is written back whenever it was absent or corrected, as Forge does.
     */
    public void load(Path file) throws IOException {
        // Forge's spec has no such method; Forge's own config loading reads the file and hands the
        // spec the parsed config, while here the host calls this directly.
        boolean exists = Files.exists(file);
        CommentedConfig config = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        if (exists) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config = new TomlParser().parse(reader);
            }
        }
        boolean changed = !exists;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            Object accepted = raw == null ? null : value.accept.apply(raw);
            if (accepted == null) {
                accepted = value.defaultValue;
                config.set(value.path, accepted);
                changed = true;
            }
            if (value.comment != null) config.setComment(value.path, value.comment);
            value.current = accepted;
        }
        if (changed) {
            Files.createDirectories(file.getParent());
            new TomlWriter().write(config, file, WritingMode.REPLACE);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, Object> accept;
        private Object current;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, Object> accept) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.accept = accept;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (current == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) current;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean ? raw : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, raw -> raw instanceof Integer i && i >= min && i <= max ? i : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            sections.add(section);
            return this;
        }

        public Builder pop() {
            sections.remove(sections.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, takeComment(null)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, takeComment("Range: " + min + " ~ " + max), min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, takeComment("Range: " + min + " ~ " + max), min, max));
        }

        public ForgeConfigSpec build() {
            if (!sections.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + sections);
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(sections);
            path.add(name);
            return path;
        }

        private String takeComment(String range) {
            String text = comment == null ? range : range == null ? comment : comment + "\n" + range;
            comment = null;
            return text;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}
