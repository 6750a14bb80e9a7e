/*
 * Routes saving, deleting and loading of drops and placed-block locations to four file objects
 * that are injected through setters, so the setters must run before any other method is called.
 * Each save and delete call forwards to one of those files. Loading walks every key of the
 * block-drop file and then the mob-drop file, builds a drop from each key and registers it with
 * the plugin's drop handler.
 */
package me.telletor.customdrops.handlers;

import java.util.List;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.files.impl.BlockDropFile;
import me.telletor.customdrops.files.impl.ConditionsFile;
import me.telletor.customdrops.files.impl.MobDropFile;
import me.telletor.customdrops.files.impl.PlacedBlockFile;

import org.bukkit.Location;

public class FileHandler {

	private BlockDropFile blockDropFile;
	private MobDropFile mobDropFile;
	private PlacedBlockFile placedBlockFile;
	private ConditionsFile conditionsFile;

	// Drops
	public void deleteDrop(Drop drop) {
		blockDropFile.deleteDrop(drop);
	}

	public void deleteDropLoot(String dropId, int id) {
		blockDropFile.deleteLoot(dropId, id);
	}

	// Placed Blocks
	public void savePlacedBlocks() {
		// Gives each location its own slot, numbered from 0 in the order the block drop handler
		// lists them; three placed blocks are written as 0, 1 and 2.
		int id = 0;
		for (Location loc : CustomDrops.getInstance().getBlockDropHandler().getPlacedBlocks()) {
			placedBlockFile.savePlacedBlocks(loc, id);
			id++;
		}
	}

	/**
	 * Reads the stored locations back from the placed-block file.
	 */
	public List<Location> getPlacedBlocks() {
		return placedBlockFile.getLocations();
	}

	// Block Drops
	public void saveBlockDrop(BlockDrop blockDrop) {
		blockDropFile.saveDrop(blockDrop);
	}

	// Mob Drops
	public void saveMobDrop(MobDrop mobDrop) {
		mobDropFile.saveDrop(mobDrop);
	}

	/**
	 * Each key in the block-drop file is treated as a drop id and becomes one registered drop.
	 */
	public void loadBlockDrops() {
		blockDropFile.getKeys().forEach(id -> {
			BlockDrop blockDrop = blockDropFile.getDrop(id);
			CustomDrops.getInstance().getDropHandler().addDrop(blockDrop);
		});
	}

	public void loadMobDrops() {
		mobDropFile.getKeys().forEach(id -> {
			MobDrop mobDrop = mobDropFile.getDrop(id);
			CustomDrops.getInstance().getDropHandler().addDrop(mobDrop);
		});
	}

	/**
	 * Block drops are registered before mob drops.
	 */
	public void loadDrops() {
		loadBlockDrops();
		loadMobDrops();
	}

	public BlockDropFile getBlockDropFile() {
		return blockDropFile;
	}

	public MobDropFile getMobDropFile() {
		return mobDropFile;
	}

	public PlacedBlockFile getPlacedBlockFile() {
		return placedBlockFile;
	}

	public ConditionsFile getConditionsFile() {
		return conditionsFile;
	}

	public void setBlockDropFile(BlockDropFile blockDropFile) {
		this.blockDropFile = blockDropFile;
	}

	public void setMobDropFile(MobDropFile mobDropFile) {
		this.mobDropFile = mobDropFile;
	}

	public void setPlacedBlockFile(PlacedBlockFile placedBlockFile) {
		this.placedBlockFile = placedBlockFile;
	}

	public void setConditionsFile(ConditionsFile conditionsFile) {
		this.conditionsFile = conditionsFile;
	}
}
