// Stand-in for Mixin (CallbackInfoReturnable): the callback handed to an injected handler. It carries no state:
// the mod's only @Inject is not cancellable, so its handler can neither cancel nor set a return value.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
}
