// Stand-in for Minecraft 1.21.1: finds client resources (assets/<namespace>/<path>) on the classpath.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.net.URL;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public Resource getResourceOrThrow(ResourceLocation id) throws FileNotFoundException {
        // Classpath only here; Minecraft searches the loaded resource packs.
        URL url = ResourceManager.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath());
        if (url == null) throw new FileNotFoundException(id.toString());
        return new Resource(url);
    }
}
