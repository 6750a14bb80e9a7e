/*
 * Builds a six-row chest menu where a player picks the particle shown for a drop: a "none" entry,
 * then each supported registry particle whose key matches the search query, sorted by key and
 * paged four rows at a time. Clicking an entry writes the PARTICLE setting on the drop's setting
 * holder, then opens the colour prompt for dust particles or returns to the block or mob settings
 * menu. The search button rebuilds the whole menu with the new query, and the back button pages
 * backwards before leaving.
 */
package me.telletor.customdrops.menus.particles;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.NavigationButton;
import me.telletor.customdrops.items.menu.navigation.SearchButton;
import me.telletor.customdrops.menus.blockdrops.BlockDropSettings;
import me.telletor.customdrops.menus.mobdrops.MobDropSettings;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.particles.ParticleStyle;
import me.telletor.customdrops.prompt.impl.impl.ParticleColorPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;
import me.telletor.customdrops.utilities.Search;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.entity.Player;

public class ParticleSelectionMenu {

    public static void show(Player player, Drop drop) {
        // Opens with an empty search query.
        show(player, drop, "");
    }

    public static void show(Player player, Drop drop, String searchQuery) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cSelect Particle"));
        StaticPane pane = new TopAndBottomSixPane();
        PaginatedPane pgPane = new PaginatedPane(9, 4);
        // Cancelling every click keeps players from taking the display items out of the inventory.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        Optional<Particle> selected = drop.getParticle();
        List<GuiItem> particleItems = new ArrayList<>();

        if (Search.matches(searchQuery, "none")) {
            particleItems.add(new GuiItem(new ItemBuilder(Material.BARRIER)
                    .setName("&c&lNONE")
                    .addLoreLines("Don't show particles for this drop.", "", "Left-Click to select.").build(),
                    click -> {
                        // "none" is stored as a literal word, while real particles are stored by
                        // their full namespaced key.
                        drop.getSettingHolder().set(SettingName.PARTICLE, "none");
                        showSettings(player, drop);
                    }));
        }

        // Get all supported particles from the registry
        Registry.PARTICLE_TYPE.stream()
                .filter(ParticleStyle::isSupported)
                .filter(particle -> Search.matches(searchQuery, particle.getKey().getKey()))
                .sorted(Comparator.comparing(particle -> particle.getKey().getKey()))
                .forEach(particle -> {
                    // An empty Optional matches nothing, so no entry is highlighted when the drop
                    // has no particle.
                    boolean isSelected = selected.filter(particle::equals).isPresent();

                    ItemBuilder item = new ItemBuilder(isSelected ? Material.LIME_DYE : Material.GRAY_DYE)
                            .setName((isSelected ? "&a&l" : "&f") + particle.getKey().getKey().toUpperCase())
                            .addLoreLines(isSelected ? "&aSelected" : "Left-Click to select.");

                    if (ParticleStyle.isFade(particle)) {
                        item.addLoreLines("", "&7Custom colour, fade to colour and size.");
                    } else if (ParticleStyle.isDust(particle)) {
                        item.addLoreLines("", "&7Custom colour and size.");
                    }

                    if(isSelected) {
                        item.glowing();
                    }

                    particleItems.add(new GuiItem(item.build(),
                            click -> {
                                // Stores the namespaced "namespace:key" form, while search,
                                // sorting and the label use only the key part.
                                drop.getSettingHolder().set(SettingName.PARTICLE, particle.getKey().toString());

                                if (ParticleStyle.isDust(particle)) {
                                    // Redirect to colour prompt for selected particle.
                                    ParticleColorPrompt.open(player, drop);
                                } else {
                                    showSettings(player, drop);
                                }
                            }));
                });

        // Keeps the pane from being empty when the search filters everything out. Clicking the
        // placeholder does nothing.
        if (particleItems.isEmpty()) {
            particleItems.add(new GuiItem(new ItemBuilder(Material.PAPER)
                    .setName("&cNo results")
                    .addLoreLines("&7Nothing matches \"" + searchQuery + "\".",
                            "&7Right-click the search button to clear it.")
                    .build(),
                    click -> click.setCancelled(true)));
        }

        pgPane.populateWithGuiItems(particleItems);

        pane.addItem(new SearchButton(searchQuery, query -> show(player, drop, query)), 4, 0);

        if (pgPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&a&lNEXT PAGE").build(),
                    click -> {
                        // Pages are zero-based, so a next page exists when page + 2 <= pages. With
                        // 2 pages, page 0 gives 2 <= 2 and moves to page 1, while page 1 gives 3
                        // <= 2 and stays put.
                        if (pgPane.getPage() + 2 <= pgPane.getPages()) {
                            pgPane.setPage(pgPane.getPage() + 1);
                            gui.update();
                        }
                    }), 8, 5);
        }

        pane.addItem(new GuiItem(new BackButton().build(),
                click -> {
                    // Steps back one page first. Only on page 0 does it leave for the drop's
                    // settings menu.
                    if (pgPane.getPage() > 0) {
                        pgPane.setPage(pgPane.getPage() - 1);
                        gui.update();
                    } else {
                        showSettings(player, drop);
                    }
                }), 4, 5);

        // The border pane is placed at the top-left corner, and the paginated pane starts one row
        // down so its four rows fill rows 1 to 4 between the top and bottom bars.
        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.addPane(Slot.fromXY(0, 1), pgPane);
        gui.show(player);
    }

    /**
     * Picks the settings menu by the drop's runtime type. A drop that is neither a BlockDrop nor a
     * MobDrop opens nothing, so the particle menu stays open.
     */
    private static void showSettings(Player player, Drop drop) {
        if (drop instanceof BlockDrop blockDrop) {
            BlockDropSettings.show(player, blockDrop);
        } else if (drop instanceof MobDrop mobDrop) {
            MobDropSettings.show(player, mobDrop);
        }
    }
}
