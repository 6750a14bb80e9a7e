/*
 * Action that sends a stored chat message to the triggering player through Chat.tell, gated by a
 * percentage chance. It is persisted with type "message" under either the drop-level or the
 * loot-level actions path of a JsonFile. This class overrides getChance and setChance to use its
 * own field, so the chance check, save and load all work on that field.
 */
package me.telletor.customdrops.actions.impl;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.files.domain.JsonFile;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

public class MessageAction extends Action {

    private String message;
    /**
     * Starts at 100 in the one-argument constructor; it is only saved when it differs from 100.
     */
    private double chance;

    /**
     * Used before loading; message stays null and chance 0 until a load method assigns them.
     */
    public MessageAction() {
        super("", 100);
    }

    public MessageAction(String message) {
        super(message, 100);
        this.message = message;
        this.chance = 100;
    }

    @Override
    public void execute(Player player) {
        if (player == null) return;
        // Exits silently when the roll fails, so no message is sent and nothing is logged.
        if (!isSuccessfulAction(chance)) return;
        Chat.tell(player, message);
    }

    @Override
    public void save(JsonFile jsonFile, int id, String dropId) {
        jsonFile.set(dropId + ".actions." + id + ".type", "message");
        jsonFile.set(dropId + ".actions." + id + ".value", message);
        if (chance != 100) {
            jsonFile.set(dropId + ".actions." + id + ".chance", chance);
        }
    }

    @Override
    public void save(JsonFile jsonFile, int id, int lootId, String dropId) {
        jsonFile.set(dropId + ".drops." + lootId + ".actions." + id + ".type", "message");
        // For dropId "zombie", lootId 1 and id 3, the value is written to
        // "zombie.drops.1.actions.3.value".
        jsonFile.set(dropId + ".drops." + lootId + ".actions." + id + ".value", message);
        if (chance != 100) {
            jsonFile.set(dropId + ".drops." + lootId + ".actions." + id + ".chance", chance);
        }
    }

    @Override
    public void load(JsonFile jsonFile, String id, String dropId) {
        message = jsonFile.getString(dropId + ".actions." + id + ".value");
        // A missing or zero chance in the file loads as 100, matching save, which omits the key
        // when the chance is 100.
        chance = jsonFile.getDouble(dropId + ".actions." + id + ".chance") != 0 ? jsonFile.getDouble(dropId + ".actions." + id + ".chance") : 100;
        setValue(message);
        // Because setChance is overridden here, this call writes the same field that was just
        // assigned above.
        setChance(chance);
    }

    @Override
    public void load(JsonFile jsonFile, String id, int lootId, String dropId) {
        message = jsonFile.getString(dropId + ".drops." + lootId + ".actions." + id + ".value");
        chance = jsonFile.getDouble(dropId + ".drops." + lootId + ".actions." + id + ".chance") != 0 ? jsonFile.getDouble(dropId + ".drops." + lootId + ".actions." + id + ".chance") : 100;
        setValue(message);
        setChance(chance);
    }

    @Override
    public String toString() {
        return "Message Action";
    }

    public String getMessage() {
        return message;
    }

    @Override
    public double getChance() {
        return chance;
    }

    /**
     * Changes only this class's field, which is what execute sends and save writes; the value
     * passed to the base class through setValue is not updated.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setChance(double chance) {
        this.chance = chance;
    }
}
