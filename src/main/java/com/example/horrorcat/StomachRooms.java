/*
 * Procedural block geometry for six stomach stages, each a Room at its own x offset (cx) and
 * centred on z 0, answering per-block queries without storing a grid. Most rooms use a noisy
 * ellipsoid shellD value: above 1.5 is outside (AIR), 1.0 to 1.5 is the flesh wall, and the
 * interior is solid below FLOOR_Y. The floor is raised by bump(), which takes slot pads first,
 * then a flat spawn disc, then the room's own relief. Some rooms add carved features such as
 * columns, pits, pillars or ribs. Ascent instead precomputes its ledge cells in its constructor.
 * ROOMS holds the rooms in stage order, and room() and ascent() index into it.
 */
package com.example.horrorcat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Procedural room shapes for the stomach stages. Pure geometry: each
 * {@link Room} answers per-block queries (kind, bump, acid) plus its spawn
 * position, palette and slot list.
 */
public final class StomachRooms {

    /**
     * The first layer above the solid ground: below it the interior is solid, and from it up the
     * interior is air unless bump() or a feature fills it.
     */
    public static final int FLOOR_Y = 40;

    public static final int BUILD_VERSION = 4;

    /**
     * isSolid treats every kind except AIR as solid, so WART, BONE and GLOW block movement like
     * FLESH.
     */
    public enum Kind { AIR, FLESH, BONE, WART, GLOW }

    /**
     * A raised standable pad: height h above the floor within radius pr
     * of (x, z).
     */
    public record Slot(double x, double z, int h, double pr, boolean big) {}

    private StomachRooms() {}

    public abstract static class Room {
        /**
         * Only x is shifted by cx; y and z coordinates are absolute for every room.
         */
        public final int stage, cx;
        public final int minX, maxX, minY, maxY, minZ, maxZ;
        public final double spawnX, spawnY, spawnZ; // standing spot, feet y
        /**
         * Copied from pal in the order glow, wart, vine, roots.
         */
        public final int glow, wart, vine, roots;
        public final int vineMinY;
        /**
         * Subclass constructors fill this after super() returns, and ped, slotsNear and bump read
         * it at query time. Slot x values are world x, already including cx.
         */
        protected final List<Slot> slots = new ArrayList<>();

        /**
         * bounds is {minX, maxX, minY, maxY, minZ, maxZ}, with the two x entries relative to cx;
         * spawn is {x relative to cx, feet y, z}. For example, Throat with bounds -38 and 38 and
         * cx 0 gets minX -38 and maxX 38.
         */
        protected Room(int stage, int cx, int[] bounds, double[] spawn, int[] pal, int vineMinY) {
            this.stage = stage; this.cx = cx;
            this.minX = cx + bounds[0]; this.maxX = cx + bounds[1];
            this.minY = bounds[2]; this.maxY = bounds[3];
            this.minZ = bounds[4]; this.maxZ = bounds[5];
            this.spawnX = cx + spawn[0]; this.spawnY = spawn[1]; this.spawnZ = spawn[2];
            this.glow = pal[0]; this.wart = pal[1]; this.vine = pal[2]; this.roots = pal[3];
            this.vineMinY = vineMinY;
        }

        /** Block kind at world coords. */
        public abstract Kind kind(int x, int y, int z);

        public boolean isSolid(int x, int y, int z) {
            return kind(x, y, z) != Kind.AIR;
        }

        /** Whether the block is an acid pool. */
        public boolean acid(int x, int y, int z) { return false; }

        public boolean isParkour() { return false; }

        public List<Slot> slots() { return slots; }

        /**
         * Pad height at column (x,z): highest slot covering the cell
         * centre, 0 just outside a slot's rim (within 1.7 blocks), -1
         * elsewhere.
         */
        protected int ped(int x, int z) {
            // Distances are measured from the centre of the block column.
            double px = x + 0.5, pz = z + 0.5;
            int best = -1; boolean nearRim = false;
            for (Slot s : slots) {
                double d = Math.hypot(px - s.x(), pz - s.z());
                // Overlapping slots keep the tallest height.
                if (d <= s.pr()) best = Math.max(best, s.h());
                else if (d <= s.pr() + 1.7) nearRim = true;
            }
            // Worked example for a slot with pr 2.8: a cell centre 2.0 away returns h; one 3.5
            // away falls in the 1.7-block rim and returns 0; one 5.0 away returns -1. The 0 rim
            // makes bump() flatten the ring around each pad and overrides any extraBump there.
            return best > 0 ? best : (nearRim ? 0 : -1);
        }

        /**
         * Compares against world slot coordinates, so callers working in local x pass cx plus the
         * local value.
         */
        protected boolean slotsNear(double x, double z, double dist) {
            for (Slot s : slots) if (Math.hypot(x - s.x(), z - s.z()) <= dist) return true;
            return false;
        }

        /** Room-specific floor relief. Default: none. */
        protected int extraBump(int x, int z) { return 0; }

        /**
         * Floor relief at column (x,z): slot pads first, flat around the
         * spawn, then the room's own relief.
         */
        public int bump(int x, int z) {
            int p = ped(x, z);
            // A slot pad or its flat rim wins over everything else.
            if (p >= 0) return p;
            double spd = Math.hypot(x + 0.5 - spawnX, z + 0.5 - spawnZ);
            // The spawn disc of radius 4 stays flat even where extraBump would raise it.
            if (spd <= 4.0) return 0; // flat spawn pad
            return extraBump(x, z);
        }

        public List<int[]> chestSpots() {
            // Golden-angle spiral over the floor: up to three flat, dry,
            // well-spaced spots away from the spawn.
            List<int[]> out = new ArrayList<>();
            for (int k = 0; k < 500 && out.size() < 3; k++) {
                // 2.399963 rad is the golden angle, so successive samples spread around the
                // circle. The radius cycles through 4 to 20 as (k*1.7) mod 16 wraps. Example: k=1
                // gives a=2.4 and r=5.7, so x = cx + round(-0.737*5.7) = cx-4 and z =
                // round(0.676*5.7) = 4.
                double a = k * 2.399963;
                double r = 4.0 + (k * 1.7) % 16.0;
                int x = cx + (int) Math.round(Math.cos(a) * r);
                int z = (int) Math.round(Math.sin(a) * r);
                // A solid block below the floor line and air on it and above it.
                if (!isSolid(x, FLOOR_Y - 1, z) || isSolid(x, FLOOR_Y, z) || isSolid(x, FLOOR_Y + 1, z)
                        || acid(x, FLOOR_Y - 1, z) || bump(x, z) != 0
                        || ped(x, z) > 0 || Math.hypot(x + 0.5 - spawnX, z + 0.5 - spawnZ) < 3.5) continue;
                // Candidates must be at least 5 blocks from spots already chosen. After 500
                // samples the list may hold fewer than three spots, or none.
                boolean close = false;
                for (int[] s : out) if (Math.hypot(s[0] - x, s[1] - z) < 5.0) close = true;
                if (!close) out.add(new int[]{x, z});
            }
            return out;
        }
    }

    /** Deterministic integer hash noise. */
    static int hash(int x, int y, int z, int s) {
        // The products are formed in long. The final mask keeps the result non-negative, so
        // callers' hash(...) % n always lands in 0..n-1.
        long h = x * 73856093L ^ y * 19349663L ^ z * 83492791L ^ s * 2654435761L;
        h ^= h >>> 13; h *= 1540483477L; h ^= h >>> 15;
        return (int) (h & 0x7fffffffL);
    }

    /** Wraps an angle into [-pi, pi]. */
    static double wrap(double a) {
        while (a >  Math.PI) a -= 2 * Math.PI;
        while (a < -Math.PI) a += 2 * Math.PI;
        // Loops rather than using a single modulo, so any finite angle is wrapped; large inputs
        // just take more iterations.
        return a;
    }

    /** n points on a jittered ring around (cx, 0). */
    static List<double[]> ring(int cx, int n, double r0, double rvar, double a0) {
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Evenly spaced angles with a fixed sine jitter of at most 0.25 rad; the radius varies
            // by up to rvar. Output x includes cx and z does not. The result is deterministic for
            // the same arguments.
            double a = a0 + i * (Math.PI * 2 / n) + 0.25 * Math.sin(i * 7.3 + 1.0);
            double r = r0 + rvar * Math.sin(i * 3.1 + 1.7);
            out.add(new double[]{cx + Math.cos(a) * r, Math.sin(a) * r});
        }
        return out;
    }

    static final class Throat extends Room {
        Throat() {
            // A tube stretched along x (half-length 27) around y 46, with the spawn 16.5 blocks
            // toward -x. The slot x values are world coordinates, which equal local ones here
            // because cx is 0.
            super(1, 0, new int[]{-38, 38, 26, 68, -28, 28}, new double[]{-16.5, FLOOR_Y, 0.5},
                    new int[]{25, 50, 14, 3}, 45);
            slots.add(new Slot(-5.0, 1.5, 1, 2.8, false));
            slots.add(new Slot(5.0, -1.5, 1, 2.8, false));
            slots.add(new Slot(15.0, 1.0, 1, 2.8, false));
        }

        double shellD(int lx, int y, int lz) {
            // Rings along x squeeze and widen the y and z radii by up to 11%, with a small extra
            // ripple.
            double rip = 1 + 0.11 * Math.cos(lx * 0.9);
            double n = 1 + 0.05 * Math.sin(lx * 0.3 + lz * 0.4 + y * 0.2);
            double ry = 9.5 * rip * n, rz = 9.5 * rip * n;
            double dx = lx / 27.0, dy = (y - 46) / ry, dz = lz / rz;
            // Squared normalized distance: 1.0 is the nominal inner surface.
            return dx * dx + dy * dy + dz * dz;
        }

        @Override public Kind kind(int x, int y, int z) {
            double d = shellD(x - cx, y, z);
            // Order matters: outside the wall shell comes first, then the wall and ground, and
            // only interior cells above the floor consult bump().
            if (d > 1.5) return Kind.AIR;
            if (d > 1.0 || y < FLOOR_Y) return Kind.FLESH;
            return y < FLOOR_Y + bump(x, z) ? Kind.FLESH : Kind.AIR;
        }
    }

    static final class Cavern extends Room {
        Cavern() {
            // Spawn is at the room centre; four pads sit on a jittered ring of radius 8.
            super(2, 96, new int[]{-28, 28, 26, 68, -28, 28}, new double[]{0.5, FLOOR_Y, 0.5},
                    new int[]{25, 60, 9, 4}, 45);
            for (double[] p : ring(96, 4, 8.0, 1.5, 0.4))
                slots.add(new Slot(p[0], p[1], 1, 2.8, false));
        }

        double shellD(int lx, int y, int lz) {
            double n = Math.sin(lx * 0.45 + y * 0.3) * Math.cos(lz * 0.4 - y * 0.25);
            double n2 = Math.sin(lx * 0.21 - lz * 0.17 + 1.3) * 0.5;
            double rx = 18.0 * (1 + 0.10 * n + 0.05 * n2);
            double rz = 18.0 * (1 + 0.10 * Math.cos(lx * 0.35 + lz * 0.5) + 0.05 * n2);
            double ry = 12.0 * (1 + 0.08 * n);
            double dx = lx / rx, dy = (y - 47) / ry, dz = lz / rz;
            return dx * dx + dy * dy + dz * dz;
        }

        // Fold ridges raising the floor by 1 or 2.
        @Override protected int extraBump(int x, int z) {
            int lx = x - cx;
            double fold = Math.sin(lx * 0.5 + 2 * Math.sin(z * 0.23)) * Math.cos(z * 0.45 - 2 * Math.sin(lx * 0.19));
            // Two thresholds: a fold value above 0.45 raises the floor by 1, above 0.92 by 2.
            return fold > 0.45 ? (fold > 0.92 ? 2 : 1) : 0;
        }

        int ceilingY(double px, double pz) {
            // Approximates the unperturbed shell top using 324 = 18² from the base radii. At the
            // centre it gives 59; at horizontal radius 12 it gives floor(47 + 12*0.745) = 55.
            return (int) Math.floor(47.0 + 12.0 * Math.sqrt(
                    Math.max(0.0, 1.0 - (px * px + pz * pz) / 324.0)));
        }

        // Tapering columns hanging from the ceiling or rising from the
        // floor, placed on a hashed 7-block grid away from centre and slots.
        boolean column(int lx, int y, int lz) {
            // Each 7-block grid cell may hold one column. Only the 3x3 neighbouring cells are
            // checked, because a column's radius plus jitter cannot reach further.
            int cx0 = Math.floorDiv(lx, 7), cz0 = Math.floorDiv(lz, 7);
            for (int ci = cx0 - 1; ci <= cx0 + 1; ci++) {
                for (int cj = cz0 - 1; cj <= cz0 + 1; cj++) {
                    // About 55% of cells get a column.
                    if (hash(ci, 0, cj, 11) % 100 >= 55) continue;
                    double px = ci * 7 + 1 + hash(ci, 1, cj, 12) % 5;
                    double pz = cj * 7 + 1 + hash(ci, 2, cj, 13) % 5;
                    double dc = px * px + pz * pz;
                    // Columns are placed only between horizontal distances 6 and 15 from the room
                    // centre.
                    if (dc < 36.0 || dc > 225.0) continue;
                    if (slotsNear(cx + px, pz, 5.0)) continue;
                    double dist = Math.hypot(lx + 0.5 - px, lz + 0.5 - pz);
                    double r0 = 1.2 + (hash(ci, 4, cj, 15) % 100) / 100.0 * 1.3;
                    if (dist > r0 + 0.5) continue;
                    boolean fromCeiling = (hash(ci, 3, cj, 14) & 1) == 0;
                    int len = 3 + hash(ci, 5, cj, 16) % 6;
                    // t counts blocks from the surface the column grows out of: down from the
                    // ceiling, or up from the floor. Values from -3 to -1 embed the column's root
                    // into that surface at full radius.
                    int t = fromCeiling ? ceilingY(px, pz) - y : y - FLOOR_Y;
                    if (t < -3 || t >= len) continue;
                    // The radius tapers linearly from r0 at the root to 0.35 at the tip; len
                    // ranges from 3 to 8.
                    double r = r0 * (1.0 - Math.max(t, 0) / (double) len) + 0.35;
                    if (dist <= r) return true;
                }
            }
            return false;
        }

        // The uvula: a flesh pendant hanging from y 59 at the room centre.
        boolean uvula(int lx, int y, int lz) {
            int t = 59 - y;
            if (t < -3 || t >= 9) return false;
            // Nine blocks long, from y 59 down to y 51, plus three blocks rooted up to y 62. The
            // radius shrinks from 3.2 at the root toward 0.8 at the tip.
            double r = 2.4 * (1.0 - Math.max(t, 0) / 9.0) + 0.8;
            return Math.hypot(lx + 0.5, lz + 0.5) <= r;
        }

        @Override public Kind kind(int x, int y, int z) {
            int lx = x - cx;
            double d = shellD(lx, y, z);
            if (d > 1.5) return Kind.AIR;
            if (d > 1.0 || y < FLOOR_Y) return Kind.FLESH;
            boolean solid = y < FLOOR_Y + bump(x, z) || column(lx, y, z) || uvula(lx, y, z);
            return solid ? Kind.FLESH : Kind.AIR;
        }
    }

    static final class AcidLake extends Room {
        AcidLake() {
            // A wider, flatter bowl; five pads ring the lake at radius 14.5, outside the acid
            // ring.
            super(3, 192, new int[]{-33, 33, 28, 66, -33, 33}, new double[]{0.5, FLOOR_Y, 0.5},
                    new int[]{40, 40, 6, 2}, 45);
            for (double[] p : ring(192, 5, 14.5, 1.5, 0.3)) {
                slots.add(new Slot(p[0], p[1], 1, 2.8, false));
            }
        }

        double shellD(int lx, int y, int lz) {
            double n = Math.sin(lx * 0.4 + y * 0.3 + 2.0) * Math.cos(lz * 0.37 - y * 0.2);
            double rx = 25.0 * (1 + 0.07 * n);
            double rz = 25.0 * (1 + 0.07 * Math.cos(lx * 0.3 + lz * 0.45));
            double ry = 12.0 * (1 + 0.06 * n);
            double dx = lx / rx, dy = (y - 47) / ry, dz = lz / rz;
            return dx * dx + dy * dy + dz * dz;
        }

        // Acid ring at r 6.5..9.5 crossed by three bridges, plus hashed
        // pools beyond r 11.5; slot pads and the centre stay dry.
        boolean pit(int x, int z) {
            int lx = x - cx;
            // Keeps pits clear of the shell edge, where the floor meets the wall.
            if (shellD(lx, FLOOR_Y, z) > 0.85) return false;
            // Pads and their rims (ped >= 0) never hold acid.
            if (ped(x, z) >= 0) return false;
            double px = lx + 0.5, pz = z + 0.5;
            double rr = Math.hypot(px, pz);
            if (rr < 5.5) return false;
            if (rr >= 6.5 && rr <= 9.5) {
                double ang = Math.atan2(pz, px);
                for (int k = 0; k < 3; k++) {
                    // Three bridges at 0.5 rad and then every 120 degrees. d*rr is the arc
                    // distance, so each bridge is about 3.4 blocks wide at any radius.
                    double d = Math.abs(wrap(ang - (Math.PI * 2 * k / 3 + 0.5)));
                    if (d * rr < 1.7) return false;          // bridge
                }
                return true;
            }
            // The bands 5.5 to 6.5 and 9.5 to 11.5 stay dry, leaving walkable rings on both sides
            // of the acid.
            if (rr < 11.5) return false;
            int ci0 = Math.floorDiv(lx, 9), cj0 = Math.floorDiv(z, 9);
            for (int ci = ci0 - 1; ci <= ci0 + 1; ci++) for (int cj = cj0 - 1; cj <= cj0 + 1; cj++) {
                // Scattered pools: about 40% of 9-block cells. Each pool centre must be 12.5 from
                // the middle and 6 from any slot.
                if (hash(ci, 0, cj, 31) % 100 >= 40) continue;
                double qx = ci * 9 + 1.5 + hash(ci, 1, cj, 32) % 6;
                double qz = cj * 9 + 1.5 + hash(ci, 2, cj, 33) % 6;
                double q = 2.0 + (hash(ci, 3, cj, 34) % 100) / 100.0 * 1.3; // 2.0..3.3
                if (Math.hypot(qx, qz) < 12.5) continue;
                if (slotsNear(cx + qx, qz, 6.0)) continue;
                if (Math.hypot(px - qx, pz - qz) <= q) return true;
            }
            return false;
        }

        /**
         * Only the layer just under the floor is acid, matching the cells that kind() hollows out.
         */
        @Override public boolean acid(int x, int y, int z) { return y == FLOOR_Y - 1 && pit(x, z); }

        @Override public Kind kind(int x, int y, int z) {
            double d = shellD(x - cx, y, z);
            if (d > 1.5) return Kind.AIR;
            if (d > 1.0) return Kind.FLESH;
            // Pit cells at FLOOR_Y-1 are returned as AIR, so the acid sits in a one-deep hollow.
            // chestSpots rejects them both through isSolid and through acid().
            if (y < FLOOR_Y) return (y == FLOOR_Y - 1 && pit(x, z)) ? Kind.AIR : Kind.FLESH;
            return y < FLOOR_Y + bump(x, z) ? Kind.FLESH : Kind.AIR;
        }
    }

    static final class PillarForest extends Room {
        PillarForest() {
            super(4, 288, new int[]{-28, 28, 28, 66, -28, 28}, new double[]{0.5, FLOOR_Y, 0.5},
                    new int[]{0, 100, 12, 2}, 45);
            // Six pads on a tighter ring, radius 11.5 with jitter 1.2.
            for (double[] p : ring(288, 6, 11.5, 1.2, 0.2)) {
                slots.add(new Slot(p[0], p[1], 1, 2.8, false));
            }
        }

        double shellD(int lx, int y, int lz) {
            double n = Math.sin(lx * 0.43 + y * 0.28 + 4.0) * Math.cos(lz * 0.41 - y * 0.22);
            double rx = 21.0 * (1 + 0.08 * n);
            double rz = 21.0 * (1 + 0.08 * Math.cos(lx * 0.33 + lz * 0.47));
            double ry = 12.0 * (1 + 0.06 * n);
            double dx = lx / rx, dy = (y - 47) / ry, dz = lz / rz;
            return dx * dx + dy * dy + dz * dz;
        }

        // Full-height pillars on a hashed 7-block grid, kept clear of the
        // centre and the slots.
        boolean pillar(int x, int z) {
            int lx = x - cx;
            int ci0 = Math.floorDiv(lx, 7), cj0 = Math.floorDiv(z, 7);
            for (int ci = ci0 - 1; ci <= ci0 + 1; ci++) {
                for (int cj = cj0 - 1; cj <= cj0 + 1; cj++) {
                    // Three quarters of 7-block cells get a pillar, with a radius between 1.4 and
                    // 2.39.
                    if (hash(ci, 0, cj, 41) % 100 >= 75) continue;
                    double px = ci * 7 + 1 + hash(ci, 1, cj, 42) % 5;
                    double pz = cj * 7 + 1 + hash(ci, 2, cj, 43) % 5;
                    if (Math.hypot(px, pz) < 6.5) continue;
                    if (slotsNear(cx + px, pz, 5.5)) continue;
                    double r = 1.4 + (hash(ci, 3, cj, 44) % 100) / 100.0;
                    if (Math.hypot(lx + 0.5 - px, z + 0.5 - pz) <= r) return true;
                }
            }
            return false;
        }

        @Override public Kind kind(int x, int y, int z) {
            double d = shellD(x - cx, y, z);
            if (d > 1.5) return Kind.AIR;
            if (d > 1.0 || y < FLOOR_Y) return Kind.FLESH;
            // A pillar column is solid at every interior height, so pillars run from floor to
            // shell.
            return (y >= FLOOR_Y + bump(x, z) && !pillar(x, z)) ? Kind.AIR : Kind.FLESH;
        }
    }

    static final class HeartChamber extends Room {
        HeartChamber() {
            super(5, 384, new int[]{-26, 26, 28, 68, -26, 26},
                    new double[]{-13.5, FLOOR_Y, 0.5}, new int[]{40, 120, 10, 4}, 45);
            // A big centre pad with height 2 and radius 4.2 at world x 384 (this room's cx), plus
            // six ordinary pads around it; the spawn is offset to -13.5 to clear them.
            slots.add(new Slot(384.0, 0.0, 2, 4.2, true));
            for (double[] p : ring(384, 6, 11.5, 0.5, 0.3)) {
                slots.add(new Slot(p[0], p[1], 1, 2.8, false));
            }
        }

        double shellD(int lx, int y, int lz) {
            double n = Math.sin(lx * 0.38 + y * 0.31 + 1.0) * Math.cos(lz * 0.36 - y * 0.27);
            double rx = 19.0 * (1 + 0.05 * n);
            double rz = 19.0 * (1 + 0.05 * Math.cos(lx * 0.31 + lz * 0.43));
            double ry = 14.0 * (1 + 0.05 * n);
            double dx = lx / rx, dy = (y - 48) / ry, dz = lz / rz;
            return dx * dx + dy * dy + dz * dz;
        }

        // Ribs along the inner shell every 45 degrees, offset by 22.5.
        boolean rib(int lx, int y, int lz) {
            double d = shellD(lx, y, lz);
            // Ribs exist only in the inner skin of the shell, where shellD is between 0.8 and 1.0.
            if (d < 0.8 || d > 1.0) return false;
            double ang = Math.atan2(lz + 0.5, lx + 0.5);
            double step = Math.PI / 4, off = step / 2;
            // Snaps the angle to the nearest of 22.5 + 45k degrees and measures the gap. For
            // example, ang 0.40 gives round((0.40-0.393)/0.785) = 0, so the target is 0.393 and m
            // is about 0.007. Multiplying by the radius turns this into a rib about 2.6 blocks
            // wide.
            double m = Math.abs(wrap(ang - (Math.round((ang - off) / step) * step + off)));
            return m * Math.hypot(lx + 0.5, lz + 0.5) < 1.3;
        }

        @Override public Kind kind(int x, int y, int z) {
            int lx = x - cx;
            double d = shellD(lx, y, z);
            if (d > 1.5) return Kind.AIR;
            if (d > 1.0 || y < FLOOR_Y) return Kind.FLESH;
            return y < FLOOR_Y + bump(x, z) || rib(lx, y, z) ? Kind.FLESH : Kind.AIR;
        }
    }

    /**
     * Parkour shaft: a spiral of ledges climbing from the base platform to
     * the mouth corridor at the top.
     */
    public static final class Ascent extends Room {
        /**
         * The shaft wall is the annulus between radii R_IN and R_OUT around local (0, 0).
         */
        public static final int R_IN = 11;
        public static final int R_OUT = 15;
        /**
         * Top of the solid floor slab, which spans y 6 to 11.
         */
        public static final int FLOOR_TOP = 11;
        public static final int BASE = 33;
        /**
         * Ledges 1..N sit one block apart, at y BASE+k, so ledge N is at TOP (33 + 48 = 81), level
         * with the mouth floor.
         */
        public static final int N = 48;
        public static final int TOP = 81;

        static boolean isBig(int k) {
            // Ledges 12, 24, 36 and 48 are big. CHECK[0] is 0, which is the start platform and is
            // not counted here.
            return k == N || k == CHECK[1] || k == CHECK[2] || k == CHECK[3];
        }

        public static final int[] CHECK = {0, 12, 24, 36};

        public static final int GOAL_LX = 36, MOUTH_LX = 12;

        /**
         * Per-ledge centre in local coordinates, indexed 0..N, where 0 is the start platform.
         */
        public final int[] px = new int[N + 1], py = new int[N + 1], pz = new int[N + 1];
        private final Set<Long> cells = new HashSet<>();
        private final Set<Long> rest = new HashSet<>(); // cells of big ledges
        private final List<List<int[]>> byK = new ArrayList<>();

        static long key(int lx, int y, int lz) {
            // Packs lx+2048 into the high 32 bits, y at bit 16 and lz+2048 in the low bits. Keys
            // stay distinct only while y and lz+2048 each fit in 16 bits. Example: key(0, 33, 0) =
            // (2048<<32) | (33<<16) | 2048.
            return ((long) (lx + 2048) << 32) | ((long) y << 16) | (lz + 2048);
        }

        static int[] sizeOf(int k) { // [min,max] offset on both axes
            // isBig is checked first, so big ledges are 5x5. Otherwise ledges 1..11 are 3x3,
            // 12..23 are 2x2, 24..35 alternate 2x2 and 1x1, and 36..47 are 2x2 on every third
            // index and 1x1 otherwise.
            if (isBig(k)) return new int[]{-2, 2};
            if (k <= 11) return new int[]{-1, 1};
            if (k <= 23) return new int[]{0, 1};
            if (k <= 35) return k % 2 == 0 ? new int[]{0, 1} : new int[]{0, 0};
            return k % 3 == 0 ? new int[]{0, 1} : new int[]{0, 0};
        }

        Ascent() {
            super(6, 480, new int[]{-16, 44, 5, 110, -16, 16}, new double[]{0.5, 34.0, 0.5},
                    new int[]{20, 30, 8, 0}, 98);
            // Angles are laid out backwards from the top ledge; steps
            // shrink higher up and widen around big ledges.
            double[] th = new double[N + 1];
            // Starting from angle 0 at ledge N and walking downward fixes the top ledge's position
            // relative to the mouth. Example: k=48 is big, so its step is 0.44+0.16 and th[47] =
            // -0.60; k=47 touches no big ledge, so th[46] = -1.04.
            th[N] = 0;
            for (int k = N; k >= 2; k--) {
                double step = k <= 12 ? 0.55 : k <= 24 ? 0.50 : k <= 36 ? 0.46 : 0.44;
                if (isBig(k) || isBig(k - 1)) step += 0.16;
                th[k - 1] = th[k] - step;
            }
            for (int k = 1; k <= N; k++) {
                // The radius stays between 6.4 and 7.2, well inside R_IN.
                double r = 6.8 + 0.4 * Math.sin(k * 1.3);
                px[k] = (int) Math.round(r * Math.cos(th[k]));
                pz[k] = (int) Math.round(r * Math.sin(th[k]));
                py[k] = BASE + k;
            }
            px[0] = 0; pz[0] = 0; py[0] = BASE;
            List<int[]> start = new ArrayList<>();
            // A disc of radius 4.3 (4.3² = 18.49) at y BASE forms the start platform, listed as
            // byK entry 0.
            for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++)
                if (dx * dx + dz * dz <= 18.49) {
                    cells.add(key(dx, BASE, dz));
                    start.add(new int[]{dx, dz});
                }
            byK.add(start);
            for (int k = 1; k <= N; k++) {
                int[] sz = sizeOf(k);
                boolean big = isBig(k);
                int lo = sz[0], hi = sz[1];
                List<int[]> list = new ArrayList<>();
                for (int dx = lo; dx <= hi; dx++) for (int dz = lo; dz <= hi; dz++) {
                    long kk = key(px[k] + dx, py[k], pz[k] + dz);
                    cells.add(kk);
                    // Big-ledge cells are also recorded in rest so kind() renders them as WART.
                    if (big) rest.add(kk);
                    // byK entry k lists the (lx, lz) columns of ledge k.
                    list.add(new int[]{px[k] + dx, pz[k] + dz});
                }
                byK.add(list);
            }
        }

        @Override public boolean isParkour() { return true; }
        /**
         * The shaft never gets chests.
         */
        @Override public List<int[]> chestSpots() { return new ArrayList<>(); }

        public boolean insideShaft(int lx, int lz) { return Math.hypot(lx, lz) <= R_IN - 0.1; }
        public boolean platformCell(int lx, int y, int lz) { return cells.contains(key(lx, y, lz)); }
        public List<int[]> platformCells(int k) { return byK.get(k); }
        /**
         * Feet height for standing on ledge k: one above its block layer.
         */
        public int standY(int k) { return py[k] + 1; }

        private boolean inMouth(int lx, int y, int lz) {
            // This box is checked before anything else in kind(), so it overrides the shaft wall
            // and roof where they overlap.
            return lx >= 8 && lx <= 42 && Math.abs(lz) <= 10 && y >= 78 && y <= TOP + 17;
        }

        // Mouth corridor above the shaft, ending in a glowing wall.
        private Kind mouthKind(int lx, int y, int lz) {
            int az = Math.abs(lz);
            // From lx 39 onward the corridor is capped by the GLOW wall.
            if (lx >= 39) return Kind.GLOW;
            if (az >= 9) return Kind.FLESH;
            // The corridor floor is at y TOP, with a 7-wide WART strip down the middle.
            if (y <= TOP) return (y == TOP && az <= 3) ? Kind.WART : Kind.FLESH;
            if (y >= TOP + 11) return Kind.FLESH;
            // WART patches line the side walls at the entrance, from lx 8 to MOUTH_LX.
            if (lx >= 8 && lx <= MOUTH_LX && az >= 7) return Kind.WART;
            // Bone ribs every 3 blocks along the ceiling and lower walls.
            if (lx >= 14 && lx <= 36 && (lx - 14) % 3 == 0) {
                // Ribs occur at lx 14, 17, ..., 35. The ceiling ribs sit at lz -6, -3, 0, 3 and 6
                // and are two blocks thick and up to three wide.
                for (int tz = -6; tz <= 6; tz += 3) {
                    int dz = Math.abs(lz - tz);
                    if ((y == 91 || y == 90) && dz <= 1) return Kind.BONE;
                    if ((y == 89 || y == 88) && dz == 0) return Kind.BONE;
                }
                for (int sgn = -1; sgn <= 1; sgn += 2) {
                    int dz = Math.abs(lz - sgn * 7);
                    if ((y == 82 || y == 83) && dz <= 1) return Kind.BONE;
                    if (y == 84 && dz == 0) return Kind.BONE;
                }
            }
            return Kind.AIR;
        }

        @Override public Kind kind(int x, int y, int z) {
            // z needs no offset because every room is centred on z 0.
            int lx = x - cx, lz = z;
            if (inMouth(lx, y, lz)) return mouthKind(lx, y, lz);
            long kk = key(lx, y, lz);
            // Ledge cells are checked before the wall tests.
            if (cells.contains(kk)) return rest.contains(kk) ? Kind.WART : Kind.FLESH;
            double rho = Math.hypot(lx, lz);
            if (y >= 6 && y <= FLOOR_TOP && rho <= R_OUT) return Kind.FLESH;
            // The wall annulus rises to y 108, and the roof disc fills y 104 to 108 inside it.
            if (y >= 6 && y <= TOP + 27 && rho >= R_IN && rho <= R_OUT) return Kind.FLESH;
            if (y >= TOP + 23 && y <= TOP + 27 && rho < R_IN) return Kind.FLESH; // roof
            return Kind.AIR;
        }
    }

    /**
     * Array order is the stage order, so ROOMS[stage-1] has that stage number.
     */
    public static final Room[] ROOMS = {
        new Throat(), new Cavern(), new AcidLake(), new PillarForest(),
        new HeartChamber(), new Ascent()
    };

    /**
     * Out-of-range stages are clamped: 0 or below gives the Throat, and anything above 6 gives the
     * Ascent.
     */
    public static Room room(int stage) { return ROOMS[Math.max(1, Math.min(stage, ROOMS.length)) - 1]; }

    /**
     * The cast holds because index 5 is the Ascent in ROOMS.
     */
    public static Ascent ascent() { return (Ascent) ROOMS[5]; }
}
