// The host's example: boots the game with the mod, gives the player an item and runs the actions given, printing what came of them.
package host;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.mojang.blaze3d.systems.RenderSystem;
import lannerix.sl.codex.client.CodexScreen;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.CuriosApi;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class Example {
    private Example() {}

    /** Arguments: an item id, then actions (the README says what each takes). */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: <item id> [use | useon | spawn | battle | vanilla | equip | key | health | weight | attack | press | release | ability | abilityuse | cycle | hit | hurt | rain | ocean | tags | fall | tag | tooltip | skills | hud | codex | wear | curio | effect | mobeffect | enchant | totem | cooldown | chestkey | skilltooltip | usekey | glide | look | tick]...");
            return;
        }
        Host host = Host.boot(Path.of("").toAbsolutePath());
        host.give(args[0]);
        System.out.println("booted; configs in " + host.gameDir.resolve("config") + "; player holds " + args[0]);
        System.out.println("sounds " + ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(id -> id.m_135827_().equals("cataclysmic_arsenal")).toList()
                + "\neffects " + ForgeRegistries.MOB_EFFECTS.getKeys().stream().filter(id -> id.m_135827_().equals("cataclysmic_arsenal")).toList());
        LivingEntity last = null;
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
                    last = mob;
                }
                case "battle" -> {
                    host.setBattleMode(true);
                    System.out.println("Epic Fight mode on");
                }
                case "vanilla" -> {
                    host.setBattleMode(false);
                    System.out.println("Epic Fight mode off");
                }
                case "equip" -> {
                    String id = args[++i];
                    for (Player player : List.of(host.serverPlayer, host.localPlayer)) {
                        ArmorItem piece = (ArmorItem) ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id));
                        player.m_8061_(piece.m_40402_(), new ItemStack(piece));
                    }
                    System.out.println("wearing " + id);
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
                case "health" -> {
                    float health = Float.parseFloat(args[++i]);
                    host.serverPlayer.m_21153_(health);
                    host.localPlayer.m_21153_(health);
                    System.out.println("player health " + health);
                }
                case "weight" -> {
                    float weight = Float.parseFloat(args[++i]);
                    host.serverPatch().setWeight(weight);
                    EpicFightCapabilities.getPlayerPatch(host.localPlayer).setWeight(weight);
                    System.out.println("Epic Fight weight " + weight);
                }
                case "attack" -> host.press(PlayerPatch.Input.ATTACK);
                case "press" -> host.press(PlayerPatch.Input.INNATE_PRESS);
                case "release" -> host.press(PlayerPatch.Input.INNATE_RELEASE);
                case "ability", "abilityuse", "cycle" -> {
                    // The Cataclysm ability key held for a tick, then let go for a tick; with the use key held too ("abilityuse" / "cycle").
                    Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(!args[i].equals("ability"));
                    ModKeybind.KEY_ABILITY.m_7249_(true);
                    host.tick();
                    ModKeybind.KEY_ABILITY.m_7249_(false);
                    Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(false);
                    host.tick();
                    System.out.println(args[i] + ": game tick " + host.ticks());
                }
                case "hit" -> {
                    int n = Integer.parseInt(args[++i]);
                    for (int k = 0; k < n; k++) {
                        last.f_19802_ = 0;
                        last.m_6469_(host.serverPlayer.m_269291_().m_269075_(host.serverPlayer), 1);
                    }
                    System.out.println("hit " + last + " " + n + " times, health " + last.m_21223_());
                }
                case "hurt" -> {
                    float amount = Float.parseFloat(args[++i]);
                    host.serverPlayer.m_6469_(new DamageSource("mob", last, last), amount);
                    System.out.println("hurt by " + last + " for " + amount + ", health " + host.serverPlayer.m_21223_());
                }
                case "rain" -> {
                    host.serverLevel.m_46734_(1f);
                    host.clientLevel.m_46734_(1f);
                    System.out.println("raining");
                }
                case "ocean" -> {
                    Holder<Biome> ocean = new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.parse("ocean")), new Biome(0.5f, true),
                            Set.of(TagKey.m_203882_(Registries.f_256952_, ResourceLocation.parse("minecraft:is_ocean"))));
                    for (Level level : List.of(host.serverLevel, host.clientLevel)) {
                        level.setBiome(ocean);
                        level.setBlock(host.serverPlayer.m_20183_(), Blocks.f_49990_.m_49966_());
                    }
                    System.out.println("in ocean water");
                }
                case "tags" -> System.out.println("player tags " + host.serverPlayer.getPersistentData() + ", held stack tag " + host.serverPlayer.m_21205_().m_41783_());
                case "fall" -> {
                    double height = Double.parseDouble(args[++i]);
                    for (LivingEntity player : new LivingEntity[]{host.serverPlayer, host.localPlayer}) player.m_6034_(player.m_20185_(), player.m_20186_() + height, player.m_20189_());
                    System.out.println("player lifted " + height + " blocks; it falls");
                }
                case "tag" -> {
                    host.serverPlayer.getPersistentData().m_128350_(args[++i], Float.parseFloat(args[++i]));
                    System.out.println("saved data " + host.serverPlayer.getPersistentData());
                }
                case "tooltip" -> {
                    ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(args[++i])));
                    System.out.println("tooltip of " + args[i] + ": " + stack.m_41651_(host.localPlayer, TooltipFlag.f_256752_).stream().map(CodexScreen::describe).toList());
                }
                case "skills" -> {
                    for (SkillSlots slot : SkillSlots.values()) {
                        SkillContainer container = host.serverPatch().getSkill(slot);
                        System.out.println(slot + ": " + container.getSkill() + (container.isActivated() ? " (active)" : "") + ", resource " + container.getResource());
                    }
                }
                case "hud" -> {
                    GuiGraphics gui = new GuiGraphics();
                    int calls = RenderSystem.calls.size();
                    new BattleModeGui().renderGui(EpicFightCapabilities.getEntityPatch(host.localPlayer, LocalPlayerPatch.class), gui, 427, 240, 1.0F);
                    System.out.println("hud (427x240) draws: " + gui.draws + "\nhud render calls: " + RenderSystem.calls.subList(calls, RenderSystem.calls.size()));
                }
                case "codex" -> {
                    System.out.println("codex:");
                    CodexScreen.open().forEach(page -> page.lines().forEach(System.out::println));
                }
                case "wear" -> {
                    ItemStack armour = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(args[++i])));
                    EquipmentSlot slot = ((ArmorItem) armour.m_41720_()).m_40402_();
                    host.serverPlayer.m_8061_(slot, armour);
                    host.localPlayer.m_8061_(slot, new ItemStack(armour.m_41720_()));
                    System.out.println("wearing " + args[i] + " (" + slot + ")");
                }
                case "curio" -> {
                    String type = args[++i];
                    ItemStack curio = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(args[++i])));
                    CuriosApi.getCuriosInventory(host.serverPlayer).ifPresent(h -> h.getStacksHandler(type).get().getStacks().setStackInSlot(0, curio));
                    System.out.println("curio " + type + ": " + args[i]);
                }
                case "effect" -> {
                    MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse(args[++i]));
                    host.serverPlayer.m_7292_(new MobEffectInstance(effect, Integer.parseInt(args[++i]), 0, false, true));
                }
                case "mobeffect" -> {
                    MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse(args[++i]));
                    int ticks = Integer.parseInt(args[++i]);
                    for (Entity entity : host.serverLevel.entities()) {
                        if (entity instanceof LivingEntity mob && entity != host.serverPlayer) mob.m_7292_(new MobEffectInstance(effect, ticks, 0, false, true));
                    }
                }
                case "enchant" -> {
                    Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(ResourceLocation.parse(args[++i]));
                    int level = Integer.parseInt(args[++i]);
                    for (Player player : List.of(host.serverPlayer, host.localPlayer)) player.m_21205_().m_41663_(enchantment, level);
                }
                case "totem" -> {
                    host.serverPlayer.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42747_));
                    host.serverPlayer.m_6469_(host.serverPlayer.m_269291_().m_268989_(), 100);
                    System.out.println("deadly fall with a totem: health " + host.serverPlayer.m_21223_() + ", totem left " + !host.serverPlayer.m_21206_().m_41619_());
                }
                case "cooldown" -> {
                    EquipmentSlot slot = EquipmentSlot.valueOf(args[++i].toUpperCase(java.util.Locale.ROOT));
                    host.serverPlayer.m_36335_().m_41524_(host.serverPlayer.m_6844_(slot).m_41720_(), Integer.parseInt(args[++i]));
                }
                case "chestkey" -> {
                    ModKeybind.CHESTPLATE_KEY_ABILITY.m_7249_(true);
                    host.tick();
                    ModKeybind.CHESTPLATE_KEY_ABILITY.m_7249_(false);
                }
                case "skilltooltip" -> {
                    PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(host.localPlayer);
                    ItemStack held = host.localPlayer.m_21205_();
                    SkillContainer innate = patch.getSkill(SkillSlots.WEAPON_INNATE);
                    if (innate.isEmpty()) System.out.println("no innate skill");
                    else innate.getSkill().getTooltipOnItem(held, EpicFightCapabilities.getItemStackCapability(held), patch).forEach(line -> System.out.println("  " + line.m_6111_()));
                }
                case "usekey" -> host.press(PlayerPatch.Input.USE);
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
                case "tick" -> {
                    int n = Integer.parseInt(args[++i]);
                    for (int t = 0; t < n; t++) host.tick();
                    System.out.println("tick " + n + ": game tick " + host.ticks() + ", playing " + host.serverPatch().getAnimator().animationPlayer.getRealAnimation()
                            + " at " + host.serverPatch().getAnimator().animationPlayer.getElapsedTime() + " s"
                            + ", using " + host.serverPlayer.m_6117_());
                }
                default -> System.out.println("unknown action " + args[i]);
            }
        }
        for (Entity entity : host.serverLevel.entities()) {
            if (entity instanceof LivingEntity living) System.out.println(entity + " health " + living.m_21223_() + " effects " + living.m_21221_().values());
            else System.out.println(entity);
        }
        ItemStack held = host.serverPlayer.m_21205_();
        System.out.println("held " + (held.m_41619_() ? "nothing" : ForgeRegistries.ITEMS.getKey(held.m_41720_()) + ", wear " + held.m_41773_()) + "; cooling down "
                + java.util.Arrays.stream(net.minecraft.world.entity.EquipmentSlot.values()).map(host.serverPlayer::m_6844_)
                .filter(stack -> !stack.m_41619_() && host.serverPlayer.m_36335_().m_41519_(stack.m_41720_())).map(stack -> String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))).toList());
        System.out.println("player tags: server " + host.serverPlayer.getPersistentData() + ", client " + host.localPlayer.getPersistentData());
        System.out.println("sounds played: " + host.serverLevel.sounds);
        System.out.println("client particles: " + host.clientLevel.particles.stream()
                .collect(Collectors.groupingBy(p -> p.options().toString(), TreeMap::new, Collectors.counting())));
        System.out.println("client draws: " + host.clientLevel.drawn);
        if (!HostMixins.ERRORS.isEmpty()) System.out.println("mixin errors: " + HostMixins.ERRORS);
    }
}
