/*
 * Draws particle hints at the blocks and mobs a styled drop would apply to, and sends them only to
 * players allowed to see them. It runs every tick. run picks the drops whose interval divides the
 * tick counter. On the main thread it then freezes each eligible player's position, visible drops,
 * usable regions, nearby mobs and the chunk snapshots around them. One async task scans block
 * offsets nearest-first, checks faces against neighbours and spawns particles through each drop's
 * style, and while the rendering flag is set, run returns early.
 */
package me.telletor.customdrops.particles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SplittableRandom;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jeff_media.customblockdata.CustomBlockData;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.handlers.BlockDropHandler;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.ChunkSnapshot;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.BoundingBox;

/**
 * Renders particle previews for drops that have a particle style.
 *
 * <p>The main-thread pass takes immutable snapshots — chunk snapshots, the placed blocks per chunk and the
 * nearby mobs of every player — then the particles are rendered asynchronously. A busy flag drops a cycle
 * instead of letting passes pile up.</p>
 */
public class DropParticleTask implements Runnable {

    // The six block faces a highlight can be shown on, checked in this order.
    private static final BlockFace[] FACES = {
            BlockFace.UP, BlockFace.DOWN, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST
    };

    /**
     * Owning plugin; supplies the config and the drop and region handlers, and owns both the timer
     * and the async pass.
     */
    private final CustomDrops plugin;
    /**
     * Key for reading an entity's spawn reason string from its persistent data; mobs without it
     * get a null reason, which no blacklist matches.
     */
    private final NamespacedKey spawnReasonKey;
    /**
     * Radius of the block scan sphere in blocks, at least 1.
     */
    private final int blockRadius;
    /**
     * Cap on highlighted blocks per player per pass; because offsets run nearest-first, the
     * closest qualifying blocks win.
     */
    private final int maxBlocksPerPlayer;
    /**
     * Half-extent of the cuboid passed to getNearbyEntities, at least 1.0.
     */
    private final double mobRadius;
    /**
     * Flattened x, y, z triples of every offset within blockRadius, nearest first, built once
     * because the radius is fixed.
     */
    private final int[] scanOffsets;
    /**
     * Used for drops whose own PARTICLE_INTERVAL setting is zero or negative.
     */
    private final int defaultInterval;

    /**
     * Counts calls to run and is only touched on the main thread; the first run sees 1, so a drop
     * with interval 20 is due on ticks 20, 40, 60.
     */
    private long tick;
    /**
     * Set on the main thread just before scheduling and cleared in that pass's finally block, so
     * an exception while rendering cannot leave it stuck.
     */
    private final AtomicBoolean rendering = new AtomicBoolean(false);

    /**
     * Reads particle settings once, so config changes apply only to a new instance. Each numeric
     * value is clamped to at least 1, so a zero or negative setting becomes 1 rather than
     * disabling anything.
     */
    public DropParticleTask(CustomDrops plugin) {
        this.plugin = plugin;
        this.spawnReasonKey = new NamespacedKey(plugin, "spawn-reason");
        FileConfiguration config = plugin.getConfig();
        this.blockRadius = Math.max(1, config.getInt("Particles.block-radius", 6));
        this.maxBlocksPerPlayer = Math.max(1, config.getInt("Particles.max-blocks-per-player", 30));
        this.mobRadius = Math.max(1.0, config.getDouble("Particles.mob-radius", 16));
        this.scanOffsets = buildScanOffsets(blockRadius);
        this.defaultInterval = Math.max(1, config.getInt("Particles.interval-ticks", 20));
    }

    /**
     * Schedules one instance to run every tick after a one-tick delay, or nothing when
     * Particles.enabled is false; per-drop intervals are enforced inside run.
     */
    public static void start(CustomDrops plugin) {
        FileConfiguration config = plugin.getConfig();
        if (!config.getBoolean("Particles.enabled", true)) return;
        Bukkit.getScheduler().runTaskTimer(plugin, new DropParticleTask(plugin), 1L, 1L);
    }

    @Override
    public void run() {
        tick++;
        // Counting before the skip keeps the counter equal to elapsed runs; drops due on a skipped
        // tick show nothing until their next multiple.
        if (rendering.get()) return; // previous pass still rendering — skip this cycle

        // Collect the drops whose particles are due this tick. Computed once, shared by all players.
        Map<BlockDrop, BlockDropSnapshot> blockDrops = new LinkedHashMap<>();
        // Insertion-ordered maps keep the handler's iteration order, which sets the order of the
        // per-player lists and the render loops.
        Map<MobDrop, MobDropSnapshot> mobDrops = new LinkedHashMap<>();
        for (Drop drop : plugin.getDropHandler().getDropsCollection()) {
            // With interval 1 a drop is due every tick; with 20, only on ticks divisible by 20.
            if (tick % particleInterval(drop) != 0) continue;
            Optional<ParticleStyle> style = drop.getParticleStyle();
            if (style.isEmpty()) continue;
            if (drop instanceof BlockDrop blockDrop) {
                // Snapshots are rebuilt on every due tick, so materials, settings and region
                // lookups follow the drop's current state.
                blockDrops.put(blockDrop, snapshotBlockDrop(blockDrop, style.get()));
            } else if (drop instanceof MobDrop mobDrop) {
                mobDrops.put(mobDrop, snapshotMobDrop(mobDrop, style.get()));
            }
        }
        // With nothing due this tick, no player work or async task happens.
        if (blockDrops.isEmpty() && mobDrops.isEmpty()) return;

        // Placed blocks are only looked up when some block drop ignores placed blocks.
        boolean anyIgnorePlacedBlocks = blockDrops.values().stream().anyMatch(snapshot -> !snapshot.placedDrops());

        // Main-thread phase: visibility + chunk snapshots for every qualifying player.
        Map<ChunkKey, ChunkData> chunks = new HashMap<>();
        List<PlayerSnapshot> players = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Spectators never receive particles.
            if (player.getGameMode() == GameMode.SPECTATOR) continue;
            World world = player.getWorld();
            String worldName = world.getName();
            // Visibility uses the drop's own passesChecks, evaluated here on the main thread; only
            // drops that pass reach rendering.
            List<BlockDropSnapshot> playerBlockDrops = blockDrops.entrySet().stream()
                    .filter(entry -> entry.getKey().passesChecks(player))
                    .map(Map.Entry::getValue)
                    .toList();
            List<MobDropSnapshot> playerMobDrops = mobDrops.entrySet().stream()
                    .filter(entry -> entry.getKey().passesChecks(player))
                    .map(Map.Entry::getValue)
                    .toList();
            if (playerBlockDrops.isEmpty() && playerMobDrops.isEmpty()) continue;

            Location location = player.getLocation();
            if (!playerBlockDrops.isEmpty()) {
                // Chunks are snapshotted only for players with block drops; the shared map lets
                // overlapping players reuse the same snapshots.
                snapshotChunksAround(world, location, anyIgnorePlacedBlocks, chunks);
            }
            List<MobSnapshot> mobs = playerMobDrops.isEmpty() ? List.of() : snapshotMobsAround(player);
            // Block coordinates and world height bounds are copied now, so the async phase never
            // reads the live location or World.
            players.add(new PlayerSnapshot(player, worldName, location.getBlockX(), location.getBlockY(),
                    location.getBlockZ(), world.getMinHeight(), world.getMaxHeight(),
                    usableRegions(player), playerBlockDrops, playerMobDrops, mobs));
        }
        if (players.isEmpty()) return;

        // Off-thread phase: pure math + particle spawning.
        rendering.set(true);
        // Players are rendered one after another in a single async task; run does not modify the
        // captured lists or chunk map after this point.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                for (PlayerSnapshot player : players) {
                    renderBlocks(player, chunks);
                    renderMobs(player);
                }
            } finally {
                rendering.set(false);
            }
        });
    }

    /**
     * Example: a setting of 0 with the default config yields 20, and a setting of 5 yields 5.
     */
    private int particleInterval(Drop drop) {
        int interval = drop.getSettingHolder().getInt(SettingName.PARTICLE_INTERVAL);
        return interval > 0 ? interval : defaultInterval;
    }

    private BlockDropSnapshot snapshotBlockDrop(BlockDrop drop, ParticleStyle style) {
        // Each listed material is added, plus the material getCropMaterial returns for it when
        // that is non-null, so both match at render time.
        Set<Material> materials = EnumSet.noneOf(Material.class);
        for (Material material : drop.getMaterials()) {
            materials.add(material);
            Material crop = BlockDropHandler.getCropMaterial(material);
            if (crop != null) materials.add(crop);
        }
        // PLACED_DROPS false means blocks with custom block data are excluded at render time.
        return new BlockDropSnapshot(style, RegionRule.of(drop), materials, drop.getSettingHolder().getBoolean(SettingName.PLACED_DROPS));
    }

    private MobDropSnapshot snapshotMobDrop(MobDrop drop, ParticleStyle style) {
        // Set.copyOf produces unmodifiable copies, so later edits to the drop's lists do not reach
        // the async pass.
        return new MobDropSnapshot(style, RegionRule.of(drop), Set.copyOf(drop.getEntityTypes()),
                Set.copyOf(drop.getSettingHolder().getList(SettingName.SPAWN_REASON_BLACKLIST)));
    }

    private void snapshotChunksAround(World world, Location location, boolean includePlacedBlocks,
                                      Map<ChunkKey, ChunkData> chunks) {
        // Padding one block past the scan radius lets isOccluding read the neighbours of the
        // outermost scanned blocks. Example: a player at x = -3 with radius 6 gives padding 7 and
        // a block range of -10 to 4, which >> 4 floors to chunks -1 to 0.
        int padding = blockRadius + 1;
        int minChunkX = (location.getBlockX() - padding) >> 4;
        int maxChunkX = (location.getBlockX() + padding) >> 4;
        int minChunkZ = (location.getBlockZ() - padding) >> 4;
        int maxChunkZ = (location.getBlockZ() + padding) >> 4;
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                ChunkKey key = new ChunkKey(world.getName(), chunkX, chunkZ);
                // Chunks already captured are skipped, and unloaded ones are never loaded here; a
                // missing chunk later means no blocks to render there and occluding neighbours.
                if (chunks.containsKey(key) || !world.isChunkLoaded(chunkX, chunkZ)) continue;
                // The snapshot skips height map and biome data — only block types are needed.
                Chunk chunk = world.getChunkAt(chunkX, chunkZ);
                // The custom-data lookup runs only when some due drop ignores placed blocks;
                // otherwise each chunk carries an empty set.
                Set<Long> placedBlocks = includePlacedBlocks ? placedBlocksIn(chunk) : Set.of();
                chunks.put(key, new ChunkData(chunk.getChunkSnapshot(false, false, false), placedBlocks));
            }
        }
    }

    /**
     * Gathers blocks carrying this plugin's custom block data in the chunk and packs their
     * coordinates, matching the keys renderBlock builds with pack.
     */
    private Set<Long> placedBlocksIn(Chunk chunk) {
        Set<Block> blocks = CustomBlockData.getBlocksWithCustomData(plugin, chunk);
        if (blocks.isEmpty()) return Set.of();
        Set<Long> packed = new HashSet<>(blocks.size());
        blocks.forEach(block -> packed.add(pack(block.getX(), block.getY(), block.getZ())));
        return packed;
    }

    /**
     * Keeps only living, non-player entities, capturing id, type, spawn reason and bounding box
     * for the async pass.
     */
    private List<MobSnapshot> snapshotMobsAround(Player player) {
        List<MobSnapshot> mobs = new ArrayList<>();
        for (Entity entity : player.getNearbyEntities(mobRadius, mobRadius, mobRadius)) {
            if (!(entity instanceof LivingEntity) || entity instanceof Player) continue;
            String spawnReason = entity.getPersistentDataContainer().get(spawnReasonKey, PersistentDataType.STRING);
            mobs.add(new MobSnapshot(entity.getEntityId(), entity.getType(), spawnReason, entity.getBoundingBox()));
        }
        return mobs;
    }

    private Set<Region> usableRegions(Player player) {
        // Identity-based set, so passes matches regions by reference rather than by equals.
        Set<Region> usable = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Region region : plugin.getRegionHandler().getRegionsCollection()) {
            // A region whose permission is the literal "empty", in any case, is usable without a
            // permission check.
            if (region.getPermission().equalsIgnoreCase("empty") || player.hasPermission(region.getPermission())) {
                usable.add(region);
            }
        }
        return usable;
    }

    // ---- Off-thread rendering ----

    private void renderBlocks(PlayerSnapshot player, Map<ChunkKey, ChunkData> chunks) {
        if (player.blockDrops().isEmpty()) return;
        int shownBlocks = 0;
        // Walks the triples nearest first and stops once maxBlocksPerPlayer blocks have shown at
        // least one face.
        for (int i = 0; i < scanOffsets.length; i += 3) {
            int x = player.x() + scanOffsets[i];
            int y = player.y() + scanOffsets[i + 1];
            int z = player.z() + scanOffsets[i + 2];
            // Offsets outside the world's height range are skipped before any chunk lookup.
            if (y < player.minHeight() || y >= player.maxHeight()) continue;
            ChunkData chunk = chunks.get(new ChunkKey(player.worldName(), x >> 4, z >> 4));
            if (chunk == null) continue;
            // x & 15 and z & 15 give chunk-local coordinates that also hold for negatives: x = -1
            // lies in chunk -1 at local 15.
            Material type = chunk.snapshot().getBlockType(x & 15, y, z & 15);
            if (renderBlock(player, chunks, chunk, type, x, y, z)) {
                shownBlocks++;
                if (shownBlocks >= maxBlocksPerPlayer) return;
            }
        }
    }

    /**
     * Keeps every integer offset inside a sphere of the given radius, sorts the offsets by squared
     * distance and flattens them to triples. Radius 1 yields 7 offsets, the origin plus its six
     * face neighbours, so 21 ints. List.sort is stable, so equal distances keep the dx, dy, dz
     * loop order.
     */
    private static int[] buildScanOffsets(int radius) {
        List<int[]> offsets = new ArrayList<>();
        int radiusSquared = radius * radius;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dy * dy + dz * dz <= radiusSquared) {
                        offsets.add(new int[]{dx, dy, dz});
                    }
                }
            }
        }
        offsets.sort(Comparator.comparingInt(o -> o[0] * o[0] + o[1] * o[1] + o[2] * o[2]));
        int[] flat = new int[offsets.size() * 3];
        for (int i = 0; i < offsets.size(); i++) {
            System.arraycopy(offsets.get(i), 0, flat, i * 3, 3);
        }
        return flat;
    }

    /**
     * Renders a single block's highlight. Highlights every exposed face of the qualifying block so
     * side/bottom-only blocks are visible too — particles sit just outside the face, offset along the face
     * normal and spread across it.
     */
    private boolean renderBlock(PlayerSnapshot player, Map<ChunkKey, ChunkData> chunks, ChunkData chunk,
                                Material type, int x, int y, int z) {
        // Allocated lazily, so a block that matches no drop allocates nothing.
        List<BlockDropSnapshot> matching = null;
        for (BlockDropSnapshot drop : player.blockDrops()) {
            if (!drop.materials().contains(type)) continue;
            if (!drop.placedDrops() && chunk.placedBlocks().contains(pack(x, y, z))) continue;
            // Region checks use the block's integer corner coordinates.
            if (!drop.regionRule().passes(player.worldName(), x, y, z, player.usableRegions())) continue;
            if (matching == null) matching = new ArrayList<>(2);
            matching.add(drop);
        }
        if (matching == null) return false;

        boolean shown = false;
        for (BlockFace face : FACES) {
            // Faces backed by an occluding block are skipped; faces toward air or non-occluding
            // blocks are drawn.
            if (isOccluding(player, chunks, x + face.getModX(), y + face.getModY(), z + face.getModZ())) continue;
            for (BlockDropSnapshot drop : matching) {
                // Seed off the block so the scatter is stable per block yet unique per face.
                SplittableRandom spots = new SplittableRandom(pack(x, y, z) * 31L + face.ordinal());
                for (int i = 0; i < drop.style().amount(); i++) {
                    // Along the face normal the offset is fixed at 0.55, just outside the block;
                    // on the other axes it is random within plus or minus 0.4. Example: the UP
                    // face of block (10, 64, -5) puts py at 65.05 and px between 10.1 and 10.9.
                    double px = x + 0.5 + (face.getModX() == 0 ? spots.nextDouble(-0.4, 0.4) : face.getModX() * 0.55);
                    double py = y + 0.5 + (face.getModY() == 0 ? spots.nextDouble(-0.4, 0.4) : face.getModY() * 0.55);
                    double pz = z + 0.5 + (face.getModZ() == 0 ? spots.nextDouble(-0.4, 0.4) : face.getModZ() * 0.55);
                    drop.style().spawnAt(player.player(), px, py, pz);
                }
            }
            // A face counts as shown once it is unoccluded, whatever the styles' amounts.
            shown = true;
        }
        // True when at least one face was drawn, which renderBlocks counts toward the cap.
        return shown;
    }

    private boolean isOccluding(PlayerSnapshot player, Map<ChunkKey, ChunkData> chunks, int x, int y, int z) {
        // Positions outside the height range never occlude, so faces at the build limit or the
        // world floor still render.
        if (y < player.minHeight() || y >= player.maxHeight()) return false;
        ChunkData chunk = chunks.get(new ChunkKey(player.worldName(), x >> 4, z >> 4));
        if (chunk == null) return true; // unloaded chunk: don't render faces towards it
        return chunk.snapshot().getBlockType(x & 15, y, z & 15).isOccluding();
    }

    /**
     * Each mob is tested against every mob drop the player can see, and a mob matching several
     * drops gets one cloud per drop.
     */
    private void renderMobs(PlayerSnapshot player) {
        for (MobSnapshot mob : player.mobs()) {
            BoundingBox box = mob.boundingBox();
            for (MobDropSnapshot drop : player.mobDrops()) {
                if (!drop.entityTypes().contains(mob.type())) continue;
                // Mobs without a recorded spawn reason are never blacklisted.
                if (mob.spawnReason() != null && drop.spawnReasonBlacklist().contains(mob.spawnReason())) continue;
                // Region checks use the entity's floor center.
                if (!drop.regionRule().passes(player.worldName(),
                        box.getCenterX(), box.getMinY(), box.getCenterZ(), player.usableRegions())) continue;
                // Cloud over the body, seeded per entity so it holds still between renders.
                SplittableRandom spots = new SplittableRandom(mob.entityId());
                for (int i = 0; i < drop.style().amount(); i++) {
                    // Points fall in the inner 80 percent of each box axis, so the particles sit
                    // inside the body rather than on its edges.
                    drop.style().spawnAt(player.player(),
                            box.getMinX() + box.getWidthX() * spots.nextDouble(0.1, 0.9),
                            box.getMinY() + box.getHeight() * spots.nextDouble(0.1, 0.9),
                            box.getMinZ() + box.getWidthZ() * spots.nextDouble(0.1, 0.9));
                }
            }
        }
    }

    /**
     * Packs x into bits 38 to 63, z into bits 12 to 37 and y into bits 0 to 11, keeping only the
     * low 26, 26 and 12 bits of each; used both for placed-block lookups and as a random seed.
     */
    private static long pack(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFFL);
    }

    // ---- Immutable per-cycle snapshots (safe to hand to the async phase) ----

    private record ChunkKey(String worldName, int x, int z) {}

    /**
     * Block types plus packed positions of placed blocks; the set is empty when no due drop needed
     * it.
     */
    private record ChunkData(ChunkSnapshot snapshot, Set<Long> placedBlocks) {}

    /**
     * spawnReason is null when the entity has no stored reason.
     */
    private record MobSnapshot(int entityId, EntityType type, String spawnReason, BoundingBox boundingBox) {}

    private record BlockDropSnapshot(ParticleStyle style, RegionRule regionRule,
                                     Set<Material> materials, boolean placedDrops) {}

    private record MobDropSnapshot(ParticleStyle style, RegionRule regionRule,
                                   Set<EntityType> entityTypes, Set<String> spawnReasonBlacklist) {}

    /**
     * One player's frozen state for a pass; player is still the live object and serves only as the
     * particle target.
     */
    private record PlayerSnapshot(Player player, String worldName, int x, int y, int z,
                                  int minHeight, int maxHeight, Set<Region> usableRegions,
                                  List<BlockDropSnapshot> blockDrops, List<MobDropSnapshot> mobDrops,
                                  List<MobSnapshot> mobs) {}

    /** A drop's precomputed region targeting: a "global" entry plus the resolved, currently-registered regions. */
    private record RegionRule(boolean global, List<Region> regions, Set<String> worldBlacklist) {

        /**
         * Resolves the region ids at snapshot time. "global" in any case sets the flag, and ids
         * with no registered region are dropped. The world blacklist is copied into an
         * unmodifiable set.
         */
        static RegionRule of(Drop drop) {
            List<Region> regions = new ArrayList<>();
            boolean global = false;
            for (String regionId : drop.getRegionList()) {
                if (regionId.equalsIgnoreCase("global")) {
                    global = true;
                    continue;
                }
                Region region = CustomDrops.getInstance().getRegionHandler().getRegionById(regionId);
                if (region != null) regions.add(region);
            }
            return new RegionRule(global, regions,
                    Set.copyOf(drop.getSettingHolder().getList(SettingName.WORLD_BLACKLIST)));
        }

        /**
         * A global drop passes anywhere outside blacklisted worlds. Otherwise the point must lie
         * in a listed region the player may use, and in a blacklisted world only regions that
         * ignore the blacklist count. Example: a global drop in a blacklisted world still passes
         * inside a usable containing region whose isIgnoreBlacklist is true.
         */
        boolean passes(String worldName, double x, double y, double z, Set<Region> usableRegions) {
            boolean worldBlacklisted = worldBlacklist.contains(worldName);
            if (global && !worldBlacklisted) return true;
            for (Region region : regions) {
                if (!usableRegions.contains(region)) continue;
                if (!region.contains(worldName, x, y, z)) continue;
                if (worldBlacklisted && !region.isIgnoreBlacklist()) continue;
                return true;
            }
            return false;
        }
    }
}
