/*
 * Runs a staged, server-side challenge inside the horrorcat:stomach dimension, with all progress
 * kept in static fields shared by every player in that level. swallow builds the target room,
 * stores where the player came from and which stage to resume, and teleports them in; tick, given
 * the server, then walks a state machine: a short setup delay, vessel rooms with acid drops,
 * darkness and contractions until every vessel is broken, an animated transition to the next room,
 * or a parkour ascent against rising acid with checkpoints, attempts and crumbling platforms.
 * Clearing the last stage arms a release countdown and forceRelease schedules release at once;
 * release rewards players, returns them to their saved position and calls reset. Rooms come from
 * StomachRooms and are built on first use, marked by an obsidian column that isBuilt checks.
 * Whenever the level holds no players, tick resets all state.
 */
package com.example.horrorcat;

import com.example.horrorcat.entity.StomachMobEntity;
import com.example.horrorcat.entity.VesselEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Stomach {
    /**
     * Key of the dimension; swallow and tick look the level up with it and give up, with a message
     * or a silent return, when the server has no such level.
     */
    public static final ResourceKey<Level> DIM = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("horrorcat", "stomach"));

    public static final int FLOOR_Y = StomachRooms.FLOOR_Y;
    /**
     * Ticks between scheduling a release and running it; meanwhile tick calls convulse on ticks
     * divisible by 5, which is 16 times in any 80 consecutive ticks.
     */
    private static final int RELEASE_DELAY = 80;
    /**
     * Length of the transition animation; transitionTick advances the stage once the elapsed tick
     * count reaches it.
     */
    private static final int TRANSITION_TICKS = 100;
    /**
     * Experience every player in the level receives from release, on top of the per-stage amounts
     * in STAGE_XP.
     */
    private static final int REWARD_XP = 300;
    /**
     * Persistent-data key holding the stage a player will resume; readStage takes the highest
     * value across players and release removes it.
     */
    private static final String STAGE_TAG = "HorrorCatStomachStage";
    /**
     * Persistent-data key holding the compound of dim, x, y, z and yaw that swallow writes on
     * entry from another dimension and release consumes.
     */
    private static final String RETURN_TAG = "HorrorCatStomachReturn";

    /**
     * Number of entries in each per-stage table; idx clamps any stage into 1..MAX_STAGES before
     * indexing, so out-of-range stages still read the first or last entry.
     */
    public static final int MAX_STAGES = 6;

    // ---- стадии
    private static final double[] STAGE_VESSEL_HP = {30, 40, 50, 65, 80, 0};
    public static final double BIG_VESSEL_HP = 160;
    /**
     * Per-stage spawn period, exposed through spawnEvery; the last entry is zero.
     */
    private static final int[] STAGE_SPAWN_EVERY = {200, 160, 130, 100, 80, 0};
    /**
     * Per-stage values read through mobCap and the mob multiplier getters; entry i belongs to
     * stage i + 1, and for the multipliers the stage 6 entries repeat stage 5.
     */
    private static final int[] STAGE_MOB_CAP = {3, 4, 5, 5, 6, 0};
    private static final double[] STAGE_MOB_HP = {1.0, 1.3, 1.7, 2.2, 3.0, 3.0};
    private static final double[] STAGE_MOB_DMG = {1.0, 1.3, 1.6, 2.0, 2.5, 2.5};
    private static final double[] STAGE_MOB_SPEED = {1.0, 1.0, 1.1, 1.2, 1.3, 1.3};
    /**
     * Contraction period in ticks: tick warns when now modulo this value equals the period minus
     * 80 and contracts at remainder zero. It is read only for rooms that are not parkour.
     */
    private static final int[] STAGE_CONTRACTION = {900, 750, 600, 500, 400, 0};
    /**
     * Period of acid drops in vessel rooms; zero turns them off, so they start at stage 3 with one
     * drop per player every 100 ticks.
     */
    private static final int[] STAGE_ACID_EVERY = {0, 0, 100, 70, 45, 0};
    /**
     * Damage each landed drop deals in vessel rooms, paired by index with STAGE_ACID_EVERY, e.g. 4
     * at stage 3.
     */
    private static final float[] STAGE_ACID_DMG = {0, 0, 4, 5, 6, 0};
    /**
     * Period of the darkness pulse in vessel rooms; only stages 4 and 5 have a non-zero value.
     */
    private static final int[] STAGE_DARK_EVERY = {0, 0, 0, 400, 300, 0};
    /**
     * Experience granted by advanceStage for the stage just cleared, e.g. leaving stage 2 gives
     * 80.
     */
    private static final int[] STAGE_XP = {50, 80, 120, 160, 200, 0};

    // ---- паркур.
    private static final int ACID_START_Y = 12;
    /**
     * Top layer the rising acid can reach; parkourTick stops filling once acidY equals it, and
     * clearAcid scans up to it.
     */
    private static final int ACID_MAX_Y = 73;
    /**
     * Ticks of calm before the first acid layer and again after each lost attempt; parkour
     * darkness waits a further 200 ticks.
     */
    private static final int ACID_GRACE = 200;
    /**
     * Ticks between acid layers at the bottom, easing linearly toward ACID_INTERVAL_END at the
     * top; parkourTick traces a value.
     */
    private static final int ACID_INTERVAL_START = 14;
    private static final int ACID_INTERVAL_END = 7;
    private static final int ACID_CUSHION = 28;       // падаешь в кислоту = к чекпоинту ~28 блоков выше
    /**
     * Lives for the ascent: failAttempt takes one each time a player is caught in acid and, at
     * zero, deals 1000 magic damage to everyone inside.
     */
    private static final int ACID_ATTEMPTS = 10;
    /**
     * Parkour darkness lasts DARK_TICKS and repeats every DARK_EVERY ticks, first given 200 ticks
     * after the grace period ends.
     */
    private static final int DARK_EVERY = 240;
    private static final int DARK_TICKS = 60;
    private static final int SPIT_EVERY = 100;        // элементы кислоты
    /**
     * Damage of every drop resolved during the ascent, used instead of the stage table.
     */
    private static final float SPIT_DAMAGE = 6.0F;
    // ---- разваливающиеся маленькие платформы (этаж по py)
    private static final int CRUMBLE_FROM = 37;
    /**
     * Ticks between a player first standing on a small platform and its removal; warning smoke
     * appears during the last 14 of them.
     */
    private static final int CRUMBLE_DELAY = 24;


    /**
     * True once setupStage has run for the current stage; while false, tick only counts down to
     * setup.
     */
    private static boolean armed = false;
    /**
     * Tick at which the pending setup runs, or -1 when none is scheduled; tick schedules it 15
     * ticks after first seeing the level unarmed.
     */
    private static long setupAt = -1;
    /**
     * Tick of the pending release, or -1; when set it takes priority over every other branch of
     * tick, including setup and transitions.
     */
    private static long releaseAt = -1;
    /**
     * Start tick of the running transition, or -1; while set, tick runs only transitionTick.
     */
    private static long transitionStart = -1;
    /**
     * Tick from which arrivalFx measures its 50-tick shockwave, or -1 when idle.
     */
    private static long arrivalStart = -1;
    /**
     * Stage being played; zero means not yet chosen, and setup then reads it from the players'
     * persistent data.
     */
    private static int stage = 0;
    /**
     * Set by debugStage so the next setup also builds the stage's room and teleports everyone into
     * it.
     */
    private static boolean teleportOnSetup = false;
    /**
     * Marks a release earned by clearing the last stage; release grants awards and the
     * disabled-stage notice only when it is set.
     */
    private static boolean finalClear = false;
    /**
     * Tick of the first setupStage of this run, kept across stages; release grants speedrun when
     * the run took at most 14400 ticks.
     */
    private static long runStart = -1;

    // паркур
    private static int acidY = ACID_START_Y - 1;     // на слой ниже первого слоя кислоты
    /**
     * Scheduled ticks of the next acid layer, darkness pulse and spit; each stays -1 until
     * setupParkour runs.
     */
    private static long nextAcidAt = -1;
    private static long nextDarkAt = -1;
    private static long nextSpitAt = -1;
    private static int attemptsLeft = ACID_ATTEMPTS;
    /**
     * Index into Ascent.CHECK of the highest checkpoint reached; it only grows until setupParkour
     * resets it, and failAttempt respawns everyone at its platform.
     */
    private static int bestCheckpoint = 0;
    /**
     * UUIDs of players whose acid contact cost an attempt; they are refused no_fall at release.
     */
    private static final Set<UUID> acidTouched = new HashSet<>();
    /**
     * Filled with putIfAbsent, so a platform's deadline is fixed at the first touch and does not
     * move while players keep standing on it.
     */
    private static final Map<Integer, Long> crumbleAt = new HashMap<>(); // индекс платформы → тик, когда она рухнет
    /**
     * Platforms already removed, so standing near them cannot schedule them again until
     * failAttempt or setupParkour restores them and clears the set.
     */
    private static final Set<Integer> crumbled = new HashSet<>();

    /** падающий элемент кислоты. */
    private record AcidDrop(double x, double y, double z, long hitAt) {
    }

    /**
     * Pending acid drops, added by hazards in vessel rooms and by spits in the ascent, and
     * resolved by processDrops once their hitAt tick arrives; cleared whenever a stage is set up
     * or ends.
     */
    private static final List<AcidDrop> drops = new ArrayList<>();

    /**
     * Only static members; the private constructor blocks instances.
     */
    private Stomach() {
    }

    /**
     * Puts every static field back to its initial value without touching blocks or entities; tick
     * calls it when the level is empty and release calls it last.
     */
    public static void reset() {
        armed = false;
        setupAt = -1;
        releaseAt = -1;
        transitionStart = -1;
        arrivalStart = -1;
        stage = 0;
        teleportOnSetup = false;
        finalClear = false;
        runStart = -1;
        acidY = ACID_START_Y - 1;
        nextAcidAt = -1;
        nextDarkAt = -1;
        nextSpitAt = -1;
        attemptsLeft = ACID_ATTEMPTS;
        bestCheckpoint = 0;
        acidTouched.clear();
        crumbleAt.clear();
        crumbled.clear();
        drops.clear();
    }

    // -------------------------------------------------------------------------
    // Таблицы стадий
    // -------------------------------------------------------------------------

    private static int idx(int s) {
        // Clamps before subtracting, so idx(0) = 0, idx(3) = 2 and idx(9) = 5; table lookups never
        // leave the arrays.
        return Mth.clamp(s, 1, MAX_STAGES) - 1;
    }

    public static int maxStage() {
        // Configured number of stages, clamped to 1..MAX_STAGES; clearing this stage leads to
        // release instead of another transition.
        return Mth.clamp(HorrorCatConfig.stomachStages(), 1, MAX_STAGES);
    }

    public static int currentStage() {
        // Reports 1 while stage is still 0 before the first setup.
        return Math.max(stage, 1);
    }

    /**
     * Public per-stage getters; all go through idx, so callers may pass any stage number.
     */
    public static double vesselHp(int s) {
        return STAGE_VESSEL_HP[idx(s)];
    }

    public static int spawnEvery(int s) {
        return STAGE_SPAWN_EVERY[idx(s)];
    }

    public static int mobCap(int s) {
        return STAGE_MOB_CAP[idx(s)];
    }

    public static double mobHpMult(int s) {
        return STAGE_MOB_HP[idx(s)];
    }

    public static double mobDmgMult(int s) {
        return STAGE_MOB_DMG[idx(s)];
    }

    public static double mobSpeedMult(int s) {
        return STAGE_MOB_SPEED[idx(s)];
    }

    private static int globalMobCap(int s) {
        // Living mobs in the arena must stay below this for contract to make vessels spawn, e.g.
        // 30 at stage 3.
        return 15 + 5 * s;
    }

    public static StomachRooms.Room room() {
        // Room for the current stage, treating stage 0 as stage 1.
        return StomachRooms.room(Math.max(stage, 1));
    }

    public static AABB arena() {
        StomachRooms.Room r = room();
        // Room bounds are inclusive block coordinates, so one is added to each maximum to make the
        // box cover the last block, e.g. maxX 20 gives an edge at 21.
        return new AABB(r.minX, r.minY, r.minZ, r.maxX + 1, r.maxY + 1, r.maxZ + 1);
    }

    // -------------------------------------------------------------------------
    // Генерация комнаты
    // -------------------------------------------------------------------------

    private static boolean isBuilt(ServerLevel st, StomachRooms.Room room) {
        // Looks for the marker written at the end of buildRoomIfNeeded: obsidian at height 3 in
        // column (cx, 0) and air right above it. Only those two blocks are tested.
        BlockPos top = new BlockPos(room.cx, 3, 0);
        return st.getBlockState(top).is(Blocks.OBSIDIAN)
                && st.getBlockState(top.above()).isAir();
    }

    /**
     * Kinds other than AIR, BONE, WART and GLOW become flesh whose face flags record which
     * neighbours are not solid; on exposed cells a hash modulo 1000 may first swap in shroomlight
     * below room.glow or wart below room.glow + room.wart, e.g. with glow 20 and wart 50, values
     * 0-19 give shroomlight, 20-69 wart, the rest flesh.
     */
    private static BlockState stateFor(StomachRooms.Room room, int x, int y, int z) {
        StomachRooms.Kind kind = room.kind(x, y, z);
        switch (kind) {
            case AIR:
                return Blocks.AIR.defaultBlockState();
            case BONE:
                return Blocks.BONE_BLOCK.defaultBlockState();
            case WART:
                return Blocks.NETHER_WART_BLOCK.defaultBlockState();
            case GLOW:
                return Blocks.GLOWSTONE.defaultBlockState();
            default: {
                boolean up = !room.isSolid(x, y + 1, z);
                boolean down = !room.isSolid(x, y - 1, z);
                boolean north = !room.isSolid(x, y, z - 1);
                boolean south = !room.isSolid(x, y, z + 1);
                boolean east = !room.isSolid(x + 1, y, z);
                boolean west = !room.isSolid(x - 1, y, z);
                boolean surface = up || down || north || south || east || west;
                if (surface) {
                    int h = StomachRooms.hash(x, y, z, 1) % 1000;
                    if (h < room.glow) {
                        return Blocks.SHROOMLIGHT.defaultBlockState();
                    }
                    if (h < room.glow + room.wart) {
                        return Blocks.NETHER_WART_BLOCK.defaultBlockState();
                    }
                }
                return FleshBlock.withFaces(HorrorCatRegistry.flesh(), up, down, north, south, east, west);
            }
        }
    }

    /**
     * Sets every cell of the room box once, unless the marker shows it was already built. Flag 18
     * sends each change to clients but skips neighbour updates and shape updates.
     */
    private static void buildRoomIfNeeded(ServerLevel st, StomachRooms.Room room) {
        if (isBuilt(st, room)) {
            return;
        }
        BlockState acid = HorrorCatRegistry.acid().defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = room.minX; x <= room.maxX; x++) {
            for (int z = room.minZ; z <= room.maxZ; z++) {
                // Height runs innermost and upward, so a column's lower cells are done first:
                // vines that decorate hangs below a ceiling are not visited again, while roots
                // placed one block up are visited next and rely on the roots check below.
                for (int y = room.minY; y <= room.maxY; y++) {
                    pos.set(x, y, z);
                    StomachRooms.Kind kind = room.kind(x, y, z);
                    if (kind == StomachRooms.Kind.AIR) {
                        // Air cells flagged as acid get the acid block whatever is there.
                        if (room.acid(x, y, z)) {
                            st.setBlock(pos, acid, 18);
                        } else if (!st.getBlockState(pos).isAir()
                                && !st.getBlockState(pos).is(Blocks.CRIMSON_ROOTS)) {
                            // Keeps the roots that decorate just put on the block below.
                            st.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
                        }
                    } else {
                        boolean up = !room.isSolid(x, y + 1, z);
                        boolean down = !room.isSolid(x, y - 1, z);
                        // Same six-neighbour exposure test as stateFor; only exposed cells of kind
                        // FLESH get decorated.
                        boolean surface = up || down
                                || !room.isSolid(x, y, z - 1) || !room.isSolid(x, y, z + 1)
                                || !room.isSolid(x + 1, y, z) || !room.isSolid(x - 1, y, z);
                        st.setBlock(pos, stateFor(room, x, y, z), 18);
                        if (kind == StomachRooms.Kind.FLESH && surface) {
                            decorate(st, room, pos, x, y, z, up, down);
                        }
                    }
                }
            }
        }
        // маркер «комната построена» — проверяется в isBuilt
        for (int i = 0; i < 4; i++) {
            // Written after the sweep, so isBuilt sees the room as built only once every cell is
            // set; the air at height 4 is what isBuilt checks above the obsidian.
            st.setBlock(pos.set(room.cx, i, 0), Blocks.OBSIDIAN.defaultBlockState(), 18);
        }
        st.setBlock(pos.set(room.cx, 4, 0), Blocks.AIR.defaultBlockState(), 18);
    }

    private static void decorate(ServerLevel st, StomachRooms.Room room, BlockPos.MutableBlockPos pos,
                                 int x, int y, int z, boolean up, boolean down) {
        // Vines hang from ceilings above room.vineMinY with a room.vine percent chance. The wanted
        // length is 2 to 6, cut short by the first solid cell below; the lowest block is the head
        // at age 25 and the rest are plant blocks. E.g. wanted 5 with solid at y - 3 gives free 2:
        // a plant at y - 1 and the head at y - 2.
        if (down && y > room.vineMinY && StomachRooms.hash(x, y, z, 2) % 100 < room.vine) {
            int len = 2 + StomachRooms.hash(x, y, z, 3) % 5;
            int free = 0;
            for (int k = 1; k <= len; k++) {
                if (room.isSolid(x, y - k, z)) {
                    break;
                }
                free = k;
            }
            for (int k = 1; k <= free; k++) {
                BlockState vine = k == free
                        ? Blocks.WEEPING_VINES.defaultBlockState().setValue(BlockStateProperties.AGE_25, 25)
                        : Blocks.WEEPING_VINES_PLANT.defaultBlockState();
                st.setBlock(pos.set(x, y - k, z), vine, 18);
            }
        }
        // Crimson roots go on top of exposed cells from one below FLOOR_Y upward, with a
        // room.roots percent chance, only into a cell that is neither solid nor acid.
        if (up && room.roots > 0 && y >= FLOOR_Y - 1
                && StomachRooms.hash(x, y, z, 4) % 100 < room.roots
                && !room.isSolid(x, y + 1, z) && !room.acid(x, y + 1, z)) {
            st.setBlock(pos.set(x, y + 1, z), Blocks.CRIMSON_ROOTS.defaultBlockState(), 18);
        }
    }

    // -------------------------------------------------------------------------
    // Вход
    // -------------------------------------------------------------------------

    public static boolean swallow(ServerPlayer p) {
        // Returns false with a message when the server has no level for DIM; otherwise true.
        ServerLevel st = p.server.getLevel(DIM);
        if (st == null) {
            p.displayClientMessage(Lang.tr("message.horrorcat.stomach.missing"), false);
            return false;
        }
        // While a stage is armed the player goes to its room and joins the others; otherwise to
        // the first room.
        StomachRooms.Room target = armed && stage > 0 ? room() : StomachRooms.ROOMS[0];
        buildRoomIfNeeded(st, target);
        // Return data is saved only on entry from another dimension, so being swallowed again
        // while inside keeps the original way home.
        if (p.level().dimension() != DIM) {
            CompoundTag ret = new CompoundTag();
            ret.putString("dim", p.level().dimension().location().toString());
            ret.putDouble("x", p.getX());
            ret.putDouble("y", p.getY());
            ret.putDouble("z", p.getZ());
            ret.putFloat("yaw", p.getYRot());
            p.getPersistentData().put(RETURN_TAG, ret);
            // первый вход начинает с стадии 1, вход после смерти — с начатой
            p.getPersistentData().putInt(STAGE_TAG, armed && stage > 0 ? stage : 1);
        }
        // Motion and fall distance are cleared and hurtMarked forces the velocity to be sent, so
        // the player arrives standing still, then blinded for 40 ticks.
        p.teleportTo(st, target.spawnX, target.spawnY, target.spawnZ, p.getYRot(), 0.0F);
        p.fallDistance = 0.0F;
        p.setDeltaMovement(0.0D, 0.0D, 0.0D);
        p.hurtMarked = true;
        p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0, false, false));
        p.sendSystemMessage(Lang.tr("message.horrorcat.stomach.enter", maxStage()));
        return true;
    }

    // -------------------------------------------------------------------------
    // Игровой цикл
    // -------------------------------------------------------------------------

    public static void tick(MinecraftServer server) {
        // Each call takes exactly one of these paths in order: reset when empty, release
        // countdown, setup countdown, transition animation, parkour tick, or the vessel-room loop.
        ServerLevel st = server.getLevel(DIM);
        if (st == null) {
            return;
        }
        // A copy is iterated, so players moved to another level during a loop do not change the
        // list being walked.
        List<ServerPlayer> inside = new ArrayList<>(st.players());
        long now = server.getTickCount();

        // An empty level ends the run: all state resets, but built rooms, acid and any entities
        // stay in the world.
        if (inside.isEmpty()) {
            reset();
            return;
        }

        if (releaseAt >= 0) {
            // Nausea, heartbeat and spores every fifth tick until the release tick.
            if (now % 5L == 0L) {
                convulse(st, inside);
            }
            if (now >= releaseAt) {
                release(server, st, inside, now);
            }
            return;
        }

        if (!armed) {
            // The first unarmed tick schedules setup 15 ticks ahead; later ticks wait for it.
            if (setupAt < 0) {
                setupAt = now + 15L;
            } else if (now >= setupAt) {
                // A fresh run takes the highest stored stage among players present, then writes
                // the clamped value back to all of them, so everyone resumes together.
                if (stage <= 0) {
                    stage = readStage(inside);
                }
                stage = Mth.clamp(stage, 1, MAX_STAGES);
                writeStage(inside, stage);
                // Only after debugStage: the chosen room is built and all players moved into it
                // before setup.
                if (teleportOnSetup) {
                    buildRoomIfNeeded(st, room());
                    teleportAll(st, inside, room());
                    teleportOnSetup = false;
                }
                setupStage(st, inside, now);
                armed = true;
                setupAt = -1;
            }
            return;
        }

        if (transitionStart >= 0) {
            transitionTick(st, inside, now);
            return;
        }

        // частички прилёта продолжаются поверх обычного тика
        if (arrivalStart >= 0) {
            arrivalFx(st, now);
        }

        atmosphere(st, inside, now);

        StomachRooms.Room room = room();
        // Ascent rooms skip hazards, contractions and the vessel count; they end only through
        // finishParkour or failAttempt.
        if (room.isParkour()) {
            parkourTick(st, inside, now);
            return;
        }

        hazards(st, inside, now);

        // Example: stage 2 has period 750, so the warning comes at remainder 670 and the
        // contraction 80 ticks later at remainder 0.
        int every = STAGE_CONTRACTION[idx(stage)];
        long phase = now % every;
        if (phase == every - 80) {
            warnContraction(st, inside);
        } else if (phase == 0L) {
            contract(st, inside);
        }

        // The vessel count below runs once every 20 ticks.
        if (now % 20L != 0L) {
            return;
        }
        // стадия закончилась — когда все сосуды разбиты
        int alive = st.getEntitiesOfClass(VesselEntity.class, arena(), v -> v.isAlive()).size();
        // On clearing, mobs and drops go first, then either a transition to the next stage or, on
        // the last configured stage, a release after RELEASE_DELAY ticks.
        if (alive == 0) {
            killMobs(st);
            drops.clear();
            if (stage < maxStage()) {
                startTransition(st, inside, now);
            } else {
                finalClear = true;
                releaseAt = now + RELEASE_DELAY;
                for (ServerPlayer p : inside) {
                    p.displayClientMessage(Lang.tr("message.horrorcat.stomach.all_broken"), true);
                }
            }
        }
    }

    /**
     * Starts at 1 and takes the maximum of the players' stored stages; a player without the tag
     * reads 0 and does not lower it, e.g. tags 3 and none give 3.
     */
    private static int readStage(List<ServerPlayer> inside) {
        int best = 1;
        for (ServerPlayer p : inside) {
            best = Math.max(best, p.getPersistentData().getInt(STAGE_TAG));
        }
        return best;
    }

    private static void writeStage(List<ServerPlayer> inside, int value) {
        for (ServerPlayer p : inside) {
            p.getPersistentData().putInt(STAGE_TAG, value);
        }
    }

    /**
     * Works on the room for the already-updated stage: discards vessels and mobs in its arena and
     * all drops, then either resets the ascent or spawns one vessel per slot, h blocks above
     * FLOOR_Y with random yaw, and fills the chests. Slots whose entity cannot be created are
     * skipped. runStart is set only on the first call of a run.
     */
    private static void setupStage(ServerLevel st, List<ServerPlayer> inside, long now) {
        StomachRooms.Room room = room();
        for (VesselEntity v : st.getEntitiesOfClass(VesselEntity.class, arena())) {
            v.discard();
        }
        killMobs(st);
        drops.clear();

        if (room.isParkour()) {
            setupParkour(st, now);
        } else {
            for (StomachRooms.Slot slot : room.slots()) {
                VesselEntity v = HorrorCatRegistry.VESSEL.create(st);
                if (v == null) {
                    continue;
                }
                v.setStage(stage, slot.big());
                v.moveTo(slot.x(), FLOOR_Y + slot.h(), slot.z(), st.random.nextFloat() * 360.0F, 0.0F);
                st.addFreshEntity(v);
            }
            placeChests(st, room);
        }

        if (runStart < 0) {
            runStart = now;
        }
        announceStage(inside);
    }

    /**
     * Title timing is sent first (10 ticks in, 70 shown, 20 out), then the subtitle before the
     * title so the client already holds it when the title appears. Keys embed the stage, e.g.
     * stage 3 reads horrorcat.stomach.stage3.name.
     */
    private static void announceStage(List<ServerPlayer> inside) {
        for (ServerPlayer p : inside) {
            p.connection.send(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            p.connection.send(new ClientboundSetSubtitleTextPacket(
                    Lang.tr("horrorcat.stomach.stage" + stage + ".name").withStyle(ChatFormatting.RED)));
            p.connection.send(new ClientboundSetTitleTextPacket(
                    Lang.tr("message.horrorcat.stomach.stage_title", stage, maxStage())
                            .withStyle(ChatFormatting.DARK_RED)));
            p.sendSystemMessage(Lang.tr("horrorcat.stomach.stage" + stage + ".hint")
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Spreads players on a grid three wide, 1.2 blocks apart: x offset (i % 3 - 1) * 1.2 and z
     * offset (i / 3) * 1.2, so the fifth player (i = 4) stands at +0, +1.2.
     */
    private static void teleportAll(ServerLevel st, List<ServerPlayer> inside, StomachRooms.Room room) {
        int i = 0;
        for (ServerPlayer p : inside) {
            double ox = (i % 3 - 1) * 1.2;
            double oz = (i / 3) * 1.2;
            p.teleportTo(st, room.spawnX + ox, room.spawnY, room.spawnZ + oz, p.getYRot(), 0.0F);
            p.fallDistance = 0.0F;
            p.setDeltaMovement(0.0D, 0.0D, 0.0D);
            p.hurtMarked = true;
            i++;
        }
    }

    // — переход —

    private static void startTransition(ServerLevel st, List<ServerPlayer> inside, long now) {
        // Builds the next room now, so advanceStage finds its marker and skips the build; each
        // player gets the award for the cleared stage, e.g. stage2.
        transitionStart = now;
        buildRoomIfNeeded(st, StomachRooms.room(stage + 1));
        for (ServerPlayer p : inside) {
            Awards.grant(p, "stage" + stage);
            p.displayClientMessage(Lang.tr("message.horrorcat.stomach.stage_clear", stage), true);
            p.playNotifySound(SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.5F, 0.5F);
        }
    }

    private static void transitionTick(ServerLevel st, List<ServerPlayer> inside, long now) {
        // prog climbs linearly from 0 at t = 0 to 1 at t = 100 and stays there.
        long t = now - transitionStart;
        double prog = Math.min(1.0, t / (double) TRANSITION_TICKS);
        for (ServerPlayer p : inside) {
            // Three arms 120 degrees apart turn at 0.35 radians per tick, their radius shrinking
            // from 3.2 to 0.96 as prog reaches 1. End-rod particles rise from 0.2 to 2.8 above the
            // feet while soul flames turn the other way on 0.7 of the radius and sink.
            for (int arm = 0; arm < 3; arm++) {
                double a = t * 0.35 + arm * (Math.PI * 2 / 3);
                double r = 3.2 * (1.0 - 0.7 * prog);
                st.sendParticles(ParticleTypes.END_ROD,
                        p.getX() + Math.cos(a) * r, p.getY() + 0.2 + prog * 2.6, p.getZ() + Math.sin(a) * r,
                        1, 0.0D, 0.0D, 0.0D, 0.0D);
                st.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        p.getX() + Math.cos(-a) * r * 0.7, p.getY() + 2.8 - prog * 2.6,
                        p.getZ() + Math.sin(-a) * r * 0.7, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            // кольцо «сейчас тебя увезут» вокруг, сжимается
            if (t >= 40L && t % 2L == 0L) {
                for (int i = 0; i < 4; i++) {
                    double a = st.random.nextDouble() * Math.PI * 2;
                    double fx = p.getX() + Math.cos(a) * 5.0;
                    double fy = p.getY() + st.random.nextDouble() * 3.0;
                    double fz = p.getZ() + Math.sin(a) * 5.0;
                    st.sendParticles(ParticleTypes.PORTAL, fx, fy, fz, 0,
                            (p.getX() - fx) * 0.2, (p.getY() + 1.0 - fy) * 0.2, (p.getZ() - fz) * 0.2, 1.0);
                }
            }
            // Levitation from t = 30 lasts 70 ticks, ending at t = 100 when advanceStage also
            // removes it; blindness from t = 70 runs 60 ticks, across the teleport.
            if (t == 30L) {
                p.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 70, 0, false, false));
            }
            if (t == 70L) {
                p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, false, false));
            }
            // пульс мира — нарастает
            if (t % 12L == 0L) {
                p.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE,
                        1.0F + (float) prog, 0.6F + 0.7F * (float) prog);
            }
        }
        if (t == 70L) {
            for (ServerPlayer p : inside) {
                p.playNotifySound(SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0F, 0.5F);
            }
        }
        if (t >= TRANSITION_TICKS) {
            advanceStage(st, inside, now);
        }
    }

    private static void advanceStage(ServerLevel st, List<ServerPlayer> inside, long now) {
        // XP is looked up for the stage just left, before stage is raised; stage never passes
        // maxStage.
        int cleared = stage;
        stage = Math.min(stage + 1, maxStage());
        transitionStart = -1;
        drops.clear();
        writeStage(inside, stage);

        StomachRooms.Room next = room();
        buildRoomIfNeeded(st, next);
        // Restores half of max health and eats 8 food with 0.8 saturation; transition levitation
        // is removed and slow falling given for 80 ticks.
        for (ServerPlayer p : inside) {
            p.giveExperiencePoints(STAGE_XP[idx(cleared)]);
            p.heal(p.getMaxHealth() * 0.5F);
            p.getFoodData().eat(8, 0.8F);
            p.removeEffect(MobEffects.DARKNESS);
            p.removeEffect(MobEffects.LEVITATION);
            p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 80, 0, false, false));
        }
        // armed stays true, so unlike a fresh run there is no 15-tick setup delay; the next tick
        // goes straight to play.
        teleportAll(st, inside, next);
        // Set before setupStage, so the arrival effects run from the next tick (t = 0) for 50 ticks.
        arrivalStart = now + 1L;
        setupStage(st, inside, now);
    }

    private static void arrivalFx(ServerLevel st, long now) {
        // Sounds play once at t = 0 at the room's spawn point, rings follow on even t, and once t
        // passes 50 the field is cleared to -1.
        long t = now - arrivalStart;
        StomachRooms.Room r = room();
        if (t == 0L) {
            st.playSound(null, r.spawnX, r.spawnY, r.spawnZ, SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 1.5F, 0.7F);
            st.playSound(null, r.spawnX, r.spawnY, r.spawnZ, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 2.0F, 0.6F);
        }
        if (t > 50L) {
            arrivalStart = -1;
            return;
        }
        // ударная волна end-rod колец от точки появления, наружу
        if (t % 2L == 0L) {
            // Radius grows 0.35 per tick from 1, e.g. 18.5 blocks at t = 50; 28 particles are
            // evenly spaced on each ring.
            double radius = 1.0 + t * 0.35;
            for (int k = 0; k < 28; k++) {
                double a = k * Math.PI * 2 / 28;
                st.sendParticles(ParticleTypes.END_ROD,
                        r.spawnX + Math.cos(a) * radius, r.spawnY + 0.2, r.spawnZ + Math.sin(a) * radius,
                        1, 0.0D, 0.05D, 0.0D, 0.0D);
            }
        }
    }

    /**
     * Places a chest at FLOOR_Y on each spot [x, z], seeds it with the horrorcat:chests/stomach
     * loot table, and may add bone blocks around it.
     */
    private static void placeChests(ServerLevel st, StomachRooms.Room room) {
        ResourceKey<LootTable> loot = ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath("horrorcat", "chests/stomach"));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int[] s : room.chestSpots()) {
            BlockPos cp = new BlockPos(s[0], FLOOR_Y, s[1]);
            // лицом к центру комнаты
            Direction face = Direction.getNearest(room.cx - s[0], 0.0, -s[1]);
            if (face.getAxis().isVertical()) {
                face = Direction.NORTH;
            }
            // Flag 3 updates neighbours and clients, unlike the 18 used for room blocks; the loot
            // table is set only if a chest block entity exists there.
            st.setBlock(cp, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, face), 3);
            BlockEntity be = st.getBlockEntity(cp);
            if (be instanceof ChestBlockEntity chest) {
                chest.setLootTable(loot, st.random.nextLong());
            }
            // кости вокруг сундука, у опоры
            int[][] offs = {{1, 0}, {-1, 1}, {0, -1}, {1, 1}, {-1, -1}};
            for (int[] o : offs) {
                int bx = s[0] + o[0];
                int bz = s[1] + o[1];
                // Each of five neighbour cells gets a bone block on a 55 percent hash chance if it
                // is free, rests on a solid cell and is not acid, e.g. spot (4, 7) tests (5, 7),
                // (3, 8), (4, 6), (5, 8) and (3, 6).
                if (StomachRooms.hash(bx, 0, bz, 20) % 100 < 55
                        && !room.isSolid(bx, FLOOR_Y, bz) && room.isSolid(bx, FLOOR_Y - 1, bz)
                        && !room.acid(bx, FLOOR_Y, bz)) {
                    st.setBlock(pos.set(bx, FLOOR_Y, bz), Blocks.BONE_BLOCK.defaultBlockState(), 18);
                }
            }
        }
    }

    /**
     * Removes stomach mobs inside the current arena box with discard, without killing them.
     */
    private static void killMobs(ServerLevel st) {
        for (StomachMobEntity m : st.getEntitiesOfClass(StomachMobEntity.class, arena())) {
            m.discard();
        }
    }

    // -------------------------------------------------------------------------
    // Опасность (обычные комнаты)
    // -------------------------------------------------------------------------

    private static void processDrops(ServerLevel st, List<ServerPlayer> inside, long now, float damage) {
        Iterator<AcidDrop> it = drops.iterator();
        while (it.hasNext()) {
            AcidDrop d = it.next();
            if (now >= d.hitAt()) {
                st.sendParticles(ParticleTypes.HAPPY_VILLAGER, d.x(), d.y() + 0.3, d.z(), 25, 0.8D, 0.2D, 0.8D, 0.05D);
                st.sendParticles(ParticleTypes.POOF, d.x(), d.y() + 0.2, d.z(), 8, 0.5D, 0.1D, 0.5D, 0.02D);
                st.playSound(null, d.x(), d.y(), d.z(), SoundEvents.LAVA_EXTINGUISH, SoundSource.HOSTILE, 1.0F, 1.2F);
                for (ServerPlayer p : inside) {
                    if (Math.hypot(p.getX() - d.x(), p.getZ() - d.z()) <= 1.7
                            && Math.abs(p.getY() - d.y()) <= 3.0) {
                        p.hurt(st.damageSources().magic(), damage);
                        Awards.grant(p, "acid_burn");
                    }
                }
                it.remove();
                continue;
            }
            if (now % 3L == 0L) {
                for (int k = 0; k < 8; k++) {
                    double a = k * (Math.PI / 4);
                    st.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            d.x() + Math.cos(a) * 1.6, d.y() + 0.1, d.z() + Math.sin(a) * 1.6,
                            1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        }
    }

    /**
     * Every acidEvery ticks one drop per player is placed within 4.5 blocks of them on x and z at
     * their current height and lands 30 ticks later, so a player who moves away avoids it.
     */
    private static void hazards(ServerLevel st, List<ServerPlayer> inside, long now) {
        int i = idx(stage);
        int acidEvery = STAGE_ACID_EVERY[i];
        if (acidEvery > 0 && now % acidEvery == 0L) {
            for (ServerPlayer p : inside) {
                drops.add(new AcidDrop(p.getX() + (st.random.nextDouble() - 0.5) * 9.0,
                        p.getY(),
                        p.getZ() + (st.random.nextDouble() - 0.5) * 9.0,
                        now + 30L));
            }
        }
        processDrops(st, inside, now, STAGE_ACID_DMG[i]);

        int darkEvery = STAGE_DARK_EVERY[i];
        // Darkness for 100 ticks on each pulse; stages without a period skip it.
        if (darkEvery > 0 && now % darkEvery == 0L) {
            for (ServerPlayer p : inside) {
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, false, false));
            }
        }
    }

    /**
     * Spores around each player every 10 ticks; every 120 ticks one random player hears a
     * heartbeat, plus a squish one time in three. tick only calls this with at least one player,
     * which nextInt needs.
     */
    private static void atmosphere(ServerLevel st, List<ServerPlayer> inside, long now) {
        if (now % 10L != 0L) {
            return;
        }
        for (ServerPlayer p : inside) {
            st.sendParticles(ParticleTypes.CRIMSON_SPORE, p.getX(), p.getY() + 2.0, p.getZ(),
                    10, 9.0D, 4.0D, 9.0D, 0.0D);
        }
        if (now % 120L != 0L) {
            return;
        }
        ServerPlayer p = inside.get(st.random.nextInt(inside.size()));
        p.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.AMBIENT, 0.8F, 0.6F);
        if (st.random.nextInt(3) == 0) {
            p.playNotifySound(SoundEvents.SLIME_SQUISH, SoundSource.AMBIENT, 0.8F, 0.3F);
        }
    }

    private static void warnContraction(ServerLevel st, List<ServerPlayer> inside) {
        for (ServerPlayer p : inside) {
            p.displayClientMessage(Lang.tr("message.horrorcat.stomach.contract_soon"), true);
            st.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.WARDEN_HEARTBEAT,
                    SoundSource.HOSTILE, 2.0F, 0.5F);
        }
    }

    /**
     * Each player is pushed 0.9 horizontally toward (cx, 0) and 0.45 upward and darkened; a player
     * on that point gets no horizontal push, avoiding normalising a zero vector. Then, if living
     * mobs are below globalMobCap, every living vessel spawns at once; the count is taken once
     * before that loop.
     */
    private static void contract(ServerLevel st, List<ServerPlayer> inside) {
        StomachRooms.Room room = room();
        for (ServerPlayer p : inside) {
            Vec3 toCenter = new Vec3(room.cx - p.getX(), 0.0, -p.getZ());
            Vec3 push = toCenter.lengthSqr() < 0.0001 ? Vec3.ZERO : toCenter.normalize().scale(0.9);
            p.setDeltaMovement(p.getDeltaMovement().add(push.x, 0.45, push.z));
            p.hurtMarked = true;
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
            p.displayClientMessage(Lang.tr("message.horrorcat.stomach.contract"), true);
            st.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.SLIME_SQUISH,
                    SoundSource.HOSTILE, 2.0F, 0.4F);
            st.sendParticles(ParticleTypes.CRIMSON_SPORE, p.getX(), p.getY() + 1.0, p.getZ(),
                    40, 4.0D, 2.0D, 4.0D, 0.05D);
        }
        int mobs = st.getEntitiesOfClass(StomachMobEntity.class, arena(), m -> m.isAlive()).size();
        if (mobs < globalMobCap(stage)) {
            for (VesselEntity v : st.getEntitiesOfClass(VesselEntity.class, arena(), e -> e.isAlive())) {
                v.spawnMobNow();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Подъём по желудочной кислоте
    // -------------------------------------------------------------------------

    private static void setupParkour(ServerLevel st, long now) {
        StomachRooms.Ascent room = StomachRooms.ascent();
        clearAcid(st, room);
        restoreCrumblePlatforms(st, room);
        acidY = ACID_START_Y - 1;
        nextAcidAt = now + ACID_GRACE;
        nextDarkAt = now + ACID_GRACE + 200L;
        nextSpitAt = now + SPIT_EVERY;
        attemptsLeft = ACID_ATTEMPTS;
        bestCheckpoint = 0;
        acidTouched.clear();
        crumbleAt.clear();
        crumbled.clear();
    }

    private static void parkourTick(ServerLevel st, List<ServerPlayer> inside, long now) {
        StomachRooms.Ascent room = StomachRooms.ascent();
        if (releaseAt >= 0) {
            return; // победили — теперь только выход
        }
        // прилив
        if (now >= nextAcidAt && acidY < ACID_MAX_Y) {
            acidY++;
            fillAcidLayer(st, room, acidY);
            double frac = (acidY - ACID_START_Y) / (double) (ACID_MAX_Y - ACID_START_Y);
            nextAcidAt = now + Math.max(1, (int) Mth.lerp(Mth.clamp(frac, 0.0, 1.0),
                    ACID_INTERVAL_START, ACID_INTERVAL_END));
            // A lava sound marks every fourth layer.
            if (acidY % 4 == 0) {
                for (ServerPlayer p : inside) {
                    p.playNotifySound(SoundEvents.LAVA_AMBIENT, SoundSource.HOSTILE, 0.7F, 0.6F);
                }
            }
        }
        processDrops(st, inside, now, SPIT_DAMAGE);

        // плевки кислоты по тем, кто на верхнем уровне
        if (now >= nextSpitAt) {
            nextSpitAt = now + SPIT_EVERY;
            for (ServerPlayer p : inside) {
                int lx = (int) Math.floor(p.getX()) - room.cx;
                if (lx >= 8 && p.getY() >= room.standY(StomachRooms.Ascent.N) - 1) {
                    double tx = Math.min(p.getX() + 3.0, room.cx + StomachRooms.Ascent.GOAL_LX);
                    drops.add(new AcidDrop(tx, room.standY(StomachRooms.Ascent.N), p.getZ() + (st.random.nextDouble() - 0.5) * 2.0, now + 20L));
                }
            }
        }
        // тьма
        if (now >= nextDarkAt) {
            nextDarkAt = now + DARK_EVERY;
            for (ServerPlayer p : inside) {
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, DARK_TICKS, 0, false, false));
            }
        }
        // маленькие платформы рушатся под теми кто на них стоит
        if (now % 2L == 0L && HorrorCatConfig.parkourCrumble()) {
            crumbleTick(st, inside, room, now);
        }
        // чекпоинты
        if (now % 10L == 0L) {
            for (ServerPlayer p : inside) {
                for (int i = StomachRooms.Ascent.CHECK.length - 1; i > bestCheckpoint; i--) {
                    int k = StomachRooms.Ascent.CHECK[i];
                    if (Math.abs(p.getX() - (room.cx + room.px[k] + 0.5)) <= 3.0
                            && Math.abs(p.getZ() - (room.pz[k] + 0.5)) <= 3.0
                            && p.getY() >= room.standY(k) - 0.5 && p.getY() <= room.standY(k) + 2.5) {
                        bestCheckpoint = i;
                        for (ServerPlayer q : inside) {
                            q.displayClientMessage(
                                    Lang.tr("message.horrorcat.stomach.checkpoint").withStyle(ChatFormatting.GREEN),
                                    true);
                            q.playNotifySound(SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.5F, 1.2F);
                        }
                        st.sendParticles(ParticleTypes.HAPPY_VILLAGER, p.getX(), p.getY() + 1.0, p.getZ(),
                                20, 0.8D, 0.8D, 0.8D, 0.1D);
                        break;
                    }
                }
            }
        }
        // кислота
        if (now % 5L == 0L) {
            Block acid = HorrorCatRegistry.acid();
            for (ServerPlayer p : inside) {
                BlockPos feet = p.blockPosition();
                if (st.getBlockState(feet).is(acid) || st.getBlockState(feet.above()).is(acid)) {
                    failAttempt(st, inside, p, room, now);
                    return;
                }
                int lx = (int) Math.floor(p.getX()) - room.cx;
                boolean high = p.getY() >= room.standY(StomachRooms.Ascent.N) - 1;
                if (lx >= StomachRooms.Ascent.MOUTH_LX && high) {
                    Awards.grant(p, "mouth");
                }
                if (lx >= StomachRooms.Ascent.GOAL_LX && high) {
                    finishParkour(st, inside, now);
                    return;
                }
            }
        }
        // статус: отсчёт до прилива или запас высоты над кислотой
        if (now % 20L == 0L) {
            for (ServerPlayer p : inside) {
                if (acidY < ACID_START_Y) {
                    long secs = Math.max(0L, (nextAcidAt - now) / 20L);
                    p.displayClientMessage(Lang.tr("message.horrorcat.stomach.acid_soon", secs, attemptsLeft)
                            .withStyle(ChatFormatting.YELLOW), true);
                    continue;
                }
                int gap = Math.max(0, (int) Math.floor(p.getY()) - (acidY + 1));
                ChatFormatting color = gap <= 6 ? ChatFormatting.RED
                        : gap <= 14 ? ChatFormatting.YELLOW : ChatFormatting.GREEN;
                p.displayClientMessage(Lang.tr("message.horrorcat.stomach.parkour_status", gap, attemptsLeft)
                        .withStyle(color), true);
            }
        }
    }

    /**
     * Arms the release like a cleared last stage; first_try goes to everyone when no attempt was
     * lost and last_chance when exactly one remains.
     */
    private static void finishParkour(ServerLevel st, List<ServerPlayer> inside, long now) {
        finalClear = true;
        releaseAt = now + RELEASE_DELAY;
        for (ServerPlayer q : inside) {
            q.displayClientMessage(Lang.tr("message.horrorcat.stomach.parkour_done").withStyle(ChatFormatting.GOLD), true);
            if (attemptsLeft == ACID_ATTEMPTS) {
                Awards.grant(q, "first_try");
            }
            if (attemptsLeft == 1) {
                Awards.grant(q, "last_chance");
            }
        }
    }

    /**
     * Only the culprit gets the acid award and loses no_fall, but the attempt is shared by
     * everyone.
     */
    private static void failAttempt(ServerLevel st, List<ServerPlayer> inside, ServerPlayer culprit,
                                    StomachRooms.Ascent room, long now) {
        attemptsLeft--;
        acidTouched.add(culprit.getUUID());
        Awards.grant(culprit, "acid_burn");

        // Out of attempts: everyone inside is told and takes 1000 magic damage; acid and timers
        // are left as they are.
        if (attemptsLeft <= 0) {
            for (ServerPlayer p : inside) {
                p.displayClientMessage(Lang.tr("message.horrorcat.stomach.digested").withStyle(ChatFormatting.DARK_RED), true);
                p.sendSystemMessage(Lang.tr("message.horrorcat.stomach.digested").withStyle(ChatFormatting.DARK_RED));
                p.hurt(st.damageSources().magic(), 1000.0F);
            }
            return;
        }

        int k = StomachRooms.Ascent.CHECK[bestCheckpoint];
        // кислота опускается на ACID_CUSHION блоков ниже чекпоинта
        int newY = Math.min(acidY, Math.max(ACID_START_Y - 1, room.standY(k) - ACID_CUSHION));
        lowerAcid(st, room, newY);
        restoreCrumblePlatforms(st, room);
        crumbleAt.clear();
        crumbled.clear();
        drops.clear();
        // New grace period before the acid resumes and darkness 200 after it; spits keep their
        // schedule.
        nextAcidAt = now + ACID_GRACE;
        nextDarkAt = now + ACID_GRACE + 200L;

        // Everyone, not only the culprit, is moved to the centre of the checkpoint platform on a
        // three-wide grid of 1-block steps.
        double bx = room.cx + room.px[k] + 0.5;
        double by = room.standY(k);
        double bz = room.pz[k] + 0.5;
        int i = 0;
        for (ServerPlayer p : inside) {
            double ox = (i % 3 - 1) * 1.0;
            double oz = (i / 3) * 1.0;
            st.sendParticles(ParticleTypes.HAPPY_VILLAGER, p.getX(), p.getY() + 1.0, p.getZ(), 30, 0.5D, 0.8D, 0.5D, 0.1D);
            p.teleportTo(st, bx + ox, by, bz + oz, p.getYRot(), 0.0F);
            p.fallDistance = 0.0F;
            p.setDeltaMovement(0.0D, 0.0D, 0.0D);
            p.hurtMarked = true;
            p.playNotifySound(SoundEvents.LAVA_EXTINGUISH, SoundSource.PLAYERS, 1.5F, 0.8F);
            p.displayClientMessage(Lang.tr("message.horrorcat.stomach.attempt_lost", attemptsLeft)
                    .withStyle(ChatFormatting.RED), true);
            i++;
        }
    }

    /**
     * Schedules small platforms that grounded players stand on, then breaks those whose time came
     * and puts out warning smoke. Called on even ticks, a platform first stood on at tick 1000
     * smokes at 1012, 1016 and 1020 and breaks at 1024.
     */
    private static void crumbleTick(ServerLevel st, List<ServerPlayer> inside, StomachRooms.Ascent room, long now) {
        for (ServerPlayer p : inside) {
            if (!p.onGround()) {
                continue;
            }
            BlockPos below = p.blockPosition().below();
            // The platform index is the block height under the feet minus BASE, so for indices
            // CRUMBLE_FROM to N - 1 this only finds the right platform if py[k] equals k + BASE.
            // platformCell then confirms the block really belongs to a platform.
            int k = below.getY() - StomachRooms.Ascent.BASE;
            if (k >= CRUMBLE_FROM && k < StomachRooms.Ascent.N
                    && !StomachRooms.Ascent.isBig(k)
                    && room.platformCell(below.getX() - room.cx, below.getY(), below.getZ())
                    && !crumbled.contains(k)) {
                crumbleAt.putIfAbsent(k, now + CRUMBLE_DELAY);
            }
        }
        Iterator<Map.Entry<Integer, Long>> it = crumbleAt.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Long> e = it.next();
            int k = e.getKey();
            if (now >= e.getValue()) {
                breakPlatform(st, room, k);
                crumbled.add(k);
                it.remove();
            } else {
                // трещит перед падением
                if (e.getValue() - now <= 14L && now % 4L == 0L) {
                    for (int[] c : room.platformCells(k)) {
                        st.sendParticles(ParticleTypes.SMOKE, room.cx + c[0] + 0.5, room.py[k] + 1.1, c[1] + 0.5,
                                2, 0.2D, 0.05D, 0.2D, 0.01D);
                    }
                }
            }
        }
    }

    /**
     * Sets every cell of platform k to air with a puff, then plays one break sound at the cells'
     * average position; n is at least 1, so a platform without cells still divides by a non-zero
     * count.
     */
    private static void breakPlatform(ServerLevel st, StomachRooms.Ascent room, int k) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        double sx = 0.0;
        double sz = 0.0;
        for (int[] c : room.platformCells(k)) {
            pos.set(room.cx + c[0], room.py[k], c[1]);
            st.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
            st.sendParticles(ParticleTypes.POOF, pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5,
                    4, 0.3D, 0.2D, 0.3D, 0.02D);
            sx += pos.getX() + 0.5;
            sz += pos.getZ() + 0.5;
        }
        int n = Math.max(1, room.platformCells(k).size());
        st.playSound(null, sx / n, room.py[k], sz / n, SoundEvents.SLIME_BLOCK_BREAK,
                SoundSource.HOSTILE, 1.5F, 0.6F);
    }

    /**
     * Rebuilds every small platform from CRUMBLE_FROM up with the same states the room build uses,
     * whether or not it crumbled.
     */
    private static void restoreCrumblePlatforms(ServerLevel st, StomachRooms.Ascent room) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int k = CRUMBLE_FROM; k < StomachRooms.Ascent.N; k++) {
            if (StomachRooms.Ascent.isBig(k)) {
                continue;
            }
            for (int[] c : room.platformCells(k)) {
                int x = room.cx + c[0];
                int z = c[1];
                int y = room.py[k];
                st.setBlock(pos.set(x, y, z), stateFor(room, x, y, z), 18);
            }
        }
    }

    /**
     * Fills layer y only; parkourTick calls it once per new acidY.
     */
    private static void fillAcidLayer(ServerLevel st, StomachRooms.Ascent room, int y) {
        BlockState acid = HorrorCatRegistry.acid().defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The shaft is scanned within ±R_IN of (cx, 0). Only cells inside it and not solid become
        // acid.
        for (int lx = -StomachRooms.Ascent.R_IN; lx <= StomachRooms.Ascent.R_IN; lx++) {
            for (int lz = -StomachRooms.Ascent.R_IN; lz <= StomachRooms.Ascent.R_IN; lz++) {
                if (room.insideShaft(lx, lz) && !room.isSolid(room.cx + lx, y, lz)) {
                    st.setBlock(pos.set(room.cx + lx, y, lz), acid, 18);
                }
            }
        }
    }

    /**
     * Clears acid from layer acidY down to newY + 1, never below ACID_START_Y, then lowers acidY
     * to newY. E.g. acidY 45 and newY 32 empty layers 45 to 33 and leave 32 as the surface; newY
     * 11 empties everything and brings back the pre-flood countdown.
     */
    private static void lowerAcid(ServerLevel st, StomachRooms.Ascent room, int newY) {
        Block acid = HorrorCatRegistry.acid();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = acidY; y > newY && y >= ACID_START_Y; y--) {
            for (int lx = -StomachRooms.Ascent.R_IN; lx <= StomachRooms.Ascent.R_IN; lx++) {
                for (int lz = -StomachRooms.Ascent.R_IN; lz <= StomachRooms.Ascent.R_IN; lz++) {
                    pos.set(room.cx + lx, y, lz);
                    if (st.getBlockState(pos).is(acid)) {
                        st.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
                    }
                }
            }
        }
        acidY = Math.min(acidY, newY);
    }

    /**
     * Removes acid from every layer the flood can reach, across the whole ±R_IN square rather than
     * only the shaft.
     */
    private static void clearAcid(ServerLevel st, StomachRooms.Ascent room) {
        Block acid = HorrorCatRegistry.acid();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = ACID_START_Y; y <= ACID_MAX_Y; y++) {
            for (int lx = -StomachRooms.Ascent.R_IN; lx <= StomachRooms.Ascent.R_IN; lx++) {
                for (int lz = -StomachRooms.Ascent.R_IN; lz <= StomachRooms.Ascent.R_IN; lz++) {
                    pos.set(room.cx + lx, y, lz);
                    if (st.getBlockState(pos).is(acid)) {
                        st.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
                    }
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Debug / развязка
    // -------------------------------------------------------------------------

    public static void debugStage(MinecraftServer server, int n) {
        stage = Mth.clamp(n, 1, MAX_STAGES);
        armed = false;
        setupAt = -1;
        transitionStart = -1;
        releaseAt = -1;
        teleportOnSetup = true;
    }

    /**
     * Makes the next tick run release; finalClear is left as it is, so there are no completion
     * awards unless the run was already won, but players still get the XP and heart.
     */
    public static void forceRelease(MinecraftServer server) {
        releaseAt = server.getTickCount();
    }

    /**
     * Nausea for 100 ticks with heartbeat and spores, repeated every 5 ticks during the release
     * countdown.
     */
    private static void convulse(ServerLevel st, List<ServerPlayer> inside) {
        for (ServerPlayer p : inside) {
            p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0, false, false));
            st.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.WARDEN_HEARTBEAT,
                    SoundSource.HOSTILE, 1.5F, 0.7F);
            st.sendParticles(ParticleTypes.CRIMSON_SPORE, p.getX(), p.getY() + 1.0, p.getZ(),
                    20, 3.0D, 1.5D, 3.0D, 0.02D);
        }
    }

    /**
     * On a win, grants the award for the current stage, no_fall to ascent players never caught in
     * acid, and speedrun if at most 14400 ticks passed since runStart.
     */
    private static void release(MinecraftServer server, ServerLevel st, List<ServerPlayer> inside, long now) {
        boolean parkour = room().isParkour();
        for (ServerPlayer p : inside) {
            if (finalClear) {
                Awards.grant(p, "stage" + Math.max(stage, 1));
                if (parkour && !acidTouched.contains(p.getUUID())) {
                    Awards.grant(p, "no_fall");
                }
                if (runStart >= 0 && now - runStart <= 14400L) {
                    Awards.grant(p, "speedrun");
                }
            }
            CompoundTag ret = p.getPersistentData().getCompound(RETURN_TAG);
            ServerLevel dest = server.overworld();
            double x;
            double y;
            double z;
            float yaw = p.getYRot();
            // With saved data the player returns to that position, in the saved dimension if the
            // server still has it, otherwise in the overworld at the same coordinates; without it
            // they land at the overworld shared spawn on top of the motion-blocking heightmap.
            if (ret.contains("dim")) {
                ServerLevel d = server.getLevel(ResourceKey.create(Registries.DIMENSION,
                        ResourceLocation.parse(ret.getString("dim"))));
                if (d != null) {
                    dest = d;
                }
                x = ret.getDouble("x");
                y = ret.getDouble("y");
                z = ret.getDouble("z");
                yaw = ret.getFloat("yaw");
            } else {
                BlockPos sp = dest.getSharedSpawnPos();
                x = sp.getX() + 0.5;
                z = sp.getZ() + 0.5;
                y = dest.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sp.getX(), sp.getZ());
            }
            p.removeEffect(MobEffects.CONFUSION);
            p.removeEffect(MobEffects.DARKNESS);
            p.teleportTo(dest, x, y, z, yaw, 0.0F);
            // Both tags are removed, so readStage no longer sees this run's stage and the next
            // entry records fresh return data.
            p.getPersistentData().remove(RETURN_TAG);
            p.getPersistentData().remove(STAGE_TAG);
            p.fallDistance = 0.0F;
            dest.playSound(null, x, y, z, SoundEvents.PLAYER_BURP, SoundSource.PLAYERS, 2.0F, 0.6F);
            p.giveExperiencePoints(REWARD_XP);
            ItemStack heart = new ItemStack(HorrorCatRegistry.CAT_HEART);
            // With a full inventory the heart is dropped into the world instead.
            if (!p.getInventory().add(heart)) {
                p.drop(heart, false);
            }
            p.sendSystemMessage(Lang.tr("message.horrorcat.stomach.exit"));
            // The disabled-stage notice appears only after a vessel-room win when the configured
            // count is below MAX_STAGES.
            if (finalClear && !parkour && maxStage() < MAX_STAGES) {
                p.sendSystemMessage(Lang.tr("message.horrorcat.stomach.stage6_off", maxStage())
                        .withStyle(ChatFormatting.YELLOW));
            }
        }
        // After everyone has left, mobs and vessels in the current arena are removed, and after an
        // ascent the acid is drained and small platforms rebuilt before reset.
        killMobs(st);
        for (VesselEntity v : st.getEntitiesOfClass(VesselEntity.class, arena())) {
            v.discard();
        }
        if (parkour) {
            clearAcid(st, StomachRooms.ascent());
            restoreCrumblePlatforms(st, StomachRooms.ascent());
        }
        reset();
    }
}
