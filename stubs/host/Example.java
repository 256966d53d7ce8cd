// The host's example: boots the game with the mod, gives the player an item and runs the actions given, printing what came of them.
package host;

import java.nio.file.Path;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import com.github.L_Ender.cataclysm.init.ModKeybind;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.registries.ForgeRegistries;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class Example {
    private Example() {}

    /**
     * Arguments: an item id, then actions: use | useon | spawn ENTITY_ID | battle | attack | press |
     * release | skills | equip ITEM_ID | key helmet|chestplate|ability down|up | usekey | heat N |
     * glide Y | look PITCH | rain | tags | tick N.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: <item id> [use | useon | spawn ENTITY_ID | battle | attack | press | release | skills | equip ITEM_ID | key helmet|chestplate|ability down|up | usekey | heat N | glide Y | look PITCH | rain | tags | tick N]...");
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
                case "skills" -> {
                    for (SkillSlots slot : SkillSlots.values()) {
                        SkillContainer container = host.serverPatch().getSkill(slot);
                        System.out.println(slot + ": " + container.getSkill() + (container.isActivated() ? " (active)" : ""));
                    }
                }
                case "equip" -> {
                    ItemStack armor = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(args[++i])));
                    EquipmentSlot slot = ((ArmorItem) armor.m_41720_()).m_40402_();
                    host.serverPlayer.m_8061_(slot, armor);
                    host.localPlayer.m_8061_(slot, new ItemStack(armor.m_41720_()));
                    System.out.println("wearing " + args[i] + " on " + slot);
                }
                case "key" -> {
                    KeyMapping key = switch (args[++i]) {
                        case "helmet" -> ModKeybind.HELMET_KEY_ABILITY;
                        case "chestplate" -> ModKeybind.CHESTPLATE_KEY_ABILITY;
                        default -> ModKeybind.KEY_ABILITY;
                    };
                    key.m_7249_(args[++i].equals("down"));
                    System.out.println(key + " " + args[i]);
                }
                case "usekey" -> host.press(PlayerPatch.Input.USE);
                case "heat" -> {
                    host.serverPlayer.getPersistentData().m_128350_("cataclysmic_arsenal.the_incinerator.heat", Float.parseFloat(args[++i]));
                    System.out.println("saved Incinerator heat " + args[i]);
                }
                case "glide" -> {
                    for (Player player : List.of(host.serverPlayer, host.localPlayer)) {
                        player.m_6034_(player.m_20185_(), Double.parseDouble(args[i + 1]), player.m_20189_());
                        player.m_36320_();
                    }
                    System.out.println("gliding from y " + args[++i]);
                }
                case "look" -> {
                    for (Player player : List.of(host.serverPlayer, host.localPlayer)) player.m_146926_(Float.parseFloat(args[i + 1]));
                    System.out.println("looking at pitch " + args[++i]);
                }
                case "rain" -> {
                    host.serverLevel.m_46734_(1.0F);
                    host.clientLevel.m_46734_(1.0F);
                    System.out.println("raining");
                }
                case "tags" -> System.out.println("player tags " + host.serverPlayer.getPersistentData() + ", held item tag " + host.serverPlayer.m_21205_().m_41783_() + ", at " + host.serverPlayer.m_20182_() + ", health " + host.serverPlayer.m_21223_());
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
