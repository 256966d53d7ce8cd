/*
 * Boots the mod in the test host and checks what it registers: seventeen sound events under its
 * namespace, the inner_flame mob effect, and IsPOTB left false. The second test checks that all
 * six config files appear under config/cataclysmic_arsenal. It then edits astrape.toml and boots
 * again on the same game directory, so the file written by one boot is what the next boot reads.
 */
package lannerix.cataclysmicarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import host.Host;
import lannerix.cataclysmicarsenal.config.AstrapeConfigFile;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

class StartTest {

    @Test
    void bootRegistersSoundsAndInnerFlameWithoutPotb() {
        HostFixture.boot();
        // Keeps only the ids whose m_135827_ equals the mod's id, so sounds from other namespaces
        // are not counted.
        long sounds = ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(id -> id.m_135827_().equals("cataclysmic_arsenal")).count();
        assertEquals(17, sounds);
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(ResourceLocation.parse("cataclysmic_arsenal:five_tick_electricity_3")));
        assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(ResourceLocation.parse("cataclysmic_arsenal:inner_flame")));
        assertFalse(CataclysmicArsenalMod.IsPOTB);
    }

    @Test
    void configFilesAreWrittenAndReadOnTheNextBoot() throws Exception {
        Host host = HostFixture.boot();
        Path config = host.gameDir.resolve("config/cataclysmic_arsenal");
        for (String file : new String[]{"cataclysmic_arsenal", "astrape", "ceraunus", "meat_shredder", "soul_render", "the_incinerator"}) {
            assertTrue(Files.exists(config.resolve(file + ".toml")), file);
        }
        Path astrape = config.resolve("astrape.toml");
        assertEquals(4, AstrapeConfigFile.getAstrapeSyncWeight());

        // The edit relies on the exact text "setAstrapeSyncWeight = 4" that the first boot wrote;
        // if the format changes, replace does nothing and the next assertion fails.
        Files.writeString(astrape, Files.readString(astrape).replace("setAstrapeSyncWeight = 4", "setAstrapeSyncWeight = 8"));
        Host.boot(host.gameDir);
        assertEquals(8, AstrapeConfigFile.getAstrapeSyncWeight());

        // Out of the 4..20 range: the default is used and written back.
        Files.writeString(astrape, Files.readString(astrape).replace("setAstrapeSyncWeight = 8", "setAstrapeSyncWeight = 30"));
        Host.boot(host.gameDir);
        // 30 lies above 20, so the getter gives the default 4 instead of the edited value.
        assertEquals(4, AstrapeConfigFile.getAstrapeSyncWeight());
        assertTrue(Files.readString(astrape).contains("setAstrapeSyncWeight = 4"));
    }
}
