// Stand-in for RoseStacker's StackedEntity (dev.rosewood.rosestacker.stack.StackedEntity), only what
// CustomDrops calls.
package dev.rosewood.rosestacker.stack;

import org.bukkit.entity.LivingEntity;

public class StackedEntity {

    private final LivingEntity entity;
    private final int stackSize;
    private final int killedOnDeath;

    /** killedOnDeath: how many of the stack die at once with its entity (the stack size, a multikill amount, or 1). */
    public StackedEntity(LivingEntity entity, int stackSize, int killedOnDeath) {
        this.entity = entity;
        this.stackSize = stackSize;
        this.killedOnDeath = killedOnDeath;
    }

    /** The entity that carries the stack. */
    public LivingEntity getEntity() {
        return entity;
    }

    public int getStackSize() {
        return stackSize;
    }

    /**
     * True when the entity's death kills several of the stack at once (one multiple-death event: the whole stack,
     * or a multikill), false when one dies per death.
     */
    public boolean isEntireStackKilledOnDeath() {
        return killedOnDeath > 1;
    }

    public int getKilledOnDeath() {
        return killedOnDeath;
    }
}
