/*
 * Checks the thrown-anchor data component on a Ceraunus stack: a UUID that is set reads back
 * equal, and a "thrown_anchor" tag holding text that is not a UUID reads back as null.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import host.Host;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryDataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

class ThrownAnchorComponentTest {

    @Test
    void uuidReadsBackAndAMalformedOneReadsAsNull() {
        Host host = HostFixture.boot();
        host.give("cataclysm:ceraunus");
        ItemStack stack = host.serverPlayer.m_21120_(InteractionHand.MAIN_HAND);
        UUID anchor = UUID.randomUUID();
        CataclysmicArsenalRegistryDataComponents.THROWN_ANCHOR_COMPONENT.set(stack, anchor);
        assertEquals(anchor, CataclysmicArsenalRegistryDataComponents.THROWN_ANCHOR_COMPONENT.get(stack));

        // The malformed value is written straight into the stack's tag, so it bypasses set.
        stack.m_41784_().m_128359_("thrown_anchor", "not-a-uuid");
        assertNull(CataclysmicArsenalRegistryDataComponents.THROWN_ANCHOR_COMPONENT.get(stack));
    }
}
