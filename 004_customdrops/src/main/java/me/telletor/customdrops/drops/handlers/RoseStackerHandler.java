/*
 * Turns a RoseStacker multi-death event into a custom mob drop run. The registry passes an event
 * here only after isAvailable finds the plugin loaded and canHandle matches the event type, and
 * the unchecked cast in handle depends on that. handle stops on blacklisted worlds and on
 * killerless deaths when natural-death drops are off. Otherwise it builds a DropContext and fires
 * the drop. isStackedEntity is a separate static probe.
 */
package me.telletor.customdrops.drops.handlers;

import dev.rosewood.rosestacker.api.RoseStackerAPI;
import dev.rosewood.rosestacker.event.EntityStackMultipleDeathEvent;
import dev.rosewood.rosestacker.stack.StackedEntity;

import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.settings.SettingHolder;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class RoseStackerHandler implements DropHandler {

    @Override
    public boolean isAvailable() {
        return Bukkit.getPluginManager().getPlugin("RoseStacker") != null;
    }

    @Override
    public boolean canHandle(Event event) {
        return event instanceof EntityStackMultipleDeathEvent;
    }

    @Override
    public void handle(MobDrop drop, Event event) {
        EntityStackMultipleDeathEvent stackEvent = (EntityStackMultipleDeathEvent) event;

        if(drop.isBlacklistedWorld(stackEvent.getStack().getEntity().getWorld().getName())) {
            return;
        }

        SettingHolder settingHolder = drop.getSettingHolder();

        // With natural-death drops off, a stack with no killing player produces nothing; with the
        // setting on, killerless deaths continue with a null player.
        if(!settingHolder.getBoolean(SettingName.NATURAL_DEATH_DROPS)) {
            if(stackEvent.getStack().getEntity().getKiller() == null) {
                // cancel processing any further due to natural deaths disabled
                return;
            }
        }

        LivingEntity killedEntity = stackEvent.getStack().getEntity();
        Player player = killedEntity.getKiller();

        // removes the drops of the entity for non-vanilla drops
        if(!drop.isVanillaDrop()) {
            // Clears the vanilla drops gathered for the whole multi-death event, so only the
            // custom items appear; vanilla-style drops keep them.
            stackEvent.getEntityDrops().clear();
        }

        // Looting comes from the killer's main-hand enchantments; with no killer it is 0 and both
        // hand items in the context stay null.
        int lootingBonus = player != null ? drop.getLootingBonus(player.getInventory().getItemInMainHand().getEnchantments()) : 0;
        DropContext context = DropContext
                .builder()
                .triggeringDrop(drop)
                .triggeringEvent(event)
                .dropLocation(killedEntity.getLocation())
                .player(player)
                .worldName(killedEntity.getWorld().getName())
                .lootingLevel(lootingBonus)
                .ignoreChances(settingHolder.getBoolean(SettingName.IGNORE_CHANCES))
                .autoInventory(settingHolder.getBoolean(SettingName.AUTO_INVENTORY))
                .mainHandItem(player != null ? player.getInventory().getItemInMainHand() : null)
                .offHandItem(player != null ? player.getInventory().getItemInOffHand() : null)
                .build();

        // A killer must pass the drop's checks, while a killerless death skips them; the drop's
        // conditions apply in both cases.
        if((player == null || drop.passesChecks(player)) && drop.passesConditions(context)) {
            drop.triggerDrops(context);
        }
    }

    /**
     * True only when RoseStacker is loaded, the entity belongs to a stack, and that stack dies all
     * at once; the plugin check comes first so the RoseStacker API isn't called when the plugin is
     * absent.
     */
    public static boolean isStackedEntity(LivingEntity livingEntity) {
        if(Bukkit.getPluginManager().getPlugin("RoseStacker") == null) {
            return false;
        }

        StackedEntity stackedEntity = RoseStackerAPI.getInstance().getStackedEntity(livingEntity);

        if(stackedEntity != null) {
            if(stackedEntity.isEntireStackKilledOnDeath()) {
                return true;
            }
        }

        return false;
    }

}
