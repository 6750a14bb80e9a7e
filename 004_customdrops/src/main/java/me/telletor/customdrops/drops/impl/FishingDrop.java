/*
 * A custom drop fired when a player fishes up an item. drop ignores other events and any catch
 * that isn't an item entity, then runs the player checks. It builds a DropContext at the hook's
 * location and applies any Xenith delegate conditions. Finally it removes the caught item for
 * non-vanilla drops and runs triggerDrops. Saving and deleting go through the plugin's fishing
 * drop handler by id.
 */
package me.telletor.customdrops.drops.impl;

import java.util.Objects;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.files.domain.JsonFile;
import me.telletor.customdrops.handlers.DropHandler;
import me.telletor.customdrops.settings.SettingName;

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
        if(event instanceof PlayerFishEvent playerFishEvent) {
            // Only item catches qualify; hooking an entity or reeling in nothing leaves the event
            // alone.
            if(!(playerFishEvent.getCaught() instanceof Item caughtItem)) {
                return;
            }

            if(!passesChecks(playerFishEvent.getPlayer())) {
                return;
            }

            Player player = playerFishEvent.getPlayer();
            FishHook fishHook = playerFishEvent.getHook();
            Location fishHookLocation = fishHook.getLocation();
            // Items appear where the hook is, and the world name is taken from the hook's
            // location.
            DropContext context = DropContext
                    .builder()
                    .triggeringDrop(this)
                    .triggeringEvent(playerFishEvent)
                    .dropLocation(fishHookLocation)
                    .player(player)
                    .worldName(Objects.requireNonNull(fishHookLocation.getWorld()).getName())
                    .ignoreChances(settingHolder.getBoolean(SettingName.IGNORE_CHANCES))
                    .autoInventory(settingHolder.getBoolean(SettingName.AUTO_INVENTORY))
                    .ignoreRegionChecks(ignoreRegionChecks)
                    .mainHandItem(player.getInventory().getItemInMainHand())
                    .offHandItem(player.getInventory().getItemInOffHand())
                    .build();

            boolean xenithPresent = getXenithDelegate().isPresent();

            // A failing Xenith condition stops here, before the caught item is removed, so the
            // vanilla catch is kept.
            if(xenithPresent) {
                if(!getXenithDelegate().stream().allMatch(xenithDelegate -> xenithDelegate.passesConditions(context))) {
                    return;
                }
            }

            if(!isVanillaDrop()) {
                // Removing the caught item entity takes away the vanilla catch, leaving only what
                // triggerDrops hands out.
                caughtItem.remove();
            }

            triggerDrops(context);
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
        // Pufferfish serves as the icon for fishing drops, while block drops return null here.
        return Material.PUFFERFISH;
    }

    @Override
    public Drop dupe() {
        // The duplicate gets a new id from nextDupeId; unlike block drops, there is no list of its
        // own to pass to the constructor.
        FishingDrop copy = new FishingDrop(DropHandler.nextDupeId(getId()));
        copyStateTo(copy);
        return copy;
    }

    @Override
    public void serialize(JsonFile jsonFile) {

    }

}
