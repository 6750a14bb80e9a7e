/*
 * Action that makes the triggering player run a stored command, gated by a percentage chance. The
 * command goes through Player.performCommand, so it runs as that player rather than as the
 * console, and no %player% substitution is applied. It is persisted with type "playerCommand" at
 * the drop-level or loot-level actions path of a JsonFile.
 */
package me.telletor.customdrops.actions.impl;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.files.domain.JsonFile;

import org.bukkit.entity.Player;

public class PlayerCommandAction extends Action {

    private String command;
    /**
     * Only written to the file when it differs from 100; a chance that loads as 0 becomes 100.
     */
    private double chance;

    /**
     * Leaves command null and chance 0 until load sets them.
     */
    public PlayerCommandAction() {
        super("", 100);
    }

    public PlayerCommandAction(String command) {
        super(command, 100);
        this.command = command;
        this.chance = 100;
    }

    @Override
    public void execute(Player player) {
        if (player == null) return;
        if (!isSuccessfulAction(chance)) return;
        // Runs the stored text unchanged, so a placeholder such as %player% reaches the server
        // literally.
        player.performCommand(command);
    }

    @Override
    public void save(JsonFile jsonFile, int id, String dropId) {
        jsonFile.set(dropId + ".actions." + id + ".type", "playerCommand");
        jsonFile.set(dropId + ".actions." + id + ".value", command);
        if (chance != 100) {
            jsonFile.set(dropId + ".actions." + id + ".chance", chance);
        }
    }

    @Override
    public void save(JsonFile jsonFile, int id, int lootId, String dropId) {
        // For dropId "skeleton", lootId 0 and id 1, the type is written to
        // "skeleton.drops.0.actions.1.type".
        jsonFile.set(dropId + ".drops." + lootId + ".actions." + id + ".type", "playerCommand");
        jsonFile.set(dropId + ".drops." + lootId + ".actions." + id + ".value", command);
        if (chance != 100) {
            jsonFile.set(dropId + ".drops." + lootId + ".actions." + id + ".chance", chance);
        }
    }

    @Override
    public void load(JsonFile jsonFile, String id, String dropId) {
        command = jsonFile.getString(dropId + ".actions." + id + ".value");
        chance = jsonFile.getDouble(dropId + ".actions." + id + ".chance") != 0 ? jsonFile.getDouble(dropId + ".actions." + id + ".chance") : 100;
        setValue(command);
        setChance(chance);
    }

    @Override
    public void load(JsonFile jsonFile, String id, int lootId, String dropId) {
        command = jsonFile.getString(dropId + ".drops." + lootId + ".actions." + id + ".value");
        // The chance key is read twice; a stored 0 falls back to 100.
        chance = jsonFile.getDouble(dropId + ".drops." + lootId + ".actions." + id + ".chance") != 0 ? jsonFile.getDouble(dropId + ".drops." + lootId + ".actions." + id + ".chance") : 100;
        // Passes the loaded command and chance on to the base Action as well.
        setValue(command);
        setChance(chance);
    }

    @Override
    public String toString() {
        return "Player Command Action";
    }
}
