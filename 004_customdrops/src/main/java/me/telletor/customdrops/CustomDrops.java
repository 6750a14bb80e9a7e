/*
 * Runs the plugin's lifecycle: on enable it builds the handlers that own regions, loot and drops,
 * detects optional plugins, registers hooks, listeners and commands, schedules the data load,
 * starts the auto-save timer and starts the particle task. On disable it saves drops, loot and
 * regions, then clears prompt and mob-damage state. The handlers live in fields that listeners and
 * commands receive through their constructors, so they must exist before either is registered.
 * Other code reaches this object through the static instance and the getters.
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
import me.telletor.customdrops.hooks.HookManager;
import me.telletor.customdrops.hooks.blockhardness.BlockHardnessHook;
import me.telletor.customdrops.hooks.blockhardness.listeners.MineSpeedListener;
import me.telletor.customdrops.hooks.notquests.NotQuestsHook;
import me.telletor.customdrops.hooks.placeholderapi.PAPIHook;
import me.telletor.customdrops.hooks.rosestacker.RoseStackerHook;
import me.telletor.customdrops.hooks.wildstacker.WildStackerHook;
import me.telletor.customdrops.hooks.xenith.XenithHook;
import me.telletor.customdrops.hooks.xenith.actions.ChanceBoostAction;
import me.telletor.customdrops.hooks.xenith.actions.MineSpeedAction;
import me.telletor.customdrops.listeners.BlockBreakListener;
import me.telletor.customdrops.listeners.BlockPlaceListener;
import me.telletor.customdrops.listeners.MobBreedListener;
import me.telletor.customdrops.listeners.MobDamageListener;
import me.telletor.customdrops.listeners.MobDeathListener;
import me.telletor.customdrops.listeners.MobSpawnListener;
import me.telletor.customdrops.listeners.PlayerFishListener;
import me.telletor.customdrops.listeners.PlayerQuitListener;
import me.telletor.customdrops.listeners.RegionWandListener;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.managers.MobDamageManager;
import me.telletor.customdrops.particles.DropParticleTask;
import me.telletor.customdrops.prompt.PromptHandler;
import me.telletor.customdrops.prompt.listeners.ChatEvent;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.xenithlibrary.actions.domain.ActionRegistry;
import me.telletor.xenithlibrary.actions.domain.ActionType;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomDrops extends JavaPlugin {

    /**
     * Namespace under which both custom action types are registered with the action registry.
     */
    private static final String CUSTOM_DROPS_NAMESPACE = "CD";

    @Getter private DropHandler dropHandler;
    @Getter private BlockDropHandler blockDropHandler;
    @Getter private MobDropHandler mobDropHandler;
    @Getter private FishingDropHandler fishingDropHandler;
    @Getter private LootHandler lootHandler;
    @Getter private PromptHandler promptHandler;
    @Getter private RegionHandler regionHandler;
    /**
     * Set only to true, by checkPluginHooksEnabled, when the named plugin is present; the setter
     * lets other code change it.
     */
    @Getter @Setter private boolean blockHardnessInstalled;
    @Getter @Setter private boolean papiInstalled;
    @Getter private NotQuestsHook notQuestsHook;
    /**
     * Assigned before anything else in onEnable, so every object built in the later steps finds it
     * non-null.
     */
    @Getter public static CustomDrops instance;
    @Getter private Random random;
    /**
     * Minutes between background saves; 0 (the default when the key is absent) starts no timer and
     * makes isSaveOnChange return true, while a negative value does neither.
     */
    @Getter private int autoSaveIntervalMinutes;

    public void onEnable() {
        instance = this;
        random = new Random();
        saveDefaultConfig();
        // Read after saveDefaultConfig, which writes the bundled config to disk if it is missing,
        // so the lookup has a file to read.
        autoSaveIntervalMinutes = getConfig().getInt("Auto-Save.interval-minutes", 0);
        registerFilesAndHandlers();
        checkPluginHooksEnabled();
        // Hooks are registered before commands because registerCommands checks whether the Xenith
        // hook is active.
        registerPluginHooks();
        registerListeners();
        registerCommands();
        loadPluginDataLater();
        startAutoSave();
        DropParticleTask.start(this);
    }

    public void onDisable() {
        // These saves run one after another on the calling thread, unlike savePluginData, which
        // hands them to an async task.
        saveDrops();
        saveLoot();
        saveRegions();
        promptHandler.clearSet();
        MobDamageManager.getInstance().clearAll();

        if (HookManager.isHooked("BlockHardness")) {
            MineSpeedListener.unfreezeAll();
        }
    }

    /**
     * Queues one async task that saves drops, regions, then loot; it returns before any saving
     * happens.
     */
    public void savePluginData() {
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            saveDrops();
            saveRegions();
            saveLoot();
        });
    }

    public boolean isSaveOnChange() {
        return autoSaveIntervalMinutes == 0;
    }

    private void startAutoSave() {
        if (autoSaveIntervalMinutes <= 0) return;
        // Minecraft runs 20 ticks per second, so 5 minutes gives 5 * 60 * 20 = 6000 ticks; the
        // cast to long comes before the multiplication so it cannot overflow int.
        long intervalTicks = (long) autoSaveIntervalMinutes * 60 * 20;
        // The first run comes after one full interval and then repeats each interval; loot saves
        // only its dirty entries, while drops and regions save everything.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> {
            dropHandler.saveAllToFile();
            lootHandler.saveDirtyToFile();
            regionHandler.saveAllToFile();
        }, intervalTicks, intervalTicks);
    }

    private void registerCommands() {
        PaperCommandManager cm = new PaperCommandManager(this);
        cm.setFormat(MessageType.SYNTAX, ChatColor.RED, ChatColor.RED);

        cm.registerCommand(new MainCommands(this));
        cm.registerCommand(new DropCommands(this));
        cm.registerCommand(new LootCommands(lootHandler));
        cm.registerCommand(new RegionCommands(regionHandler));

        // Action and condition commands are added only when the Xenith hook is registered.
        if (HookManager.isHooked("Xenith")) {
            Chat.log("Xenith is hooked!");
            cm.registerCommand(new ActionCommands());
            cm.registerCommand(new ConditionCommands());
        }

        // Each completion is a lambda evaluated on every request, so suggestions follow the
        // handlers' current contents rather than a snapshot taken at startup.
        cm.getCommandCompletions()
                .registerCompletion(
                        "dropIdList",
                        completionHandler -> dropHandler.getDropIdList()
                );

        cm.getCommandCompletions()
                .registerCompletion(
                        "lootIdList",
                        completionHandler -> lootHandler.getLootCollection().stream().map(Loot::getId).toList()
                );

        cm.getCommandCompletions()
                .registerCompletion(
                        "regionIdList",
                        completionHandler -> regionHandler.getRegionIdList()
                );
    }

    private void registerListeners() {
        var pluginManager = getServer().getPluginManager();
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

        CustomBlockData.registerListener(this);
    }

    private void registerFilesAndHandlers() {
        // Regions and loot are built first; the single DropHandler is then shared by the block,
        // mob and fishing handlers, each paired with its own file.
        regionHandler = new RegionHandler(new RegionsFile());
        lootHandler = new LootHandler(new LootFile());

        dropHandler = new DropHandler();
        // The instance is not stored; only its constructor, given this plugin, runs here.
        new PlacedBlockHandler(this);

        blockDropHandler = new BlockDropHandler(dropHandler, new BlockDropFile());
        mobDropHandler = new MobDropHandler(dropHandler, new MobDropFile());
        fishingDropHandler = new FishingDropHandler(dropHandler, new FishingDropFile());

        promptHandler = new PromptHandler();
    }

    private void saveDrops() {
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

    private void loadRegions() {
        Chat.log("Loading Regions...");
        long startTime = System.currentTimeMillis();
        regionHandler.loadRegions();
        // Wall-clock milliseconds around a synchronous load.
        long elapsedTime = System.currentTimeMillis() - startTime;
        Chat.log("Finished loading regions in: %sms".formatted(elapsedTime));
    }

    private void loadLoot() {
        Chat.log("Loading Loot...");
        long startTime = System.currentTimeMillis();
        lootHandler.loadFromFile();
        long elapsedTime = System.currentTimeMillis() - startTime;
        Chat.log("Finished loading loot in: %sms".formatted(elapsedTime));
    }

    private void loadDrops() {
        Chat.log("Loading Drops...");
        long startTime = System.currentTimeMillis();
        blockDropHandler.load();
        mobDropHandler.load();
        fishingDropHandler.load();
        // Kept as double so the 0.001 factor gives fractional seconds, for example 1234 ms is
        // logged as 1.234 seconds.
        double elapsedTime = System.currentTimeMillis() - startTime;
        Chat.log("Finished loading drops in: %s seconds".formatted(elapsedTime * 0.001));
    }

    private void loadPluginDataLater() {
        // Loads data 40 ticks after enable
        Bukkit.getScheduler().runTaskLater(
                this,
                () -> {
                    // Regions, loot, then drops load in this order, and registerCustomActions runs
                    // last because it refreshes the actions and conditions of the loot and drops
                    // just loaded.
                    loadRegions();
                    loadLoot();
                    loadDrops();
                    registerCustomActions();
                },
                40L
        );
    }

    private void checkPluginHooksEnabled() {
        var pluginManager = getServer().getPluginManager();

        // getPlugin returns null when no plugin has that name, so the flags stay false when it is
        // absent.
        if (pluginManager.getPlugin("PlaceholderAPI") != null) papiInstalled = true;
        if (pluginManager.getPlugin("BlockHardness") != null) blockHardnessInstalled = true;
    }

    private void registerPluginHooks() {
        // Each hook receives this plugin in register; only the NotQuests hook is kept, so it can
        // be exposed through its getter.
        new BlockHardnessHook().register(this);
        notQuestsHook = new NotQuestsHook();
        notQuestsHook.register(this);
        new PAPIHook().register(this);
        new RoseStackerHook().register(this);
        new WildStackerHook().register(this);
        new XenithHook().register(this);
    }

    private void registerCustomActions() {
        // Without Xenith, both the type registration and the refresh calls below are skipped.
        if (!HookManager.isHooked("Xenith")) return;

        // Pairs the id with its config factory and a Material, registered under the plugin's
        // namespace.
        ActionRegistry.registerType(
                new ActionType(
                        "CHANCE_BOOST",
                        ChanceBoostAction::fromConfig,
                        Material.REPEATER
                ),
                CUSTOM_DROPS_NAMESPACE
        );

        ActionRegistry.registerType(
                new ActionType(
                        "MINE_SPEED_MODIFIER",
                        MineSpeedAction::fromConfig,
                        Material.SUGAR
                ),
                CUSTOM_DROPS_NAMESPACE
        );

        // Third-party types load after this plugin's two types are registered.
        ActionRegistry.loadThirdParty();

        // The refreshes run last, once the custom and third-party types are all registered and the
        // drops and loot are loaded.
        blockDropHandler.refreshActionsConditions();
        mobDropHandler.refreshActionsConditions();
        fishingDropHandler.refreshActionsConditions();
        lootHandler.refreshConditionsActions();
    }
}
