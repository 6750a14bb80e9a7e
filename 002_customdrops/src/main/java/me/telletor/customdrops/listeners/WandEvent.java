/*
 * Lets a player select a region by clicking blocks with the wand item: a left-click sets the first
 * corner and a right-click sets the second. Selections are kept in memory per player UUID, so
 * corners persist across clicks. Once both corners are set, each wand click registers a region
 * with the region handler, named after the player followed by "Selection".
 */
package me.telletor.customdrops.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.regions.RegionSelection;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemMetaUtils;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

@AllArgsConstructor
public class WandEvent implements Listener {

    private final CustomDrops main;
    /**
     * One selection per player who uses the wand.
     */
    private final Map<UUID, RegionSelection> regionSelections = new HashMap<>();

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        // All of these checks must pass before the event is cancelled, so ordinary items and
        // clicks in the air are left alone; the null meta check also guards the custom model data
        // reads below.
        if (event.getClickedBlock() == null) return;
        if (event.getItem() == null) return;
        if (event.getItem().getItemMeta() == null) return;
        if (!event.getItem().getItemMeta().hasCustomModelData()) return;
        if (event.getItem().getType() != Material.MUSIC_DISC_CHIRP) return;
        if (event.getItem().getItemMeta().getCustomModelData() != ItemMetaUtils.WAND_CUSTOM_MODEL_DATA) return;
        event.setCancelled(true);
        // A selection is created on a player's first wand use and reused after that.
        RegionSelection regionSelection = regionSelections.computeIfAbsent(event.getPlayer().getUniqueId(), id -> new RegionSelection());
        if (event.getAction() ==  Action.LEFT_CLICK_BLOCK) {
            regionSelection.setFirstCorner(event.getPlayer(), event.getClickedBlock().getLocation());
            Chat.tell(event.getPlayer(), "&cPos1 set. " + regionSelection.firstCornerToString());
        }
        if (event.getAction() ==  Action.RIGHT_CLICK_BLOCK) {
            regionSelection.setSecondCorner(event.getPlayer(), event.getClickedBlock().getLocation());
            Chat.tell(event.getPlayer(), "&cPos2 set. " + regionSelection.secondCornerToString());
        }
        // Nothing is registered until both corners exist; after that, every later wand click
        // registers the region again under the same name.
        if (regionSelection.getFirstCorner() == null || regionSelection.getSecondCorner() == null) return;
        main.getRegionHandler().addRegion(event.getPlayer().getName() + "Selection", new Region(
                event.getPlayer().getName() + "Selection", regionSelection)
        );
    }

}
