// Stand-in for Mixin (CallbackInfoReturnable): the callback handed to an injected handler. The mod's @Injects are
// not cancellable, so a handler can neither cancel nor set a return value; at RETURN it reads the value returned.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
    private final R returnValue;

    public CallbackInfoReturnable(R returnValue) {
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return returnValue;
    }
}
