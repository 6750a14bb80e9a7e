/*
 * Bukkit plugin entry point that builds the drop, loot, region and prompt handlers, hands them to
 * event listeners and commands, and saves their data. onEnable runs a fixed sequence: handlers
 * first so listeners and command completions can capture them, then hook detection and hook
 * registration, then listeners and commands. Last, it schedules a task that loads regions, loot
 * and drops and registers the custom action types 40 ticks later. onDisable saves directly, while
 * savePluginData saves off the main thread. The static instance field is set at the start of
 * onEnable and gives other classes, such as the public API, access to the handlers.
 */
package me.telletor.customdrops;

import co.aikar.commands.MessageType;
import co.aikar.commands.PaperCommandManager;

import com.jeff_media.customblockdata.CustomBlockData;

import java.util.Random;

import lombok.Getter;
import lombok.Setter;

import me.telletor.customdrops.commands.ActionCommands;
import me.telletor.customdrops.commands.ConditionCommands;
import me.telletor.customdrops.commands.DropCommands;
import me.telletor.customdrops.commands.LootCommands;
import me.telletor.customdrops.commands.MainCommands;
import me.telletor.customdrops.commands.RegionCommands;
import me.telletor.customdrops.files.impl.BlockDropFile;
import me.telletor.customdrops.files.impl.FishingDropFile;
import me.telletor.customdrops.files.impl.LootFile;
import me.telletor.customdrops.files.impl.MobDropFile;
import me.telletor.customdrops.files.impl.RegionsFile;
import me.telletor.customdrops.handlers.BlockDropHandler;
import me.telletor.customdrops.handlers.DropHandler;
import me.telletor.customdrops.handlers.FishingDropHandler;
import me.telletor.customdrops.handlers.LootHandler;
import me.telletor.customdrops.handlers.MobDropHandler;
import me.telletor.customdrops.handlers.PlacedBlockHandler;
import me.telletor.customdrops.hooks.blockhardness.BlockHardnessHook;
import me.telletor.customdrops.hooks.notquests.NotQuestsHook;
import me.telletor.customdrops.hooks.placeholderapi.PAPIHook;
import me.telletor.customdrops.hooks.rosestacker.RoseStackerHook;
import me.telletor.customdrops.hooks.wildstacker.WildStackerHook;
import me.telletor.customdrops.hooks.xenith.actions.ChanceBoostAction;
import me.telletor.customdrops.hooks.xenith.actions.MineSpeedReductionAction;
import me.telletor.customdrops.listeners.ActionCreateListener;
import me.telletor.customdrops.listeners.BlockBreakListener;
import me.telletor.customdrops.listeners.BlockPlaceListener;
import me.telletor.customdrops.listeners.ConditionCreateListener;
import me.telletor.customdrops.listeners.MobBreedListener;
import me.telletor.customdrops.listeners.MobDamageListener;
import me.telletor.customdrops.listeners.MobDeathListener;
import me.telletor.customdrops.listeners.MobSpawnListener;
import me.telletor.customdrops.listeners.PlayerFishListener;
import me.telletor.customdrops.listeners.PlayerQuitListener;
import me.telletor.customdrops.listeners.RegionWandListener;
import me.telletor.customdrops.managers.MobDamageManager;
import me.telletor.customdrops.prompt.PromptHandler;
import me.telletor.customdrops.prompt.listeners.ChatEvent;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.xenithlibrary.XenithLibrary;
import me.telletor.xenithlibrary.registiry.impl.ActionRegistry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class-level getter covers every field, which is how outside code such as the API reaches the
 * handlers, the hook and the shared Random.
 */
@Getter
public final class CustomDrops extends JavaPlugin {

    private DropHandler dropHandler;
    private BlockDropHandler blockDropHandler;

    private MobDropHandler mobDropHandler;
    private FishingDropHandler fishingDropHandler;

    private LootHandler lootHandler;
    private PromptHandler promptHandler;
    private RegionHandler regionHandler;

    /**
     * Set to true by checkPluginHooksEnabled when a plugin named BlockHardness is present; it
     * stays false otherwise unless set through the setter.
     */
    @Setter
    private boolean blockHardnessInstalled;
    @Setter
    private boolean papiInstalled;

    /**
     * Null until onEnable runs; assigned before any other step of enabling.
     */
    @Getter
    public static CustomDrops instance;

    private NotQuestsHook notQuestsHook;

    /**
     * One Random, created in onEnable and shared through its getter.
     */
    private Random random;

    @Override
    public void onEnable() {
        // Assigned first so that code run during the rest of enabling can reach the plugin through
        // getInstance.
        instance = this;
        random = new Random();
        // Save config
        saveDefaultConfig();
        // Register files/handlers
        registerFilesAndHandlers();
        // Check plugin hooks
        checkPluginHooksEnabled();
        // Register plugin hooks
        registerPluginHooks();
        // Register listeners
        registerListeners();
        // Register commands
        registerCommands();
        // Load all data with a delay.
        loadPluginDataLater();
    }

    /**
     * Saves run directly here rather than through the scheduler, so they finish before onDisable
     * returns; the order is drops, loot, regions.
     */
    @Override
    public void onDisable() {
        // Save all data.
        saveDrops(); saveLoot(); saveRegions();
        // Clear all prompts.
        promptHandler.clearSet();
        // Clear all mob data.
        MobDamageManager.getInstance().clearAll();
    }

    /**
     * Queues the three saves as one asynchronous task and returns at once without waiting; inside
     * the task the order is drops, regions, loot.
     */
    public void savePluginData() {
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            this.saveDrops();
            this.saveRegions();
            this.saveLoot();
        });
    }

    /**
     * Needs lootHandler, regionHandler and dropHandler to exist already, so it must run after
     * registerFilesAndHandlers.
     */
    private void registerCommands() {
        PaperCommandManager cm = new PaperCommandManager(this);
        // Command syntax messages are shown in red.
        cm.setFormat(MessageType.SYNTAX, ChatColor.RED, ChatColor.RED);

        cm.registerCommand(new MainCommands(this));
        cm.registerCommand(new ConditionCommands());
        cm.registerCommand(new ActionCommands());
        cm.registerCommand(new DropCommands(this));
        cm.registerCommand(new LootCommands(lootHandler));
        cm.registerCommand(new RegionCommands(regionHandler));

        // The lambdas read the handler fields each time a completion is asked for, so the id lists
        // include drops and regions loaded later by the delayed task.
        cm.getCommandCompletions().registerCompletion("dropIdList", completionHandler -> dropHandler.getDropIdList());
        cm.getCommandCompletions().registerCompletion("regionIdList", completionHandler -> regionHandler.getRegionIdList());
    }

    /**
     * Each listener receives a handler instance built in registerFilesAndHandlers, so that method
     * must run first.
     */
    private void registerListeners() {
        PluginManager pluginManager = this.getServer().getPluginManager();
        pluginManager.registerEvents(new BlockBreakListener(blockDropHandler), this);
        pluginManager.registerEvents(new ChatEvent(this), this);
        pluginManager.registerEvents(new RegionWandListener(), this);
        pluginManager.registerEvents(new PlayerQuitListener(this), this);
        pluginManager.registerEvents(new BlockPlaceListener(blockDropHandler), this);
        pluginManager.registerEvents(new MobDeathListener(mobDropHandler), this);
        pluginManager.registerEvents(new MobSpawnListener(mobDropHandler), this);
        pluginManager.registerEvents(new MobBreedListener(mobDropHandler), this);
        pluginManager.registerEvents(new MobDamageListener(mobDropHandler), this);
        pluginManager.registerEvents(new PlayerFishListener(fishingDropHandler), this);
        pluginManager.registerEvents(new ConditionCreateListener(), this);
        pluginManager.registerEvents(new ActionCreateListener(), this);
        // Registers the CustomBlockData library's own listener for this plugin, which that library
        // uses to keep its per-block data in step with block events.
        CustomBlockData.registerListener(this);
    }

    /**
     * The region and loot handlers each get their own file. dropHandler is built before the block,
     * mob and fishing handlers because each of them is given it.
     */
    private void registerFilesAndHandlers() {
        // Files
        regionHandler = new RegionHandler(new RegionsFile());
        lootHandler = new LootHandler(new LootFile());
        // Handlers
        dropHandler = new DropHandler();
        new PlacedBlockHandler(this);
        // Every drop-type handler shares the one dropHandler and gets a file of its own.
        blockDropHandler = new BlockDropHandler(dropHandler, new BlockDropFile());
        mobDropHandler = new MobDropHandler(dropHandler, new MobDropFile());
        fishingDropHandler = new FishingDropHandler(dropHandler, new FishingDropFile());
        promptHandler = new PromptHandler();
    }

    /*
    Save Data Methods
    */
    private void saveDrops() {
        // Saves through the shared dropHandler alone, not through the block, mob or fishing
        // handlers.
        Chat.log("Saving Drops...");
        dropHandler.saveAllToFile();
        Chat.log("Done!");
    }

    private void saveLoot() {
        Chat.log("Saving Loot...");
        lootHandler.saveAllToFile();
        Chat.log("Done!");
    }

    private void saveRegions() {
        Chat.log("Saving Regions...");
        regionHandler.saveAllToFile();
        Chat.log("Done!");
    }


    /*
    Load Plugin Data Methods
    */
    private void loadRegions() {
        Chat.log("Loading Regions...");
        long startTime = System.currentTimeMillis();
        regionHandler.loadRegions();
        long elapsedTime = System.currentTimeMillis() - startTime;
        Chat.log("Finished loading regions in: " + elapsedTime
                + "ms");
    }

    private void loadLoot() {
        Chat.log("Loading Loot...");
        long startTime = System.currentTimeMillis();
        lootHandler.loadFromFile();
        long elapsedTime = System.currentTimeMillis() - startTime;
        Chat.log("Finished loading loot in: " + elapsedTime + "ms");
    }

    private void loadDrops() {
        Chat.log("Loading Drops...");
        long startTime = System.currentTimeMillis();
        blockDropHandler.load();
        mobDropHandler.load();
        fishingDropHandler.load();
        // Kept as a double and scaled by .001 so the log shows seconds (1500 ms prints as 1.5),
        // unlike the region and loot timings, which print milliseconds.
        double elapsedTime = System.currentTimeMillis() - startTime;
        Chat.log("Finished loading drops in: " + elapsedTime * .001 + " seconds");
    }

    /**
     * Runs on the main thread 40 ticks after enabling: regions, then loot, then drops, and only
     * then the custom action types.
     */
    private void loadPluginDataLater() {
        Bukkit.getScheduler().runTaskLater(this, () -> {
            loadRegions();
            loadLoot();
            loadDrops();
            registerCustomActions();
        }, 40L);
    }

    /**
     * Checks for the plugins by name. It only ever sets a flag to true, so an absent plugin leaves
     * its flag false. It runs before registerPluginHooks, so the flags are set by the time the
     * hooks are registered.
     */
    private void checkPluginHooksEnabled() {
        PluginManager pluginManager = getServer().getPluginManager();
        if(pluginManager.getPlugin("PlaceholderAPI") != null) {
            papiInstalled = true;
        }
        if(pluginManager.getPlugin("BlockHardness") != null) {
            blockHardnessInstalled = true;
        }
    }

    /**
     * Every hook is registered whether or not its plugin was detected; only the NotQuests hook is
     * kept in a field, where its getter exposes it.
     */
    private void registerPluginHooks() {
        new BlockHardnessHook().register(this);
        notQuestsHook = new NotQuestsHook();
        notQuestsHook.register(this);
        new PAPIHook().register(this);
        new RoseStackerHook().register(this);
        new WildStackerHook().register(this);
    }

    /**
     * Looks up the ActionRegistry from XenithLibrary at call time; it is called from the delayed
     * load task after drops are loaded.
     */
    private void registerCustomActions() {
        ActionRegistry actionRegistry = XenithLibrary.getInstance().getRegistryManager()
                .getRegistry(ActionRegistry.class);
        // Register our custom action types
        actionRegistry.registerActionType(MineSpeedReductionAction.class);
        actionRegistry.registerActionType(ChanceBoostAction.class);
    }
}
