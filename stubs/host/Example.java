// The host's example: boots the game with the mod, gives the player an item and runs the actions given, printing what came of them.
package host;

import java.nio.file.Path;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.registries.ForgeRegistries;
import com.github.L_Ender.cataclysm.init.ModKeybind;
import net.minecraft.client.Minecraft;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class Example {
    private Example() {}

    /**
     * Arguments: an item id, then actions: use | useon | spawn ENTITY_ID | battle | attack | press |
     * release | ability | cycle | rain | fall N | tag KEY NUMBER | tags | tooltip | skills | tick N.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: <item id> [use | useon | spawn ENTITY_ID | battle | attack | press | release | ability | cycle | rain | fall N | tag KEY NUMBER | tags | tooltip | skills | tick N]...");
            return;
        }
        Host host = Host.boot(Path.of("").toAbsolutePath());
        host.give(args[0]);
        System.out.println("booted; configs in " + host.gameDir.resolve("config") + "; player holds " + args[0]);
        System.out.println("sounds " + ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(id -> id.m_135827_().equals("cataclysmic_arsenal")).toList()
                + "\neffects " + ForgeRegistries.MOB_EFFECTS.getKeys().stream().filter(id -> id.m_135827_().equals("cataclysmic_arsenal")).toList());
        for (int i = 1; i < args.length; i++) {
            switch (args[i]) {
                case "use" -> {
                    ItemStack held = host.serverPlayer.m_21120_(InteractionHand.MAIN_HAND);
                    InteractionResultHolder<ItemStack> result = held.m_41682_(host.serverLevel, host.serverPlayer, InteractionHand.MAIN_HAND);
                    System.out.println("use: " + result.m_19089_() + ", same stack " + (result.m_19095_() == held)
                            + ", using " + host.serverPlayer.m_6117_() + ", anim " + held.m_41780_() + ", duration " + held.m_41779_());
                }
                case "useon" -> {
                    ItemStack held = host.serverPlayer.m_21120_(InteractionHand.MAIN_HAND);
                    System.out.println("use on block: " + held.m_41720_().m_6225_(new UseOnContext(host.serverPlayer, InteractionHand.MAIN_HAND)));
                }
                case "spawn" -> {
                    LivingEntity mob = (LivingEntity) host.spawn(args[++i], 0, 64, 2.5);
                    System.out.println("spawned " + mob + ", health " + mob.m_21223_());
                }
                case "battle" -> {
                    host.setBattleMode(true);
                    System.out.println("Epic Fight mode on");
                }
                case "attack" -> host.press(PlayerPatch.Input.ATTACK);
                case "press" -> host.press(PlayerPatch.Input.INNATE_PRESS);
                case "release" -> host.press(PlayerPatch.Input.INNATE_RELEASE);
                case "ability", "cycle" -> {
                    // The Cataclysm ability key held for a tick; with the use key held too ("cycle").
                    Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(args[i].equals("cycle"));
                    ModKeybind.KEY_ABILITY.m_7249_(true);
                    host.tick();
                    ModKeybind.KEY_ABILITY.m_7249_(false);
                    Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(false);
                    System.out.println(args[i] + ": ability key held a tick; playing " + host.serverPatch().getAnimator().animationPlayer.getRealAnimation());
                }
                case "rain" -> {
                    host.serverLevel.m_46734_(1.0F);
                    host.clientLevel.m_46734_(1.0F);
                    System.out.println("raining");
                }
                case "fall" -> {
                    double height = Double.parseDouble(args[++i]);
                    for (LivingEntity player : new LivingEntity[]{host.serverPlayer, host.localPlayer}) player.m_6034_(player.m_20185_(), player.m_20186_() + height, player.m_20189_());
                    System.out.println("player lifted " + height + " blocks; it falls");
                }
                case "tag" -> {
                    host.serverPlayer.getPersistentData().m_128350_(args[++i], Float.parseFloat(args[++i]));
                    System.out.println("saved data " + host.serverPlayer.getPersistentData());
                }
                case "tags" -> System.out.println("saved data: server " + host.serverPlayer.getPersistentData() + "\n  client " + host.localPlayer.getPersistentData());
                case "tooltip" -> {
                    ItemStack held = host.localPlayer.m_21205_();
                    PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(host.localPlayer);
                    CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(held);
                    Skill innate = capability.getInnateSkill(patch, held);
                    System.out.println("tooltip (battle mode " + patch.isEpicFightMode() + "): " + (innate == null ? "no innate skill" : innate.getTooltipOnItem(held, capability, patch)));
                }
                case "skills" -> {
                    for (SkillSlots slot : SkillSlots.values()) {
                        SkillContainer container = host.serverPatch().getSkill(slot);
                        System.out.println(slot + ": " + container.getSkill() + (container.isActivated() ? " (active)" : ""));
                    }
                }
                case "tick" -> {
                    int n = Integer.parseInt(args[++i]);
                    for (int t = 0; t < n; t++) host.tick();
                    System.out.println("tick " + n + ": game tick " + host.ticks() + ", playing " + host.serverPatch().getAnimator().animationPlayer.getRealAnimation()
                            + ", using " + host.serverPlayer.m_6117_());
                }
                default -> System.out.println("unknown action " + args[i]);
            }
        }
        for (Entity entity : host.serverLevel.entities()) {
            if (entity instanceof LivingEntity living) System.out.println(entity + " health " + living.m_21223_() + " effects " + living.m_21221_().values());
        }
        System.out.println("sounds played: " + host.serverLevel.sounds);
        System.out.println("client particles: " + host.clientLevel.particles.stream()
                .collect(Collectors.groupingBy(p -> p.options().toString(), TreeMap::new, Collectors.counting())));
        System.out.println("client draws: " + host.clientLevel.drawn);
        if (!HostMixins.ERRORS.isEmpty()) System.out.println("mixin errors: " + HostMixins.ERRORS);
    }
}
