// Stand-in for RoseStacker's StackedEntity (dev.rosewood.rosestacker.stack.StackedEntity), only what
// CustomDrops calls.
package dev.rosewood.rosestacker.stack;

import org.bukkit.entity.LivingEntity;

public class StackedEntity {

    private final LivingEntity entity;
    private final int stackSize;
    private final boolean entireStackKilledOnDeath;

    public StackedEntity(LivingEntity entity, int stackSize, boolean entireStackKilledOnDeath) {
        this.entity = entity;
        this.stackSize = stackSize;
        this.entireStackKilledOnDeath = entireStackKilledOnDeath;
    }

    /** The entity that carries the stack. */
    public LivingEntity getEntity() {
        return entity;
    }

    public int getStackSize() {
        return stackSize;
    }

    /** True when the whole stack dies with its entity (one multiple-death event), false when one dies per death. */
    public boolean isEntireStackKilledOnDeath() {
        return entireStackKilledOnDeath;
    }
}
