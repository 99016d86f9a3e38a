// Stand-in for Architectury (ExpectPlatform): marks a per-platform method; its body here already calls the NeoForge one.
package dev.architectury.injectables.annotations;

public @interface ExpectPlatform {
}
