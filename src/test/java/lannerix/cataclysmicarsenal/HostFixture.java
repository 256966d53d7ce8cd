package lannerix.cataclysmicarsenal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import host.Host;

/** Boots the stand-in game with the mod in a fresh game folder. */
final class HostFixture {
    private HostFixture() {}

    /**
     * Each call makes a new temporary folder, so no config or world carries over between boots.
     */
    static Host boot() {
        try {
            return Host.boot(Files.createTempDirectory("cataclysmic-arsenal-game"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
