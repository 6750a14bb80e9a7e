// Stand-in for RoseStacker's public API entry (dev.rosewood.rosestacker.api.RoseStackerAPI), only what
// CustomDrops calls.
package dev.rosewood.rosestacker.api;

import dev.rosewood.rosestacker.RoseStacker;
import dev.rosewood.rosestacker.stack.StackedEntity;

import org.bukkit.entity.LivingEntity;

public final class RoseStackerAPI {

    private static final RoseStackerAPI INSTANCE = new RoseStackerAPI();

    private RoseStackerAPI() {
    }

    public static RoseStackerAPI getInstance() {
        return INSTANCE;
    }

    /** The entity's stack, or null when it is not stacked. */
    public StackedEntity getStackedEntity(LivingEntity livingEntity) {
        RoseStacker plugin = RoseStacker.getInstance();
        return plugin == null ? null : plugin.getStack(livingEntity);
    }
}
