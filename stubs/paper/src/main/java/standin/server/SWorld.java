// Server stand-in: a world (blocks per chunk, chunk PDCs, entities) and its Chunk, Block, BlockState, BlockData types.
package standin.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import org.bukkit.Chunk;
import org.bukkit.ChunkSnapshot;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.BoundingBox;

public final class SWorld implements World {
    final StandinServer server;
    private final String name;
    private final UUID uid;
    final Map<Long, SChunk> chunks = new LinkedHashMap<>();
    final Map<Integer, SEntity> entities = new LinkedHashMap<>();
    private final SPdc pdc = new SPdc();

    SWorld(StandinServer server, String name) {
        this.server = server;
        this.name = name;
        // The UID comes from the name, so it is the same on every run, whereas Paper gives each
        // world a random UID that it stores with the world.
        this.uid = UUID.nameUUIDFromBytes(("world:" + name).getBytes());
    }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUID() { return uid; }

    @Override
    public NamespacedKey getKey() { return NamespacedKey.minecraft(name.toLowerCase()); }

    /**
     * Both heights are fixed for every world, while in Paper they come from the world's dimension,
     * so the Nether, for one, starts at 0.
     */
    @Override
    public int getMinHeight() { return -64; }

    @Override
    public int getMaxHeight() { return 320; }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new SBlock(this, x, y, z); }

    @Override
    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    @Override
    public synchronized SChunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(((long) z << 32) | (x & 0xffffffffL), k -> new SChunk(this, x, z));
    }

    /**
     * Every chunk reports loaded, and getChunkAt creates any missing chunk as plain air with no
     * generation, while Paper answers false for a chunk that is not loaded.
     */
    @Override
    public boolean isChunkLoaded(int x, int z) { return true; }

    Material type(int x, int y, int z) { return getChunkAt(x >> 4, z >> 4).type(x & 15, y, z & 15); }

    void setType(int x, int y, int z, Material m) { getChunkAt(x >> 4, z >> 4).set(x & 15, y, z & 15, m); }

    @Override
    public synchronized List<Entity> getEntities() {
        return new ArrayList<>(entities.values().stream().filter(e -> !e.dead).toList());
    }

    @Override
    public List<LivingEntity> getLivingEntities() {
        return getEntities().stream().filter(e -> e instanceof LivingEntity).map(e -> (LivingEntity) e).toList();
    }

    @Override
    public List<Player> getPlayers() {
        return getEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location l, double x, double y, double z) {
        return nearby(BoundingBox.of(l, x, y, z));
    }

    Collection<Entity> nearby(BoundingBox box) {
        return getEntities().stream().filter(e -> e.getBoundingBox().overlaps(box)).toList();
    }

    <T extends SEntity> T add(T e) {
        synchronized (this) {
            entities.put(e.getEntityId(), e);
        }
        server.entities.put(e.getEntityId(), e);
        return e;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        if (item == null || item.getType().isAir()) throw new IllegalArgumentException("Cannot drop an empty item");
        SEntity.SItem e = new SEntity.SItem(server, location.clone(), item.clone());
        e.getLocation().setWorld(this);
        return add(e);
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The drop lands exactly on the block centre, without the random scatter Paper adds.
        Location l = new Location(this, location.getBlockX() + 0.5, location.getBlockY() + 0.5, location.getBlockZ() + 0.5);
        return dropItem(l, item);
    }

    @Override
    public Entity spawnEntity(Location loc, EntityType type) { return server.spawn(this, loc, type, null); }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) { return spawn(location, clazz, null); }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        Location l = location.clone();
        l.setWorld(this);
        SEntity e = SEntity.create(server, l, clazz);
        T t = clazz.cast(e);
        if (function != null) function.accept(t);
        add(e);
        return t;
    }

    /**
     * Plays nothing, unlike Paper, which sends the sound to nearby players.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {}

    private void particle(Particle p, double x, double y, double z, int count, Object data) {
        if (data != null && !p.getDataType().isInstance(data))
            throw new IllegalArgumentException("data (" + data.getClass() + ") should be " + p.getDataType());
        for (Player player : getPlayers())
            if (player.getLocation().distanceSquared(new Location(this, x, y, z)) <= 32 * 32) ((SPlayer) player).recordParticle(p, x, y, z, count, data);
    }

    /**
     * The offsets and extra are ignored, and each player within 32 blocks only gets a text record,
     * with no packets as in Paper.
     */
    @Override
    public <T> void spawnParticle(Particle p, double x, double y, double z, int count, double ox, double oy, double oz, double extra, T data) {
        particle(p, x, y, z, count, data);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return pdc; }

    /** Blocks, skull owners and PDCs in plain form (saved on stop, loaded on start; entities are not kept). */
    synchronized Map<String, Object> save() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pdc", pdc.toPlain());
        List<Map<String, Object>> list = new ArrayList<>();
        for (SChunk c : chunks.values()) {
            synchronized (c) {
                if (c.blocks.isEmpty() && c.pdc.isEmpty()) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("x", c.x);
                m.put("z", c.z);
                Map<Integer, String> blocks = new HashMap<>();
                c.blocks.forEach((k, v) -> blocks.put(k, v.name()));
                m.put("blocks", blocks);
                m.put("owners", new HashMap<>(c.owners));
                m.put("pdc", c.pdc.toPlain());
                list.add(m);
            }
        }
        out.put("chunks", list);
        return out;
    }

    @SuppressWarnings("unchecked")
    void load(Map<String, Object> data) {
        pdc.fromPlain((Map<?, ?>) data.get("pdc"));
        for (Map<String, Object> m : (List<Map<String, Object>>) data.get("chunks")) {
            SChunk c = getChunkAt((Integer) m.get("x"), (Integer) m.get("z"));
            ((Map<Integer, String>) m.get("blocks")).forEach((k, v) -> {
                Material mat = Material.getMaterial(v);
                if (mat != null) c.blocks.put(k, mat);
            });
            c.owners.putAll((Map<Integer, String>) m.get("owners"));
            c.pdc.fromPlain((Map<?, ?>) m.get("pdc"));
        }
    }

    @Override
    public boolean equals(Object o) { return o instanceof SWorld w && w.uid.equals(uid); }

    @Override
    public int hashCode() { return uid.hashCode(); }

    @Override
    public String toString() { return "CraftWorld{name=" + name + "}"; }

    /** A 16x16 column of blocks (AIR unless set), with its PDC and tile data (skull owners). */
    public static final class SChunk implements Chunk {
        final SWorld world;
        final int x, z;
        final Map<Integer, Material> blocks = new HashMap<>();
        final Map<Integer, String> owners = new HashMap<>();
        final SPdc pdc = new SPdc();

        SChunk(SWorld world, int x, int z) {
            this.world = world;
            this.x = x;
            this.z = z;
        }

        static int idx(int lx, int y, int lz) { return ((y + 64) << 8) | (lz << 4) | lx; }

        synchronized Material type(int lx, int y, int lz) { return blocks.getOrDefault(idx(lx, y, lz), Material.AIR); }

        synchronized void set(int lx, int y, int lz, Material m) {
            int i = idx(lx, y, lz);
            // Plain AIR is no block; cave and void air are kept as what they are, as on a server.
            if (m == Material.AIR) blocks.remove(i);
            else blocks.put(i, m);
            owners.remove(i);
        }

        @Override
        public int getX() { return x; }

        @Override
        public int getZ() { return z; }

        @Override
        public World getWorld() { return world; }

        @Override
        public Block getBlock(int bx, int y, int bz) { return new SBlock(world, (x << 4) | (bx & 15), y, (z << 4) | (bz & 15)); }

        /**
         * The three flags are ignored and the snapshot holds only block types copied at this
         * moment, while in Paper the flags decide whether height, biome and temperature data are
         * included.
         */
        @Override
        public synchronized ChunkSnapshot getChunkSnapshot(boolean maxY, boolean biome, boolean temp) {
            Map<Integer, Material> copy = new HashMap<>(blocks);
            long time = System.currentTimeMillis();
            return new ChunkSnapshot() {
                @Override
                public Material getBlockType(int bx, int y, int bz) { return copy.getOrDefault(idx(bx, y, bz), Material.AIR); }

            };
        }

        @Override
        public PersistentDataContainer getPersistentDataContainer() { return pdc; }

        @Override
        public boolean equals(Object o) { return o instanceof SChunk c && c.world.equals(world) && c.x == x && c.z == z; }

        @Override
        public int hashCode() { return Objects.hash(world, x, z); }

        @Override
        public String toString() { return "CraftChunk{x=" + x + "z=" + z + "}"; }
    }

    /** A block handle (world + coordinates); equal handles compare equal, as CraftBlock does. */
    public static final class SBlock implements Block {
        final SWorld world;
        final int x, y, z;

        SBlock(SWorld world, int x, int y, int z) {
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        SChunk chunk() { return world.getChunkAt(x >> 4, z >> 4); }

        int idx() { return SChunk.idx(x & 15, y, z & 15); }

        @Override
        public Material getType() { return world.type(x, y, z); }

        @Override
        public void setType(Material type) { world.setType(x, y, z, type); }

        /**
         * applyPhysics is ignored, so neither overload updates neighbouring blocks, unlike Paper
         * when physics is on.
         */
        @Override
        public void setType(Material type, boolean applyPhysics) { setType(type); }

        @Override
        public Block getRelative(int mx, int my, int mz) { return new SBlock(world, x + mx, y + my, z + mz); }

        @Override
        public Block getRelative(BlockFace face) { return getRelative(face, 1); }

        @Override
        public Block getRelative(BlockFace face, int d) { return getRelative(face.getModX() * d, face.getModY() * d, face.getModZ() * d); }

        @Override
        public Location getLocation() { return new Location(world, x, y, z); }

        @Override
        public Location getLocation(Location loc) {
            if (loc != null) {
                loc.setWorld(world);
                loc.setX(x);
                loc.setY(y);
                loc.setZ(z);
                loc.setYaw(0);
                loc.setPitch(0);
            }
            return loc;
        }

        @Override
        public Chunk getChunk() { return chunk(); }

        @Override
        public World getWorld() { return world; }

        @Override
        public int getX() { return x; }

        @Override
        public int getY() { return y; }

        @Override
        public int getZ() { return z; }

        @Override
        public BlockState getState() {
            SChunk c = chunk();
            synchronized (c) {
                Material type = getType();
                return SItemFactory.isSkull(type) ? new SSkull(this, type, c.owners.get(idx())) : new SState(this, type);
            }
        }

        @Override
        public boolean isEmpty() { return getType().isAir(); }

        @Override
        public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }

        @Override
        public Collection<ItemStack> getDrops(ItemStack tool, Entity entity) { return Vanilla.blockDrops(this, tool); }

        @Override
        public boolean equals(Object o) { return o instanceof SBlock b && b.world.equals(world) && b.x == x && b.y == y && b.z == z; }

        @Override
        public int hashCode() { return Objects.hash(world, x, y, z); }

        @Override
        public String toString() {
            return "CraftBlock{pos=BlockPosition{x=" + x + ", y=" + y + ", z=" + z + "},type=" + getType() + ",world=" + world.getName() + "}";
        }
    }

    /** A block state snapshot; update() writes the type back. */
    public static class SState implements BlockState {
        final SBlock block;
        Material type;

        SState(SBlock block, Material type) {
            this.block = block;
            this.type = type;
        }

        @Override
        public Block getBlock() { return block; }

        @Override
        public Material getType() { return type; }

        @Override
        public void setType(Material type) { this.type = type; }

        @Override
        public World getWorld() { return block.world; }

        @Override
        public int getX() { return block.x; }

        @Override
        public int getY() { return block.y; }

        @Override
        public int getZ() { return block.z; }

        @Override
        public Location getLocation() { return block.getLocation(); }

        @Override
        public boolean update() { return update(false); }

        @Override
        public boolean update(boolean force) {
            if (block.getType() != type && !force) return false;
            block.setType(type);
            return true;
        }

    }

    /** A skull's state; the owner is kept by name in the chunk's tile data. */
    public static final class SSkull extends SState implements Skull {
        String owner;

        SSkull(SBlock block, Material type, String owner) {
            super(block, type);
            this.owner = owner;
        }

        @Override
        public boolean update(boolean force) {
            if (!super.update(force)) return false;
            SChunk c = block.chunk();
            synchronized (c) {
                if (owner == null) c.owners.remove(block.idx());
                else c.owners.put(block.idx(), owner);
            }
            return true;
        }

        @Override
        public boolean hasOwner() { return owner != null; }

        @Override
        public String getOwner() { return owner; }

        /**
         * Always accepts the name, even null, where CraftBukkit returns false for a null name or
         * one longer than 16 characters.
         */
        @Override
        public boolean setOwner(String name) {
            owner = name;
            return true;
        }

        @Override
        public OfflinePlayer getOwningPlayer() { return owner == null ? null : block.world.server.offlinePlayer(owner); }

        @Override
        public void setOwningPlayer(OfflinePlayer player) { owner = player == null ? null : player.getName(); }

        /**
         * Gives a new empty container on each call, so anything written to it is lost, unlike
         * Paper, where a skull's container is kept with the block when update() is called.
         */
        @Override
        public PersistentDataContainer getPersistentDataContainer() { return new SPdc(); }
    }

    /** Block data: the material. */
    public static class SBlockData implements BlockData {
        final Material material;

        SBlockData(Material material) { this.material = material; }

        public static SBlockData of(Material material) { return new SBlockData(material); }

        @Override
        public Material getMaterial() { return material; }

        /**
         * Gives only the material key, such as minecraft:oak_stairs, without the bracketed block
         * states that Paper's strings carry, so equals treats all states of one material as the
         * same.
         */
        @Override
        public String getAsString() { return material.getKey().toString(); }

        @Override
        public SBlockData clone() { return new SBlockData(material); }

        @Override
        public boolean equals(Object o) { return o instanceof SBlockData d && d.getAsString().equals(getAsString()); }

        @Override
        public int hashCode() { return getAsString().hashCode(); }

        @Override
        public String toString() { return "CraftBlockData{" + getAsString() + "}"; }
    }
}
