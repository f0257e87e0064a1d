// Stand-in for Minecraft 1.21.1: a loot table read from JSON: pools of weighted item entries with counts.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final JsonObject json;

    public LootTable(JsonObject json) { this.json = json; }

    /**
     * Only pools, rolls, weights, item names and set_count are read, whereas Minecraft also
     * applies conditions, bonus rolls and other functions.
     */
    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            for (int roll = number(pool.get("rolls"), random); roll > 0; roll--) {
                JsonObject entry = pick(pool.getAsJsonArray("entries").asList(), random);
                Item item = entry.has("name") ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())) : null;
                if (item == null) continue;
                int count = 1;
                if (entry.has("functions")) {
                    for (JsonElement f : entry.getAsJsonArray("functions")) {
                        if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count"))
                            count = number(f.getAsJsonObject().get("count"), random);
                    }
                }
                out.add(new ItemStack(item, count));
            }
        }
        return out;
    }

    private static JsonObject pick(List<JsonElement> entries, RandomSource random) {
        int total = 0;
        for (JsonElement e : entries) total += weight(e);
        int r = random.nextInt(total);
        for (JsonElement e : entries) {
            r -= weight(e);
            if (r < 0) return e.getAsJsonObject();
        }
        throw new IllegalStateException();
    }

    private static int weight(JsonElement e) {
        return e.getAsJsonObject().has("weight") ? e.getAsJsonObject().get("weight").getAsInt() : 1;
    }

    /** A constant, or a uniform range {"min", "max"}. */
    private static int number(JsonElement n, RandomSource random) {
        if (n.isJsonPrimitive()) return n.getAsInt();
        JsonObject o = n.getAsJsonObject();
        if (o.has("value")) return o.get("value").getAsInt();
        float min = o.get("min").getAsFloat(), max = o.get("max").getAsFloat();
        // Rounding a float draw makes min and max half as likely as the middle values, whereas
        // Minecraft picks each whole number evenly.
        return Math.round(min + random.nextFloat() * (max - min));
    }
}
