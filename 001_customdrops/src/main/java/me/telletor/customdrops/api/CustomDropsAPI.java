/*
 * Public singleton that lets other plugins read, create and delete drops through the running
 * CustomDrops instance. The single instance is created lazily on the first getInstance call. It
 * checks that the plugin is present and captures the drop handler and block-drop handler once.
 * createDrop and deleteDrop check for the id first and throw IllegalArgumentException before
 * passing the call to the handler.
 */
package me.telletor.customdrops.api;

import java.util.Collection;
import java.util.List;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.handlers.BlockDropHandler;
import me.telletor.customdrops.handlers.DropHandler;

import org.bukkit.Bukkit;
import org.bukkit.Material;

/**
 * A public API for interacting with CustomDrops.
 */
public final class CustomDropsAPI {

    private final DropHandler dropHandler;
    private final BlockDropHandler blockDropHandler;

    /**
     * Throws when no plugin named CustomDrops is known to the server. Because this runs during
     * holder class initialization, the failure surfaces as an initialization error, and every
     * later getInstance call fails as well.
     */
    private CustomDropsAPI() {
        if(Bukkit.getServer().getPluginManager().getPlugin("CustomDrops") == null) {
            throw new IllegalStateException("CustomDrops is not enabled.");
        }
        CustomDrops customDrops = CustomDrops.getInstance();
        this.dropHandler = customDrops.getDropHandler();
        this.blockDropHandler = customDrops.getBlockDropHandler();
    }

    public Drop getDropById(String id) {
        return this.dropHandler.getDrop(id);
    }

    /**
     * A drop whose id is already present is rejected; otherwise addAndSaveDrop takes it.
     */
    public void createDrop(Drop drop) {
        if(this.dropHandler.getDrop(drop.getId()) != null) {
            throw new IllegalArgumentException("A drop with ID " + drop.getId() + " already exists.");
        }
        this.dropHandler.addAndSaveDrop(drop);
    }

    /**
     * An unknown id is rejected before removeDrop is called.
     */
    public void deleteDrop(String id) {
        if(this.dropHandler.getDrop(id) == null) {
            throw new IllegalArgumentException("No drop with ID " + id + " exists.");
        }
        this.dropHandler.removeDrop(id);
    }

    public Collection<Drop> getAllDrops() {
        return this.dropHandler.getDropsCollection();
    }

    public List<BlockDrop> getBlockDropsForMaterial(Material material) {
        return this.blockDropHandler.getMatches(material);
    }

    public boolean dropExists(String id) {
        return this.dropHandler.getDrop(id) != null;
    }

    public static CustomDropsAPI getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initializes this holder class only on first access, which makes the creation lazy
     * and happen exactly once even with concurrent callers.
     */
    private static final class InstanceHolder {
        private static final CustomDropsAPI instance = new CustomDropsAPI();
    }
    
}
