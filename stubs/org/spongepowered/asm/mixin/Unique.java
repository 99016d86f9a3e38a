// Stand-in for Mixin (Unique): marks a mixin member that is the mixin's own, not merged into the target.
package org.spongepowered.asm.mixin;

public @interface Unique {
}
