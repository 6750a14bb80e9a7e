// Server stand-in: entities (base, mobs, dropped items, fish hooks, exp orbs, display entities).
package standin.server;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class SEntity implements Entity {
    final StandinServer server;
    private final int id;
    private final UUID uuid;
    private final EntityType type;
    Location location;
    private Vector velocity = new Vector();
    private String customName;
    private boolean nameVisible, glowing, persistent = true;
    volatile boolean dead;
    private final SPdc pdc = new SPdc();
    final long spawnTick;

    SEntity(StandinServer server, Location location, EntityType type) { this(server, location, type, UUID.randomUUID()); }

    SEntity(StandinServer server, Location location, EntityType type, UUID uuid) {
        this.server = server;
        this.id = server.nextEntityId();
        this.uuid = uuid;
        this.type = type;
        this.location = location;
        this.spawnTick = server.currentTick();
    }

    /**
     * Only display, orb and item classes can be spawned this way, as an orb with no exp or a stone
     * item. Any other class throws, while the real server spawns most entity types.
     */
    static SEntity create(StandinServer server, Location l, Class<? extends Entity> clazz) {
        if (clazz.isAssignableFrom(SBlockDisplay.class)) return new SBlockDisplay(server, l);
        if (clazz.isAssignableFrom(STextDisplay.class)) return new STextDisplay(server, l);
        if (clazz.isAssignableFrom(SItemDisplay.class)) return new SItemDisplay(server, l);
        if (clazz.isAssignableFrom(SOrb.class)) return new SOrb(server, l, 0);
        if (clazz.isAssignableFrom(SItem.class)) return new SItem(server, l, new ItemStack(Material.STONE));
        throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public Location getLocation(Location loc) {
        if (loc != null) {
            loc.setWorld(location.getWorld());
            loc.setX(location.getX());
            loc.setY(location.getY());
            loc.setZ(location.getZ());
            loc.setYaw(location.getYaw());
            loc.setPitch(location.getPitch());
        }
        return loc;
    }

    @Override
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    private boolean small() { return getType() == EntityType.ITEM || getType() == EntityType.EXPERIENCE_ORB; }

    @Override
    public BoundingBox getBoundingBox() {
        // Every entity that is not an item or orb gets a 0.6 by 1.8 box, and items and orbs get a
        // 0.25 cube, whereas the game sizes boxes by entity type.
        double w = small() ? 0.125 : 0.3, h = small() ? 0.25 : 1.8;
        return new BoundingBox(location.getX() - w, location.getY(), location.getZ() - w, location.getX() + w, location.getY() + h,
                location.getZ() + w);
    }

    @Override
    public World getWorld() { return location.getWorld(); }

    /**
     * Always returns true, even for a removed entity, for which the real server returns false.
     */
    @Override
    public boolean teleport(Location to) {
        SWorld from = (SWorld) getWorld();
        SWorld dest = (SWorld) (to.getWorld() == null ? from : to.getWorld());
        location = to.clone();
        location.setWorld(dest);
        if (dest != from) {
            synchronized (from) {
                from.entities.remove(id);
            }
            synchronized (dest) {
                dest.entities.put(id, this);
            }
        }
        return true;
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> out = new ArrayList<>(((SWorld) getWorld()).nearby(getBoundingBox().expand(x, y, z)));
        out.remove(this);
        return out;
    }

    @Override
    public int getEntityId() { return id; }

    @Override
    public void remove() {
        dead = true;
        SWorld w = (SWorld) getWorld();
        synchronized (w) {
            w.entities.remove(id);
        }
        server.entities.remove(id);
    }

    @Override
    public boolean isDead() { return dead; }

    @Override
    public EntityType getType() { return type; }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public String getCustomName() { return customName; }

    @Override
    public void setCustomName(String name) { this.customName = name; }

    @Override
    public void setCustomNameVisible(boolean flag) { nameVisible = flag; }

    @Override
    public boolean isGlowing() { return glowing; }

    @Override
    public void setGlowing(boolean flag) { glowing = flag; }

    @Override
    public boolean isPersistent() { return persistent; }

    @Override
    public void setPersistent(boolean persistent) { this.persistent = persistent; }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return pdc; }

    @Override
    public void sendMessage(String message) {}

    @Override
    public void sendMessage(String... messages) {
        for (String m : messages) sendMessage(m);
    }

    @Override
    public Server getServer() { return server; }

    @Override
    public String getName() {
        if (customName != null) return customName;
        String n = type.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }

    @Override
    public boolean isPermissionSet(String name) { return false; }

    /**
     * Always false, since isOp is false here; the real server also grants non-op entities the
     * permissions whose default is true.
     */
    @Override
    public boolean hasPermission(String name) { return isOp(); }

    @Override
    public boolean isOp() { return false; }

    @Override
    public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change op value of an entity"); }

    /** One line for the console's entity lists. */
    String describe() {
        Location l = location;
        return "#" + id + " " + type + String.format(Locale.ROOT, " at %.1f %.1f %.1f", l.getX(), l.getY(), l.getZ())
                + (customName != null ? " \"" + Console.plain(customName) + "\"" : "");
    }

    @Override
    public String toString() { return "Craft" + getClass().getSimpleName().substring(1) + "{id=" + id + ",type=" + type + "}"; }

    /** A living entity: health and the max-health attribute, killer and potion effects. */
    public static class SLiving extends SEntity implements LivingEntity {
        double health;
        final Map<Attribute, SAttribute> attributes = new EnumMap<>(Attribute.class);
        Player killer;
        double lastDamage;
        private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();

        SLiving(StandinServer server, Location location, EntityType type, UUID uuid) {
            super(server, location, type, uuid);
            double max = type == EntityType.PLAYER ? 20 : Vanilla.maxHealth(type);
            attributes.put(Attribute.MAX_HEALTH, new SAttribute(Attribute.MAX_HEALTH, max));
            health = max;
        }

        @Override
        public AttributeInstance getAttribute(Attribute attribute) {
            // Only max health, movement speed and attack damage exist here, the last two with the
            // same defaults of 0.1 and 2 for every type. Other attributes give null, whereas the
            // game gives each living entity its type's full set and values.
            return attribute == Attribute.MAX_HEALTH || attribute == Attribute.MOVEMENT_SPEED || attribute == Attribute.ATTACK_DAMAGE
                    ? attributes.computeIfAbsent(attribute, a -> new SAttribute(a, a == Attribute.MOVEMENT_SPEED ? 0.1 : 2)) : null;
        }

        @Override
        public void damage(double amount) { damage(amount, null); }

        @Override
        public void damage(double amount, Entity source) {
            if (dead) return;
            if (source instanceof Player p) killer = p;
            lastDamage = amount;
            setHealth(Math.max(0, health - amount));
        }

        @Override
        public double getHealth() { return health; }

        @Override
        public void setHealth(double health) {
            double max = getMaxHealth();
            if (health < 0 || health > max) throw new IllegalArgumentException("Health must be between 0 and " + max + "(" + health + ")");
            this.health = health;
            if (health == 0 && !dead) server.die(this, killer);
        }

        @Override
        public double getMaxHealth() { return attributes.get(Attribute.MAX_HEALTH).getValue(); }

        @Override
        public Player getKiller() { return killer; }

        @Override
        public boolean addPotionEffect(PotionEffect effect) {
            effects.put(effect.getType(), effect);
            return true;
        }

        @Override
        public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

        @Override
        String describe() { return super.describe() + String.format(Locale.ROOT, " health %.1f/%.1f", health, getMaxHealth()); }
    }

    /** A mob (every living entity but players). */
    public static class SMob extends SLiving implements Mob {
        private LivingEntity target;

        SMob(StandinServer server, Location location, EntityType type) { super(server, location, type, UUID.randomUUID()); }

    }

    /** An attribute value: the base value without modifiers. */
    static final class SAttribute implements AttributeInstance {
        private final Attribute attribute;
        private final double base;

        SAttribute(Attribute attribute, double def) {
            this.attribute = attribute;
            this.base = def;
        }

        /**
         * The real attribute value also applies its modifiers.
         */
        @Override
        public double getValue() { return base; }

    }

    /** A dropped item. */
    public static final class SItem extends SEntity implements Item {
        private ItemStack stack;
        private UUID owner;

        SItem(StandinServer server, Location location, ItemStack stack) {
            super(server, location, EntityType.ITEM);
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() { return stack; }

        @Override
        public void setItemStack(ItemStack stack) { this.stack = stack == null ? new ItemStack(Material.AIR) : stack.clone(); }

        @Override
        public void setOwner(UUID owner) { this.owner = owner; }

        @Override
        public UUID getOwner() { return owner; }

        @Override
        String describe() { return super.describe() + " " + Console.item(stack); }
    }

    /** An exp orb. */
    public static final class SOrb extends SEntity implements ExperienceOrb {
        private int exp;

        SOrb(StandinServer server, Location location, int exp) {
            super(server, location, EntityType.EXPERIENCE_ORB);
            this.exp = exp;
        }

        @Override
        public int getExperience() { return exp; }

        @Override
        public void setExperience(int value) { exp = value; }

        @Override
        String describe() { return super.describe() + " exp " + exp; }
    }

    /** A fishing hook. */
    public static final class SHook extends SEntity implements FishHook {
        private Entity hooked;
        private ProjectileSource shooter;

        SHook(StandinServer server, Location location, Player shooter) {
            super(server, location, EntityType.FISHING_BOBBER);
            this.shooter = shooter;
        }

        @Override
        public void setHookedEntity(Entity entity) { hooked = entity; }

        @Override
        public ProjectileSource getShooter() { return shooter; }

        @Override
        public void setShooter(ProjectileSource source) { shooter = source; }
    }

    /** Display entities. */
    public static class SDisplay extends SEntity implements org.bukkit.entity.Display {
        private Billboard billboard = Billboard.FIXED;
        private Color glowColor;
        private Transformation transformation = new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf());

        SDisplay(StandinServer server, Location location, EntityType type) { super(server, location, type); }

        @Override
        public void setTransformation(Transformation transformation) { this.transformation = transformation; }

        @Override
        public void setBillboard(Billboard billboard) { this.billboard = billboard; }

        @Override
        public void setGlowColorOverride(Color color) { glowColor = color; }
    }

    public static final class SBlockDisplay extends SDisplay implements BlockDisplay {
        private BlockData block = Material.AIR.createBlockData();

        SBlockDisplay(StandinServer server, Location location) { super(server, location, EntityType.BLOCK_DISPLAY); }

        @Override
        public void setBlock(BlockData block) { this.block = block.clone(); }

        @Override
        String describe() { return super.describe() + " " + block.getMaterial(); }
    }

    public static final class SItemDisplay extends SDisplay implements ItemDisplay {
        private ItemStack item = new ItemStack(Material.AIR);

        SItemDisplay(StandinServer server, Location location) { super(server, location, EntityType.ITEM_DISPLAY); }

        @Override
        public void setItemStack(ItemStack item) { this.item = item == null ? new ItemStack(Material.AIR) : item.clone(); }

        @Override
        String describe() { return super.describe() + " " + Console.item(item); }
    }

    public static final class STextDisplay extends SDisplay implements TextDisplay {
        private String text;

        STextDisplay(StandinServer server, Location location) { super(server, location, EntityType.TEXT_DISPLAY); }

        @Override
        public void setText(String text) { this.text = text; }

        @Override
        String describe() { return super.describe() + " \"" + Console.plain(String.valueOf(text)) + "\""; }
    }
}
