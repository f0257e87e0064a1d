/*
 * Parses an .obj resource from the client resource manager into a flat list of triangles that
 * ObjMobRenderer draws. The v, vt and vn lines fill three lists in file order. Each f line
 * resolves its corners against those lists and is split into triangles. Any read or parse error is
 * rethrown as a RuntimeException that names the resource.
 */
package com.example.horrorcat.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/** Minimal .obj loader: positions, UVs and normals; faces are fan-triangulated. */
public final class ObjModel {

    /**
     * Holds one resolved face corner: its position, its UV with V already flipped, and its normal.
     */
    public record Vertex(float x, float y, float z, float u, float v, float nx, float ny, float nz) {
    }

    /**
     * Each entry holds three corners in the order the face listed them.
     */
    public final List<Vertex[]> triangles = new ArrayList<>();

    public static ObjModel load(ResourceLocation location) {
        ObjModel model = new ObjModel();
        List<float[]> pos = new ArrayList<>(), uv = new ArrayList<>(), nor = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Minecraft.getInstance().getResourceManager().getResourceOrThrow(location).open(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                // A blank line splits to a single empty token and is skipped by the length check.
                // Keywords without a case, such as #, o, g, usemtl or s, fall through the switch
                // and are ignored.
                String[] t = line.trim().split("\\s+");
                if (t.length < 2) continue;
                switch (t[0]) {
                    // A v line with fewer than three numbers throws an index error, which the
                    // catch below wraps.
                    case "v" -> pos.add(new float[]{parseFloat(t[1]), parseFloat(t[2]), parseFloat(t[3])});
                    case "vt" -> uv.add(new float[]{parseFloat(t[1]), parseFloat(t[2])});
                    case "vn" -> nor.add(new float[]{parseFloat(t[1]), parseFloat(t[2]), parseFloat(t[3])});
                    case "f" -> {
                        // n counts the face's corners. A 4-corner face yields the triangles
                        // (0,1,2) and (0,2,3).
                        int n = t.length - 1;
                        Vertex[] poly = new Vertex[n];
                        for (int i = 0; i < n; i++)
                            poly[i] = vertex(t[i + 1], pos, uv, nor);
                        for (int i = 1; i + 1 < n; i++) // fan-triangulate convex quads/ngons
                            model.triangles.add(new Vertex[]{poly[0], poly[i], poly[i + 1]});
                    }
                }
            }
        } catch (Exception e) {
            // The wrapped error keeps the original cause and names the resource that failed to
            // load.
            throw new RuntimeException("Failed to load OBJ model " + location, e);
        }
        return model;
    }

    private static Vertex vertex(String s, List<float[]> pos, List<float[]> uv, List<float[]> nor) {
        // "3/7/2" gives [3,7,2], and "3//2" leaves p[1] empty. "3/7/" gives only two parts,
        // because split drops trailing empty strings.
        String[] p = s.split("/");
        float[] v = pos.get(idx(p[0], pos.size()));
        // When the UV is missing, (0,0) is used, which the V flip below turns into (0,1).
        float[] t = p.length > 1 && !p[1].isEmpty() ? uv.get(idx(p[1], uv.size())) : new float[]{0, 0};
        // When the normal is missing, the vertex gets a straight-up normal (0,1,0).
        float[] n = p.length > 2 && !p[2].isEmpty() ? nor.get(idx(p[2], nor.size())) : new float[]{0, 1, 0};
        // flip V: OBJ UVs are bottom-up, Minecraft samples top-down
        return new Vertex(v[0], v[1], v[2], t[0], 1f - t[1], n[0], n[1], n[2]);
    }

    private static int idx(String s, int size) {
        int i = Integer.parseInt(s);
        // OBJ indices start at 1, and negative values count back from the end of the list. With
        // size 5, an index of 3 maps to 2 and -1 maps to 4. An index of 0 maps to size, which is
        // out of range, so the lookup throws.
        return i > 0 ? i - 1 : size + i;
    }

    /**
     * A malformed number throws NumberFormatException, which the catch in load wraps.
     */
    private static float parseFloat(String s) {
        return Float.parseFloat(s);
    }
}
