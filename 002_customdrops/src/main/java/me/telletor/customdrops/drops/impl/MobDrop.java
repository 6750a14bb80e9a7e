/*
 * Applies a configured custom drop when a mob dies: drop() skips blacklisted worlds, may override
 * the experience, and then drops custom loot at the death location. When no player made the kill,
 * the loot is dropped with no bonus. A player killer must pass the checks and may add a looting
 * bonus. Persistence goes through the plugin's mob drop handler, keyed by the drop id.
 */
package me.telletor.customdrops.drops.impl;

import java.util.List;
import java.util.Map;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDeathEvent;

public class MobDrop extends Drop {

    private final EntityType mob;

    public MobDrop(EntityType mob, String permission, int xp, boolean vanillaDrop, boolean fortune, String id) {
        super(permission, xp, vanillaDrop, fortune, id);
        this.mob = mob;
    }

    @Override
    public void drop(Event event) {
        if (event instanceof final EntityDeathEvent entityDeathEvent) {
            // The world check compares against the world's name, the form blacklist entries take.
            if (isBlacklistedWorld(entityDeathEvent.getEntity().getWorld().getName())) {
                return;
            }

            final LivingEntity killedEntity = entityDeathEvent.getEntity();
            final Player entityKiller = killedEntity.getKiller();

            // -1 keeps the death event's experience; any other value replaces it.
            if (getXp() != -1) {
                entityDeathEvent.setDroppedExp(getXp());
            }

            // Vanilla drops are cleared only when the custom drops below apply: no killer, or a
            // killer who passes the checks.
            if (!isVanillaDrop() && (entityKiller == null || passesChecks(entityKiller))) {
                entityDeathEvent.getDrops().clear();
            }

            // With no player killer there is no tool to read, so a null player and a zero bonus
            // are passed.
            if (entityKiller == null) {
                dropCustomDropsInRegion(null, killedEntity.getLocation(), 0);
                return;
            }

            if (passesChecks(entityKiller)) {
                final Map<Enchantment, Integer> playerItemEnchants = entityKiller
                        .getInventory()
                        .getItemInMainHand()
                        .getEnchantments();

                // The looting level is read only after getLooting has confirmed the key is
                // present. For example, Looting III passes List.of(3) to
                // getBonusBlocksAfterFortune.
                dropCustomDropsInRegion(entityKiller, killedEntity.getLocation(), getLooting(playerItemEnchants) ? getBonusBlocksAfterFortune(List.of(playerItemEnchants.get(Enchantment.LOOT_BONUS_MOBS))) : 0);
            }
        }
    }

    @Override
    public void saveToFile() {
        CustomDrops.getInstance().getMobDropHandler().save(this);
    }

    @Override
    public void deleteFromFile() {
        CustomDrops.getInstance().getMobDropHandler().delete(getId());
    }

    @Override
    public void deleteLoot(final Loot loot) {
        CustomDrops.getInstance().getMobDropHandler().deleteLoot(this, loot);
    }

    /**
     * Looting counts only when the drop's fortune setting is on, so the same flag that gates
     * Fortune for block drops gates Looting here.
     */
    private boolean getLooting(final Map<Enchantment, Integer> enchants) {
        if (!isFortune()) {
            return false;
        }

        return enchants.containsKey(Enchantment.LOOT_BONUS_MOBS);
    }

    public EntityType getMob() {
        return mob;
    }
}
