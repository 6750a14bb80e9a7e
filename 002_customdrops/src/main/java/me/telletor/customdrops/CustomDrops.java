/*
 * Bukkit plugin entry point that builds the drop, region, condition and prompt handlers, registers
 * listeners and commands, and shares all of them through getters and the static instance. onEnable
 * runs its steps in a fixed order: listeners are registered before the handlers are constructed,
 * so the handler getters return null until registerFilesAndHandlers has run. Saved data is not
 * read during enable; it is loaded by a task scheduled 40 ticks later. Saving happens
 * synchronously, both in onDisable and whenever savePluginData is called.
 */
package me.telletor.customdrops;

import co.aikar.commands.MessageType;
import co.aikar.commands.PaperCommandManager;

import java.util.Random;

import me.telletor.customdrops.commands.ConditionCommands;
import me.telletor.customdrops.commands.DropCommands;
import me.telletor.customdrops.commands.MainCommands;
import me.telletor.customdrops.commands.RegionCommands;
import me.telletor.customdrops.files.impl.BlockDropFile;
import me.telletor.customdrops.files.impl.ConditionsFile;
import me.telletor.customdrops.files.impl.MobDropFile;
import me.telletor.customdrops.files.impl.PlacedBlockFile;
import me.telletor.customdrops.files.impl.RegionsFile;
import me.telletor.customdrops.handlers.BlockDropHandler;
import me.telletor.customdrops.handlers.ConditionHandler;
import me.telletor.customdrops.handlers.DropHandler;
import me.telletor.customdrops.handlers.MobDropHandler;
import me.telletor.customdrops.listeners.BreakEvent;
import me.telletor.customdrops.listeners.LeaveEvent;
import me.telletor.customdrops.listeners.MobDeathEvent;
import me.telletor.customdrops.listeners.PlaceEvent;
import me.telletor.customdrops.listeners.WandEvent;
import me.telletor.customdrops.prompt.PromptHandler;
import me.telletor.customdrops.prompt.listeners.ChatEvent;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomDrops extends JavaPlugin {

    private DropHandler dropHandler;
    private BlockDropHandler blockDropHandler;
    private MobDropHandler mobDropHandler;
    private PromptHandler promptHandler;
    private RegionHandler regionHandler;
    private ConditionHandler conditionHandler;

    /**
     * Assigned at the start of onEnable, so getInstance returns null before the plugin is enabled.
     */
    public static CustomDrops instance;
    /**
     * Created in onEnable and handed out through getRandom, so callers share one generator.
     */
    private Random random;

    @Override
    public void onEnable() {
        // Set first because registerEvents passes the static instance to ChatEvent, which would
        // otherwise receive null.
        instance = this;
        random = new Random();
        registerEvents();
        registerFilesAndHandlers();
        registerHandlers();
        registerCommands();
        // Only schedules the load, so saveDefaultConfig on the next line runs before any drops,
        // regions or conditions are read.
        loadPluginDataLater();
        saveDefaultConfig();
    }

    @Override
    public void onDisable() {
        // Saves drops, regions, placed blocks and conditions, in that order, and then clears the
        // prompt handler's set.
        saveDrops();
        saveRegions();
        savePlacedBlocks();
        saveConditions();
        promptHandler.clearSet();
    }

    /**
     * Writes the same four stores as onDisable, but saves conditions before placed blocks and
     * leaves the prompt set untouched.
     */
    public void savePluginData() {
        saveDrops();
        saveRegions();
        saveConditions();
        savePlacedBlocks();
    }

    private void registerCommands() {
        PaperCommandManager cm = new PaperCommandManager(this);
        // Uses red for both colours of the syntax message type.
        cm.setFormat(MessageType.SYNTAX, ChatColor.RED, ChatColor.RED);
        cm.registerCommand(new MainCommands(this));
        cm.registerCommand(new ConditionCommands(this));
        cm.registerCommand(new DropCommands(this));
        cm.registerCommand(new RegionCommands(this));

        // The suppliers are lambdas, so each tab completion reads the current id lists rather than
        // the lists as they were at registration.
        cm.getCommandCompletions().registerCompletion("dropIdList", completionHandler -> dropHandler.getDropIdList());
        cm.getCommandCompletions().registerCompletion("regionIdList", completionHandler -> regionHandler.getRegionIdList());
    }

    private void registerEvents() {
        PluginManager p = getServer().getPluginManager();
        p.registerEvents(new BreakEvent(this), this);
        p.registerEvents(new ChatEvent(instance), this);
        p.registerEvents(new WandEvent(this), this);
        p.registerEvents(new LeaveEvent(this), this);
        p.registerEvents(new PlaceEvent(this), this);
        p.registerEvents(new MobDeathEvent(this), this);
    }

    private void registerHandlers() {
    }

    /**
     * dropHandler is created before the block and mob handlers because both take it as a
     * constructor argument.
     */
    private void registerFilesAndHandlers() {
        regionHandler = new RegionHandler(new RegionsFile());
        dropHandler = new DropHandler();
        blockDropHandler = new BlockDropHandler(dropHandler, new BlockDropFile(), new PlacedBlockFile());
        mobDropHandler = new MobDropHandler(dropHandler, new MobDropFile());
        conditionHandler = new ConditionHandler(new ConditionsFile());
        promptHandler = new PromptHandler();
    }

    private void saveDrops() {
        Chat.log("Saving Drops...");
        dropHandler.saveAllToFile();
        Chat.log("Done!");
    }

    private void saveRegions() {
        Chat.log("Saving Regions...");
        regionHandler.saveAllToFile();
        Chat.log("Done!");
    }

    /**
     * Unlike the other save helpers, this one writes no log lines.
     */
    private void saveConditions() {
        conditionHandler.saveAllToFile();
    }

    private void savePlacedBlocks() {
        Chat.log("Saving Placed Blocks...");
        blockDropHandler.savePlacedBlocks();
        Chat.log("Done!");
    }

    private void loadPlacedBlocks() {
        Chat.log("Loading Placed Blocks...");
        long startTime = System.currentTimeMillis();
        blockDropHandler.loadPlacedBlocks();
        // Stored as a double so that multiplying by 0.001 yields fractional seconds: an elapsed
        // time of 1500 ms is logged as 1.5 seconds.
        double elapsedTime = System.currentTimeMillis() - startTime;
        Chat.log("Finished loading placed blocks in: " + (elapsedTime * 0.001) + " seconds");
    }

    private void loadRegions() {
        Chat.log("Loading Regions...");
        long startTime = System.currentTimeMillis();
        regionHandler.loadRegions();
        // Kept as a long and logged directly in milliseconds, unlike the drop and placed-block
        // loaders.
        long elapsedTime = System.currentTimeMillis() - startTime;
        Chat.log("Finished loading regions in: " + elapsedTime + "ms");
    }

    private void loadDrops() {
        Chat.log("Loading Drops...");
        long startTime = System.currentTimeMillis();
        // Block drops and then mob drops are timed together, so the logged figure covers both.
        blockDropHandler.load();
        mobDropHandler.load();
        double elapsedTime = System.currentTimeMillis() - startTime;
        Chat.log("Finished loading drops in: " + (elapsedTime * 0.001) + " seconds");
    }

    private void loadConditions() {
        conditionHandler.load();
    }

    private void loadPluginDataLater() {
        // Delay of 40 ticks, about two seconds at the standard 20 ticks per second; loads regions,
        // drops, placed blocks and then conditions.
        Bukkit.getScheduler().runTaskLater(this, () -> {
            loadRegions();
            loadDrops();
            loadPlacedBlocks();
            loadConditions();
        }, 40L);
    }

    public DropHandler getDropHandler() {
        return dropHandler;
    }

    public BlockDropHandler getBlockDropHandler() {
        return blockDropHandler;
    }

    public MobDropHandler getMobDropHandler() {
        return mobDropHandler;
    }

    public PromptHandler getPromptHandler() {
        return promptHandler;
    }

    public RegionHandler getRegionHandler() {
        return regionHandler;
    }

    public ConditionHandler getConditionHandler() {
        return conditionHandler;
    }

    public Random getRandom() {
        return random;
    }

    public static CustomDrops getInstance() {
        return instance;
    }
}
