/*
 * Checks that using the listed weapons with the right mouse button starts no use action and that
 * the infernal forge used on a block fails. Each check runs twice on the same held stack, so the
 * first use must leave nothing that changes the second.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;

class RightClickAbilitiesTest {

    @ParameterizedTest
    @ValueSource(strings = {"astrape", "ceraunus", "the_incinerator", "soul_render", "meat_shredder"})
    void usingTheWeaponStartsNoUse(String weapon) {
        Host host = HostFixture.boot();
        host.give("cataclysm:" + weapon);
        // The stack held in the main hand is the one used and the one the result must return.
        ItemStack held = host.serverPlayer.m_21120_(InteractionHand.MAIN_HAND);
        for (int run = 0; run < 2; run++) {
            InteractionResultHolder<ItemStack> result = held.m_41682_(host.serverLevel, host.serverPlayer, InteractionHand.MAIN_HAND);
            host.tick();
            // Compared by identity: the use must hand back the very stack it was called on.
            assertSame(held, result.m_19095_());
            assertFalse(host.serverPlayer.m_6117_());
            assertEquals(UseAnim.NONE, held.m_41780_());
            // No use time, together with UseAnim.NONE, means the item defines no use to hold.
            assertEquals(-1, held.m_41779_());
        }
    }

    @Test
    void infernalForgeOnABlockFails() {
        Host host = HostFixture.boot();
        host.give("cataclysm:infernal_forge");
        ItemStack held = host.serverPlayer.m_21120_(InteractionHand.MAIN_HAND);
        for (int run = 0; run < 2; run++) {
            // The context is built from the player and hand only, with no block hit given.
            assertEquals(InteractionResult.FAIL, held.m_41720_().m_6225_(new UseOnContext(host.serverPlayer, InteractionHand.MAIN_HAND)));
        }
    }
}
