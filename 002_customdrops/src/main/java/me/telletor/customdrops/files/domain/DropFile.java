package me.telletor.customdrops.files.domain;

import de.leonhard.storage.sections.FlatFileSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.actions.impl.ConsoleCommandAction;
import me.telletor.customdrops.actions.impl.MessageAction;
import me.telletor.customdrops.actions.impl.PlayerCommandAction;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.utilities.Serialization;

import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes drop rules in a JSON file, each under its id as top-level key.
 */
public abstract class DropFile extends JsonFile {

    private Drop drop;

    public DropFile(String name) {
        super(name);
    }

    /**
     * Writes every part of the drop, then clears its dirty flag so it is not saved again until
     * changed.
     */
    protected void save(final Drop drop) {
        saveSettings(drop);
        saveConditions(drop);
        saveLoot(drop);
        saveActions(drop);

        drop.setDirty(false);
    }

    public void delete(final String dropId) {
        super.remove(String.valueOf(dropId));
    }

    /**
     * Must run before any of the set or add methods below, which all write into this drop field;
     * the add methods append, so loading twice duplicates list entries.
     */
    public void setDrop(final Drop drop) {
        this.drop = drop;
        final String dropId = drop.getId();

        addConditions(dropId);
        addRegions(dropId);
        addBlacklistedWorlds(dropId);
        addActions(dropId);
        setXp(dropId);
        setPermission(dropId);
        setVanillaDrops(dropId);
        setLoot(dropId);
    }

    private void saveSettings(final Drop drop) {
        final String dropId = drop.getId();

        set(dropId + ".xp", drop.getXp());
        set(dropId + ".vanillaDrops", drop.isVanillaDrop());
        set(dropId + ".fortune", drop.isFortune());
        set(dropId + ".permission", drop.getPermission());
        set(dropId + ".regions", drop.getRegionsList());
        set(dropId + ".blacklistedWorlds", drop.getBlacklistedWorldList());
        set(dropId + ".bagDropMode", drop.isBagDropMode());
        set(dropId + ".ignoreChances", drop.isIgnoreChances());
        set(dropId + ".dropAmount", drop.getDropAmount());
    }

    private void saveConditions(final Drop drop) {
        set(drop.getId() + ".conditions", drop.getConditionsList());
    }

    private void saveLoot(final Drop drop) {
        final String dropId = drop.getId();

        set(dropId + ".drops", "");

        drop.getLootList().forEach(loot -> {
            // setDefault only writes missing keys; this works because the section was just blanked
            // above.
            setDefault(dropId + ".drops." + loot.getId(), "");
            setDefault(dropId + ".drops." + loot.getId() + ".itemstack", Serialization.serialize(loot.getDrop()));
            setDefault(dropId + ".drops." + loot.getId() + ".chance", loot.getChance());
            setDefault(dropId + ".drops." + loot.getId() + ".permission", loot.getPermission());

            saveActions(loot, dropId);
        });
    }

    private void saveActions(final Drop drop) {
        // Drop actions are keyed by their position in the list, so the file order matches list
        // order.
        for (int i = 0; i < drop.getActionList().size(); i++) {
            drop.getActionList().get(i).save(this, i, drop.getId());
        }
    }

    /**
     * Loot actions store the action's toString as type, which is why getLootActions matches names
     * like "Message Action".
     */
    private void saveActions(final Loot loot, final String dropId) {
        for (int i = 0; i < loot.getActionList().size(); i++) {
            set(dropId + ".drops." + loot.getId() + ".actions." + i + ".type", loot.getActionList().get(i).toString());
            set(dropId + ".drops." + loot.getId() + ".actions." + i + ".value", loot.getActionList().get(i).getValue());
        }
    }

    private void setLoot(final String dropId) {
        final List<Loot> dropsList = new ArrayList<>();
        final FlatFileSection dropsSection = getSection(dropId + ".drops");

        // Each loot key must be an integer string, since it is parsed with Integer.parseInt to
        // become the loot id.
        dropsSection.singleLayerKeySet().forEach(id -> {
            final ItemStack item = Serialization.deserialize(dropsSection.getString(id + ".itemstack"));
            final int dropChance = dropsSection.getInt(id + ".chance");
            final String permission = dropsSection.getString(id + ".permission");

            final Loot loot = new Loot(item, permission, dropChance, Integer.parseInt(id));
            loot.getActionList().addAll(getLootActions(dropId, loot.getId()));

            dropsList.add(loot);
        });

        drop.setLootList(dropsList);
    }

    public void deleteLoot(final String dropId, final int lootId) {
        set(dropId + ".drops." + lootId, null);
    }

    public void setXp(String dropId) {
        drop.setXp(getInt(dropId + ".xp"));
    }

    public void setPermission(String dropId) {
        drop.setPermission(getString(dropId + ".permission"));
    }

    public void setVanillaDrops(String dropId) {
        drop.setVanillaDrop(getBoolean(dropId + ".vanillaDrops"));
    }

    public void addConditions(String dropId) {
        drop.getConditionsList().addAll(getConditions(dropId));
    }

    public void addRegions(String dropId) {
        drop.getRegionsList().addAll(getRegions(dropId));
    }

    public void addBlacklistedWorlds(String dropId) {
        drop.getBlacklistedWorldList().addAll(getBlacklistedWorlds(dropId));
    }

    public void addActions(String dropId) {
        drop.getActionList().addAll(getDropActions(dropId));
    }

    public List<String> getConditions(String dropId) {
        return getStringList(dropId + ".conditions");
    }

    public List<String> getRegions(String dropId) {
        return getStringList(dropId + ".regions");
    }

    public List<String> getBlacklistedWorlds(String dropId) {
        return getStringList(dropId + ".blacklistedWorlds");
    }

    public List<Action> getDropActions(final String dropId) {
        final List<Action> actionsList = new ArrayList<>();

        // Types not listed here are skipped without error; drop actions use short names such as
        // "message", unlike loot actions.
        for (final String key : getSection(dropId + ".actions").singleLayerKeySet()) {
            switch (getString(dropId + ".actions." + key + ".type")) {
                case "message" -> {
                    final MessageAction messageAction = new MessageAction();
                    messageAction.load(this, key, dropId);
                    actionsList.add(messageAction);
                }

                case "playerCommand" -> {
                    final PlayerCommandAction playerCommandAction = new PlayerCommandAction();
                    playerCommandAction.load(this, key, dropId);
                    actionsList.add(playerCommandAction);
                }

                case "consoleCommand" -> {
                    final ConsoleCommandAction consoleCommandAction = new ConsoleCommandAction();
                    consoleCommandAction.load(this, key, dropId);
                    actionsList.add(consoleCommandAction);
                }
            }
        }

        return actionsList;
    }

    public List<Action> getLootActions(final String dropId, final int lootId) {
        final List<Action> actionsList = new ArrayList<>();

        for (final String key : getSection(dropId + ".drops." + lootId + ".actions").singleLayerKeySet()) {
            // Loot action type names must match the toString values written by saveActions for
            // loot.
            switch (getString(dropId + ".drops." + lootId + ".actions." + key + ".type")) {
                case "Message Action" -> {
                    final MessageAction messageAction = new MessageAction();
                    messageAction.load(this, key, lootId, dropId);
                    actionsList.add(messageAction);
                }

                case "Player Command Action" -> {
                    final PlayerCommandAction playerCommandAction = new PlayerCommandAction();
                    playerCommandAction.load(this, key, lootId, dropId);
                    actionsList.add(playerCommandAction);
                }

                case "Console Command Action" -> {
                    final ConsoleCommandAction consoleCommandAction = new ConsoleCommandAction();
                    consoleCommandAction.load(this, key, lootId, dropId);
                    actionsList.add(consoleCommandAction);
                }
            }
        }

        return actionsList;
    }

    public Set<String> getKeys() {
        return this.singleLayerKeySet();
    }
}
