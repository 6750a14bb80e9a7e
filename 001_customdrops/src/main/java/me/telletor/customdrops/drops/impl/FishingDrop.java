/*
 * Custom drop triggered by fishing, acting only on PlayerFishEvents that caught an item entity. It
 * checks permission and conditions, overrides XP when set, and removes the vanilla catch unless
 * vanilla drops are on. It then drops loot at the hook's location through the shared region rules,
 * with no fortune bonus and the fishing flag set.
 */
package me.telletor.customdrops.drops.impl;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.xenithlibrary.action.domain.AbstractAction;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerFishEvent;

public class FishingDrop extends Drop {

    public FishingDrop(String id) {
        super(id);
    }

    @Override
    public void drop(Event event, boolean ignoreRegionChecks) {

        if (event instanceof PlayerFishEvent playerFishEvent) {

            // Events with no caught entity, or a caught non-item entity, are ignored.
            if (!(playerFishEvent.getCaught() instanceof Item caughtItem)) {
                return;
            }

            if (!passesChecks(playerFishEvent.getPlayer())) {
                return;
            }

            ArrayList<AbstractAction<?, ?>> abstractActionsList = new ArrayList<>();

            if (notPassesConditions(playerFishEvent.getPlayer(), abstractActionsList, playerFishEvent)) {
                return;
            }

            if (getXp() != -1) {
                playerFishEvent.setExpToDrop(getXp());
            }

            if (!isVanillaDrop()) {
                // Removing the caught item entity takes away the vanilla catch.
                caughtItem.remove();
            }

            Player player = playerFishEvent.getPlayer();
            FishHook fishHook = playerFishEvent.getHook();
            Location fishHookLocation = fishHook.getLocation();

            if (abstractActionsList.isEmpty()) {
                // The hook position is the drop location and the fortune bonus is fixed at 0.
                dropCustomDropsInRegion(player, playerFishEvent, fishHookLocation, 0, true);
                return;
            }

            dropCustomDropsInRegion(player, playerFishEvent, fishHookLocation, 0, abstractActionsList, true);
            return;
        }
    }

    @Override
    public void saveToFile() {
        CustomDrops.getInstance().getFishingDropHandler().save(this);
    }

    @Override
    public void deleteFromFile() {
        CustomDrops.getInstance().getFishingDropHandler().delete(getId());
    }

    @Override
    public Material getDisplayMaterial() {
        return Material.PUFFERFISH;
    }

    /**
     * Unlike BlockDrop, conditions get only the main-hand item and the hook's location.
     */
    private boolean notPassesConditions(Player player, List<AbstractAction<?, ?>> abstractActionList, PlayerFishEvent event) {
        return !getConditionHolder()
                .evaluateConditionsAndExecuteActions(player,
                abstractActionList,
                player.getInventory().getItemInMainHand(),
                event.getHook().getLocation(),
                event);
    }

}
