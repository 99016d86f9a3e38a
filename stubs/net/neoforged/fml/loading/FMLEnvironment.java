// Stand-in for NeoForge FML (net.neoforged.fml.loading.FMLEnvironment): the dist, set by the host before loading.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Settable with a server default here; NeoForge's is final and set by the loader.
     */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
