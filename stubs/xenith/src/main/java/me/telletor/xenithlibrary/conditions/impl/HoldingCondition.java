// Stand-in for the Xenith library's condition type XENITH:HOLDING (the maker's own; written only from the
// contract): passes when the player's main hand holds the material named by setting "material".
package me.telletor.xenithlibrary.conditions.impl;

import java.util.Map;

import me.telletor.xenithlibrary.conditions.domain.AbstractCondition;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class HoldingCondition extends AbstractCondition {

    private final Material material;

    public HoldingCondition(String id, Map<String, String> settings) {
        super(id, settings);
        material = Material.matchMaterial(setting("material"));
        if (material == null) throw new IllegalArgumentException("setting 'material' is not a material: '"
                + setting("material") + "'");
    }

    @Override
    public boolean test(Player player, Location location) {
        return player != null && player.getInventory().getItemInMainHand().getType() == material;
    }
}
