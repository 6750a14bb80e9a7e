/*
 * Runs a custom mob drop for a WildStacker unstack event, along the same path as the RoseStacker
 * handler. It checks the world blacklist and the natural-death gate, clears stacker drops for
 * non-vanilla drops, builds a DropContext, and then applies checks and conditions before
 * triggerDrops. The unchecked cast in handle relies on the registry having matched canHandle
 * first.
 */
package me.telletor.customdrops.drops.handlers;

import com.bgsoftware.wildstacker.api.WildStackerAPI;
import com.bgsoftware.wildstacker.api.events.EntityUnstackEvent;

import java.util.ArrayList;

import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.settings.SettingHolder;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class WildStackerHandler implements DropHandler {

    @Override
    public boolean isAvailable() {
        return Bukkit.getPluginManager().getPlugin("WildStacker") != null;
    }

    @Override
    public boolean canHandle(Event event) {
        return event instanceof EntityUnstackEvent;
    }

    @Override
    public void handle(MobDrop drop, Event event) {
        EntityUnstackEvent unstackEvent = (EntityUnstackEvent) event;

        if(drop.isBlacklistedWorld(unstackEvent.getEntity().getLocation().getWorld().getName())) {
            return;
        }

        SettingHolder settingHolder = drop.getSettingHolder();

        if(!settingHolder.getBoolean(SettingName.NATURAL_DEATH_DROPS)) {
            // The killer is read from the Bukkit entity behind the stacked entity; with no killer
            // and natural-death drops off, nothing happens.
            if(unstackEvent.getEntity().getLivingEntity().getKiller() == null) {
                // cancel processing any further due to natural deaths disabled
                return;
            }
        }

        LivingEntity killedEntity = unstackEvent.getEntity().getLivingEntity();
        Player player = killedEntity.getKiller();

        // removes the drops of the entity for non-vanilla drops
        if(!drop.isVanillaDrop()) {
            // Only non-vanilla drops strip what WildStacker would drop, and this branch picks the
            // clearing call by whether a player killed the entity.
            if(player == null) {
                // no killing player, clear the stacked entity's drops
                WildStackerAPI.getStackedEntity(killedEntity).getDrops(0).clear();
            } else {
                WildStackerAPI.getStackedEntity(killedEntity).setDrops(new ArrayList<>());
            }
        }

        // Looting bonus is 0 without a killer, matching the null hand items below.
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

        // Killerless deaths skip passesChecks, since there is no player to check, but they still
        // have to pass the drop's conditions.
        if((player == null || drop.passesChecks(player)) && drop.passesConditions(context)) {
            drop.triggerDrops(context);
        }
    }

}
