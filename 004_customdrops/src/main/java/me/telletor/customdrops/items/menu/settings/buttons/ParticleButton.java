/*
 * Blaze-powder item for a drop's particle setting. Its label is computed once from the drop when
 * the menu is built. A click hands the clicking player to ParticleSelectionMenu for that drop.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.particles.ParticleSelectionMenu;
import me.telletor.customdrops.particles.ParticleStyle;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Shows the drop's particle and opens the particle menu.
 */
public class ParticleButton extends GuiItem {

    public ParticleButton(Drop drop) {
        // The label comes from the drop's optional particle: the key without its namespace, in
        // upper case, so minecraft:flame gives FLAME. When ParticleStyle counts the particle as
        // dust, the stored PARTICLE_COLOR setting is added in gray. With no particle, the label
        // reads None.
        super(new ItemBuilder(Material.BLAZE_POWDER)
                .setName("&a&lParticle: " + drop.getParticle()
                        .map(particle -> particle.getKey().getKey().toUpperCase()
                                + (ParticleStyle.isDust(particle) ? " &7(" + drop.getSettingHolder().getString(SettingName.PARTICLE_COLOR) + ")" : ""))
                        .orElse("None"))
                .addLoreLines("This setting shows a particle",
                        "on the blocks and mobs of this drop.",
                        "",
                        "Left-Click to change.")
                .build(), click -> {
            click.setCancelled(true);
            ParticleSelectionMenu.show((Player) click.getWhoClicked(), drop);
        });
    }
}
