/*
 * Action that runs a stored command as the server console, replacing %player% with the triggering
 * player's name, and only when the chance check in the base class passes. The action is saved to
 * and loaded from a JsonFile in one of two places: under dropId.actions.id, or under
 * dropId.drops.lootId.actions.id for actions attached to a single loot entry.
 */
package me.telletor.customdrops.actions.impl;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.files.domain.JsonFile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ConsoleCommandAction extends Action {

    private String command;
    /**
     * A chance of 100 is never written to the file, and on load a chance that reads as 0 is turned
     * back into 100.
     */
    private double chance;

    /**
     * Leaves command null and chance 0 until one of the load methods fills them in.
     */
    public ConsoleCommandAction() {
        super("", 100);
    }

    public ConsoleCommandAction(String command) {
        super(command, 100);
        this.command = command;
        this.chance = 100;
    }

    @Override
    public void execute(Player player) {
        if (player == null) return;
        if (!isSuccessfulAction(chance)) return;
        // If the command is "give %player% diamond" and the player is Steve, the console runs
        // "give Steve diamond".
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
    }

    @Override
    public void save(JsonFile jsonFile, int id, String dropId) {
        jsonFile.set(dropId + ".actions." + id + ".type", "consoleCommand");
        jsonFile.set(dropId + ".actions." + id + ".value", command);
        if (chance != 100) {
            jsonFile.set(dropId + ".actions." + id + ".chance", chance);
        }
    }

    @Override
    public void save(JsonFile jsonFile, int id, int lootId, String dropId) {
        // For dropId "zombie", lootId 2 and id 0, the type is written to
        // "zombie.drops.2.actions.0.type".
        jsonFile.set(dropId + ".drops." + lootId + ".actions." + id + ".type", "consoleCommand");
        jsonFile.set(dropId + ".drops." + lootId + ".actions." + id + ".value", command);
        if (chance != 100) {
            jsonFile.set(dropId + ".drops." + lootId + ".actions." + id + ".chance", chance);
        }
    }

    @Override
    public void load(JsonFile jsonFile, String id, String dropId) {
        command = jsonFile.getString(dropId + ".actions." + id + ".value");
        // The chance key is read twice; any stored value of 0 becomes the default of 100.
        chance = jsonFile.getDouble(dropId + ".actions." + id + ".chance") != 0 ? jsonFile.getDouble(dropId + ".actions." + id + ".chance") : 100;
        // Copies the loaded command and chance into the base Action through its setters.
        setValue(command);
        setChance(chance);
    }

    @Override
    public void load(JsonFile jsonFile, String id, int lootId, String dropId) {
        command = jsonFile.getString(dropId + ".drops." + lootId + ".actions." + id + ".value");
        chance = jsonFile.getDouble(dropId + ".drops." + lootId + ".actions." + id + ".chance") != 0 ? jsonFile.getDouble(dropId + ".drops." + lootId + ".actions." + id + ".chance") : 100;
        setValue(command);
        setChance(chance);
    }

    @Override
    public String toString() {
        return "Console Command Action";
    }
}
