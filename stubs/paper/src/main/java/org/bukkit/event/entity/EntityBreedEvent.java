// Stand-in for org.bukkit.event.entity.EntityBreedEvent (Bukkit API), only the members this project calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityBreedEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final LivingEntity mother, father, breeder;
    private final ItemStack bredWith;
    private int experience;
    private boolean cancel;

    /**
     * Null child, mother or father are accepted here, while Bukkit throws IllegalArgumentException
     * for them.
     */
    public EntityBreedEvent(LivingEntity child, LivingEntity mother, LivingEntity father, LivingEntity breeder, ItemStack bredWith,
                            int experience) {
        super(child);
        this.mother = mother;
        this.father = father;
        this.breeder = breeder;
        this.bredWith = bredWith;
        this.experience = experience;
    }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }

    public LivingEntity getMother() { return mother; }

    public LivingEntity getFather() { return father; }

    public LivingEntity getBreeder() { return breeder; }

    public ItemStack getBredWith() { return bredWith; }

    public int getExperience() { return experience; }

    /**
     * Negative experience is stored as given, while Bukkit throws IllegalArgumentException.
     */
    public void setExperience(int experience) { this.experience = experience; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
