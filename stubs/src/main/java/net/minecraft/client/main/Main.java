// Stand-in for Minecraft 1.21.1 / NeoForge 21.1: the loader's and the game's start, and the console that drives it.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Main {
    private static final String NAME = "Dev";
    private static Main current;
    private final List<String> shown = new ArrayList<>();
    private final boolean echo;
    private final Map<ResourceKey<CreativeModeTab>, List<Item>> tabs = new LinkedHashMap<>();
    private Path root;
    private ModContainer container;
    private IEventBus gameBus;
    private MinecraftServer server;

    private Main(boolean echo) { this.echo = echo; }

    /**
     * Unlike the game's entry point, which opens a client window, this reads console lines from
     * standard input until end of input or a line "quit". Only --gameDir and --lang are read, as
     * flag-value pairs, so a trailing lone flag is ignored.
     */
    public static void main(String[] args) throws IOException {
        String dir = "run", lang = "en_us";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) dir = args[i + 1];
            if (args[i].equals("--lang")) lang = args[i + 1];
        }
        Main game = start(Path.of(dir), lang, true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) game.run(line);
    }

    /** What the player is shown: printed at once, and kept for the caller. */
    public static void show(String line) {
        current.shown.add(line);
        if (current.echo) System.out.println(line);
    }

    public List<String> shown() { return shown; }
    public MinecraftServer server() { return server; }
    public ServerPlayer player() { return server.players.get(0); }

    /** Loads the mod, starts the integrated server and logs the player in. */
    public static Main start(Path gameDir, String lang, boolean echo) throws IOException {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Main game = new Main(echo);
        current = game;
        game.load(gameDir, lang);
        game.startServer();
        return game;
    }

    private void load(Path gameDir, String lang) throws IOException {
        URL toml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Config mod;
        try (Reader r = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            mod = new TomlParser().parse(r).<List<Config>>get("mods").get(0);
        }
        String modId = mod.get("modId");
        root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(URI.create(toml.toString().split("!")[0] + "!/"), Map.of()).getPath("/")
                : Path.of(URI.create(toml.toString())).getParent().getParent();
        FMLEnvironment.dist = Dist.CLIENT;
        Language.load(lang, List.of(modId));
        EntityRenderers.clear();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        gameBus = BusBuilder.builder().classChecker(c -> {
            if (IModBusEvent.class.isAssignableFrom(c)) throw new IllegalArgumentException(c + " belongs on the mod bus");
        }).build();
        container = new ModContainer(modId, mod.get("version"));

        // The mod's classes: the @Mod class is constructed, then the subscribers are registered on their bus.
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(f).toString().replace('/', '.').replace(".class", "");
                // Classes whose names start with net. or com.mojang are skipped, so a mod class in
                // such a package is never constructed or subscribed; the real loader finds these
                // classes by scanning the mod's annotations.
                if (name.startsWith("net.") || name.startsWith("com.mojang")) continue;
                Class<?> c = Class.forName(name, false, Main.class.getClassLoader());
                if (c.isAnnotationPresent(Mod.class)) c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to load mod " + modId, e);
        }
        for (Class<?> c : subscribers) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (s.modid().equals(modId) && List.of(s.value()).contains(FMLEnvironment.dist))
                (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(c);
        }

        // Only blocks, entity types and items get a RegisterEvent here, in this fixed order,
        // whereas NeoForge fires one for every registry.
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.TABS)
            tabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        show("[load] " + modId + " " + container.getVersion() + ": " + count(BuiltInRegistries.BLOCK, modId) + " blocks, "
                + count(BuiltInRegistries.ENTITY_TYPE, modId) + " entity types, " + count(BuiltInRegistries.ITEM, modId)
                + " items, " + count(SpawnPlacements.RULES.keySet().stream().map(BuiltInRegistries::getKey).toList(), modId)
                + " spawn placements");
        ConfigTracker.load(container, gameDir.resolve("config"));
    }

    private static long count(Map<ResourceLocation, ?> registry, String modId) { return count(registry.keySet(), modId); }

    private static long count(Collection<ResourceLocation> ids, String modId) {
        return ids.stream().filter(id -> id != null && id.getNamespace().equals(modId)).count();
    }

    /** Every data/<ns>/<folder>/**.json on the mod's path, by id. */
    private Map<ResourceLocation, JsonObject> data(String folder) throws IOException {
        Map<ResourceLocation, JsonObject> out = new LinkedHashMap<>();
        if (!Files.isDirectory(root.resolve("data"))) return out;
        try (Stream<Path> files = Files.walk(root.resolve("data"))) {
            for (Path f : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                Path rel = root.resolve("data").relativize(f);
                if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals(folder)) continue;
                String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                out.put(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)),
                        JsonParser.parseString(Files.readString(f)).getAsJsonObject());
            }
        }
        return out;
    }

    private void startServer() throws IOException {
        server = new MinecraftServer(gameBus);
        server.levels.put(Level.OVERWORLD, new ServerLevel(server, Level.OVERWORLD, Blocks.STONE, 63, -64, 384));
        Map<ResourceLocation, JsonObject> types = data("dimension_type");
        data("dimension").forEach((id, json) -> {
            // The dimension type is looked up only among the mod's own data files. A type found
            // nowhere there, such as a vanilla one, falls back to min_y 0 and height 256.
            JsonObject type = types.get(ResourceLocation.parse(json.get("type").getAsString()));
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            server.levels.put(key, new ServerLevel(server, key, null, 0,
                    type == null ? 0 : type.get("min_y").getAsInt(), type == null ? 256 : type.get("height").getAsInt()));
        });
        data("advancement").forEach((id, json) -> server.getAdvancements().advancements.put(id,
                new AdvancementHolder(id, json.getAsJsonObject("criteria").keySet())));
        data("loot_table").forEach((id, json) -> server.lootTables.put(id, new LootTable(json)));
        gameBus.post(new ServerStartingEvent(server));
        gameBus.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        ServerPlayer p = new ServerPlayer(server, server.overworld(), NAME,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + NAME).getBytes(StandardCharsets.UTF_8)));
        spawn(p);
        logIn(p);
    }

    private void logIn(ServerPlayer p) {
        p.serverLevel().addFreshEntity(p);
        server.players.add(p);
        gameBus.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private void spawn(ServerPlayer p) {
        ServerLevel o = server.overworld();
        BlockPos s = o.getSharedSpawnPos();
        p.setLevel(o);
        p.moveTo(s.getX() + 0.5, o.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, s.getX(), s.getZ()), s.getZ() + 0.5, 0, 0);
    }

    private void logOut(ServerPlayer p) {
        new ArrayList<>(p.bossBars).forEach(b -> b.removePlayer(p));
        p.serverLevel().removePlayer(p);
        server.players.remove(p);
    }

    /** Runs one console line and returns what the player was shown meanwhile. */
    public List<String> run(String line) {
        current = this;
        int from = shown.size();
        try {
            execute(line.trim(), line.trim().split("\\s+"));
        } catch (RuntimeException e) {
            show("[error] " + (e.getMessage() != null ? e.getMessage() : e));
        }
        return new ArrayList<>(shown.subList(from, shown.size()));
    }

    private void execute(String line, String[] a) {
        ServerPlayer p = player();
        switch (a[0]) {
            case "", "quit" -> { }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) server.tickServer();
            }
            case "give" -> {
                ItemStack stack = new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                p.getInventory().setSelected(stack);
                show("[chat] Gave " + stack.getCount() + " [" + stack.getHoverName().getString() + "] to " + NAME);
            }
            case "use" -> {
                Entity e = a.length > 1 ? nearest(a[1]) : null;
                if (e instanceof Mob m && m.interact(p, InteractionHand.MAIN_HAND) != InteractionResult.PASS) return;
                ItemStack stack = p.getItemInHand(InteractionHand.MAIN_HAND);
                if (!stack.isEmpty()) stack.getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
            }
            case "attack" -> {
                if (!(nearest(a[1]) instanceof LivingEntity t)) throw new IllegalArgumentException("No " + a[1] + " within 8 blocks");
                ItemStack stack = p.getItemInHand(InteractionHand.MAIN_HAND);
                // Damage is only the attack damage attribute plus the held item's added attack
                // damage, and hurtEnemy runs only when hurt reports a hit. The game's attack also
                // scales by attack cooldown and adds critical and enchantment bonuses.
                double damage = p.getAttributeValue(Attributes.ATTACK_DAMAGE)
                        + (stack.isEmpty() ? 0 : stack.getItem().getDefaultAttributeModifiers().added(Attributes.ATTACK_DAMAGE));
                if (t.hurt(p.level().damageSources().playerAttack(p), (float) damage) && !stack.isEmpty())
                    stack.getItem().hurtEnemy(stack, t, p);
            }
            case "tp" -> {
                ServerLevel level = a.length > 4 ? server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[4])))
                        : p.serverLevel();
                if (level == null) throw new IllegalArgumentException("No level " + a[4]);
                p.teleportTo(level, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), p.getYRot(), p.getXRot());
            }
            case "look" -> p.moveTo(p.getX(), p.getY(), p.getZ(), Float.parseFloat(a[1]), Float.parseFloat(a[2]));
            case "gamemode" -> {
                GameType mode = GameType.valueOf(a[1].toUpperCase(Locale.ROOT));
                p.setGameMode(mode);
                show("[chat] Set own game mode to " + a[1].substring(0, 1).toUpperCase(Locale.ROOT) + a[1].substring(1) + " Mode");
            }
            case "op" -> p.setPermissionLevel(Integer.parseInt(a[1]));
            case "respawn" -> respawn(p);
            case "relog" -> {
                logOut(p);
                logIn(p);
            }
            case "reload" -> reload();
            case "status" -> status(p);
            case "block" -> {
                BlockState s = p.level().getBlockState(pos(a));
                show("[block] " + s + " light " + s.getLightEmission());
            }
            case "open" -> {
                if (!(p.level().getBlockEntity(pos(a)) instanceof ChestBlockEntity chest))
                    throw new IllegalArgumentException("No chest at " + pos(a));
                show("[chest] " + stacks(chest.open(server)));
            }
            case "creative" -> tabs.forEach((tab, items) -> {
                List<String> ids = items.stream().map(i -> String.valueOf(BuiltInRegistries.getKey(i))).toList();
                if (!ids.isEmpty()) show("[creative] " + tab.location() + ": " + String.join(", ", ids));
            });
            case "render" -> EntityRenderers.renderFrame(near(p)).forEach(l -> show("[render] " + l));
            case "config" -> container.getCustomExtension(IConfigScreenFactory.class).ifPresent(f ->
                    ((ConfigurationScreen) f.createScreen(container, null)).lines().forEach(l -> show("[config] " + l)));
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown console line: " + line);
                server.getCommands().performPrefixedCommand(new CommandSourceStack(server, p, p.getPermissionLevel()), line);
            }
        }
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static ResourceLocation id(String s, Map<ResourceLocation, ?> registry) {
        ResourceLocation id = s.contains(":") ? ResourceLocation.parse(s) : ResourceLocation.fromNamespaceAndPath(current.container.getModId(), s);
        return registry.containsKey(id) || s.contains(":") ? id : ResourceLocation.withDefaultNamespace(s);
    }

    private static Item item(String s) {
        Item item = BuiltInRegistries.ITEM.get(id(s, BuiltInRegistries.ITEM));
        if (item == null) throw new IllegalArgumentException("Unknown item " + s);
        return item;
    }

    /** The nearest living entity of the type within 8 blocks of the player. */
    private Entity nearest(String type) {
        ResourceLocation id = id(type, BuiltInRegistries.ENTITY_TYPE);
        EntityType<?> t = id.getPath().equals("player") ? EntityType.PLAYER : BuiltInRegistries.ENTITY_TYPE.get(id);
        ServerPlayer p = player();
        return near(p).stream().filter(e -> e.getType() == t && e.isAlive() && e.distanceTo(p) <= 8)
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(p))).orElse(null);
    }

    /** Entities other than the player within 64 blocks of it, nearest first. */
    private static List<Entity> near(ServerPlayer p) {
        return p.level().getAllEntities().stream().filter(e -> e != p && !e.isRemoved() && e.distanceTo(p) <= 64)
                .sorted(Comparator.comparingDouble(e -> e.distanceToSqr(p))).toList();
    }

    private static String stacks(Iterable<ItemStack> items) {
        List<String> out = new ArrayList<>();
        for (ItemStack s : items) if (!s.isEmpty()) out.add(s + " (" + s.getHoverName().getString() + ")");
        return out.isEmpty() ? "empty" : String.join(", ", out);
    }

    private void respawn(ServerPlayer old) {
        if (old.isAlive()) old.hurt(old.level().damageSources().genericKill(), Float.MAX_VALUE);
        logOut(old);
        ServerPlayer p = new ServerPlayer(server, server.overworld(), NAME, old.getUUID());
        p.setPermissionLevel(old.getPermissionLevel());
        p.setGameMode(old.gameMode());
        // Only the PlayerPersisted part of the persistent data carries over, as in NeoForge.
        if (old.getPersistentData().contains("PlayerPersisted"))
            p.getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted"));
        spawn(p);
        p.serverLevel().addFreshEntity(p);
        server.players.add(p);
        gameBus.post(new PlayerEvent.PlayerRespawnEvent(p, false));
    }

    /** Saves every entity of every level and loads it back as a new entity. */
    private void reload() {
        // Unlike the game, which saves entities as their chunks unload, every non-player entity is
        // round-tripped here through saveWithoutId and load into a fresh instance, so any state
        // the tag does not hold comes back at its default.
        for (ServerLevel level : server.levels.values()) {
            for (Entity e : new ArrayList<>(level.getAllEntities())) {
                if (e instanceof Player || e.isRemoved()) continue;
                CompoundTag tag = e.saveWithoutId(new CompoundTag());
                e.discard();
                level.getAllEntities().remove(e);
                Entity copy = e.getType().create(level);
                copy.load(tag);
                level.addFreshEntity(copy);
            }
        }
    }

    private void status(ServerPlayer p) {
        show(String.format(Locale.ROOT, "[status] %s in %s at %.2f %.2f %.2f, health %.1f/%.1f, food %d (saturation %.1f), xp %d (level %d), %s",
                NAME, p.level().dimension().location(), p.getX(), p.getY(), p.getZ(), p.getHealth(), p.getMaxHealth(),
                p.getFoodData().getFoodLevel(), p.getFoodData().getSaturationLevel(), p.totalExperience,
                p.experienceLevel(), p.gameMode().name().toLowerCase(Locale.ROOT)));
        List<String> effects = new ArrayList<>();
        for (MobEffectInstance e : p.getActiveEffects())
            effects.add(e.getEffect().value().id() + " " + (e.getAmplifier() + 1) + " (" + e.getDuration() + " ticks)");
        show("[status] effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
        show("[status] inventory: " + stacks(List.of(p.getInventory().items)));
        show("[status] boss bars: " + (p.bossBars.isEmpty() ? "none" : p.bossBars.stream().map(Object::toString).toList()));
        for (Entity e : near(p)) {
            String line = String.format(Locale.ROOT, "[status] %s \"%s\" at %.2f %.2f %.2f", e.getType(), e.getName().getString(),
                    e.getX(), e.getY(), e.getZ());
            if (e instanceof LivingEntity l) line += String.format(Locale.ROOT, ", health %.1f/%.1f", l.getHealth(), l.getMaxHealth());
            if (e instanceof TamableAnimal t) line += t.isTame() ? ", tamed, owner "
                    + (t.getOwner() != null ? t.getOwner().getName().getString() : t.getOwnerUUID()) : ", wild";
            show(line);
        }
    }
}
