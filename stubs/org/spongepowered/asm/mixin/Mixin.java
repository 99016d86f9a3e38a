// Stand-in for Mixin (Mixin): names the classes a mixin class applies to; the host reads it by reflection.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mixin {
    Class<?>[] value();

    boolean remap() default true;
}
