// Stand-in for WildStacker's public API entry (com.bgsoftware.wildstacker.api.WildStackerAPI), only what
// CustomDrops calls.
package com.bgsoftware.wildstacker.api;

import com.bgsoftware.wildstacker.WildStackerPlugin;
import com.bgsoftware.wildstacker.api.objects.StackedEntity;

import org.bukkit.entity.LivingEntity;

public final class WildStackerAPI {

    private WildStackerAPI() {
    }

    /** The entity's stack, or null when it is not stacked (CustomDrops' MobDeathListener skips non-null ones). */
    public static StackedEntity getStackedEntity(LivingEntity livingEntity) {
        WildStackerPlugin plugin = WildStackerPlugin.getInstance();
        return plugin == null ? null : plugin.getStack(livingEntity);
    }
}
