/*
 * Hooks the return of class_1657's getDisplayName and lets CTTierTagger.getCustomNametag swap in a
 * new name, skipped while the current screen is a class_408; any error keeps the original name.
 */
package com.dorvario.cttiertagger.mixin;

import com.dorvario.cttiertagger.CTTierTagger;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerEntityRendererMixin {
    /**
     * Runs after the original method has computed its name, and cancellable lets setReturnValue
     * override it.
     */
    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void modifyPlayerDisplayName(CallbackInfoReturnable<class_2561> cir) {
        try {
            // Leave the display name untouched while the chat screen is open
            if (class_310.method_1551().field_1755 instanceof class_408) {
                return;
            }
            // At runtime this mixin instance is the target object; the cast through Object gets
            // past the compile-time type check.
            class_1657 player = (class_1657) (Object) this;
            class_2561 currentDisplayName = cir.getReturnValue();

            // With no name there is nothing to build on, so the null return stands.
            if (currentDisplayName == null) {
                return;
            }

            class_2561 modifiedName = CTTierTagger.getCustomNametag(player, currentDisplayName);
            // A null result means no replacement, so the original name is returned.
            if (modifiedName != null) {
                cir.setReturnValue(modifiedName);
            }

        } catch (Throwable t) {}
    }
}
