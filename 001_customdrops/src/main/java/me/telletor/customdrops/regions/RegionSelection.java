/*
 * Tracks a player's two corner picks and, once both are set, turns them into a live region
 * registered with the region handler under the player's name plus Selection. Later corner changes
 * update that same region and redraw its outline through the shared RegionUtils.
 */
package me.telletor.customdrops.regions;

import lombok.Getter;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.RegionUtils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

@Getter
public class RegionSelection {

    private Region region;
    private Location firstCorner;
    private Location secondCorner;

    private final RegionUtils regionUtils = new RegionUtils();

    public void setFirstCorner(Player player, Location firstCorner) {
        this.firstCorner = firstCorner;
        Chat.tell(player, "&cPos1 set. " + firstCornerToString());
        updateRegionOutline(player);
    }

    public void setSecondCorner(Player player, Location secondCorner) {
        this.secondCorner = secondCorner;
        Chat.tell(player, "&cPos2 set. " + secondCornerToString());
        updateRegionOutline(player);
    }

    public String firstCornerToString() {
        return "&f(" + firstCorner.getX() + ", " + firstCorner.getY() + ", " + firstCorner.getZ() + ")";
    }

    public String secondCornerToString() {
        return "&f(" + secondCorner.getX() + ", " + secondCorner.getY() + ", " + secondCorner.getZ() + ")";
    }

    /**
     * Does nothing until both corners exist. The first time both are set, the region is created;
     * after that, the old outline is cleared before the region is updated and redrawn.
     */
    private void updateRegionOutline(Player player){
        if (this.firstCorner == null || this.secondCorner == null) {
            return;
        }
        if (this.region != null) {
            regionUtils.clearOutline();
            // If the region's first corner still matches, the change must have come from the
            // second corner, so only loc2 is updated.
            if (region.getLoc1().equals(firstCorner)) {
                region.setLoc2(secondCorner);
            } else {
                region.setLoc1(firstCorner);
            }
            regionUtils.outlineRegion(player);
            return;
        }
        this.createRegion(player);
        regionUtils.outlineRegion(player);
    }

    private void createRegion(Player player) {
        if (this.firstCorner == null || this.secondCorner == null) return;
        this.region = new Region(player.getName() + "Selection", this);
        CustomDrops.getInstance().getRegionHandler().addRegion(this.region);
        this.regionUtils.setRegion(this.region);
    }
}
