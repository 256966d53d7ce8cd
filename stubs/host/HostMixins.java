// Stand-in for the game launcher's Mixin setup: applies the mod's mixin config to classes as the JVM loads them.
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.bytebuddy.agent.ByteBuddyAgent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Weaves game and mod classes through a Java agent installed at run time rather than a launcher's
 * class loader, always on the client side. A weaving failure is kept in ERRORS and the class loads
 * unwoven, rather than failing the load.
 */
public final class HostMixins {
    /** Only game, mod and stand-in classes are woven; libraries pass untouched. */
    private static final List<String> WOVEN = List.of("net/minecraft", "com/github/L_Ender", "yesman/", "lannerix/", "top/theillusivec4");
    /** Failures while weaving; the JVM would otherwise load the class unwoven without a word. */
    public static final List<Throwable> ERRORS = new CopyOnWriteArrayList<>();
    private static boolean installed;

    private HostMixins() {}

    public static synchronized void install(String config) {
        if (installed) return;
        installed = true;
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration(config);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin bootstrap failed", e);
        }
        IMixinTransformer transformer = ((HostMixinService) MixinService.getService()).createTransformer();
        Instrumentation instrumentation = ByteBuddyAgent.install();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || redefined != null || WOVEN.stream().noneMatch(name::startsWith)) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    ERRORS.add(t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
