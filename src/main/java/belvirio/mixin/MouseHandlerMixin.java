package belvirio.mixin;

import belvirio.client.SteeringWheelClientHandler;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Hands each mouse turn to the steering wheel first; the view only turns when the wheel did not
 * take it.
 */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {
    @Redirect(method = "turnPlayer",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;turn(DD)V"))
    private void belvirio$turnPlayer(LocalPlayer player, double yaw, double pitch) {
        if (!SteeringWheelClientHandler.consumeMouseTurn(yaw, pitch)) {
            player.turn(yaw, pitch);
        }
    }
}
