// Stand-in for WildStacker's StackedEntity (com.bgsoftware.wildstacker.api.objects.StackedEntity), only what
// CustomDrops calls (the real one is an interface; here a plain class).
package com.bgsoftware.wildstacker.api.objects;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class StackedEntity {

    private final LivingEntity livingEntity;
    private final int stackAmount;
    private final boolean unstackAll;
    private List<ItemStack> drops = new ArrayList<>();

    public StackedEntity(LivingEntity livingEntity, int stackAmount, boolean unstackAll) {
        this.livingEntity = livingEntity;
        this.stackAmount = stackAmount;
        this.unstackAll = unstackAll;
    }

    public LivingEntity getLivingEntity() {
        return livingEntity;
    }

    public Location getLocation() {
        return livingEntity.getLocation();
    }

    public int getStackAmount() {
        return stackAmount;
    }

    /** Stand-in only: true when a kill unstacks the whole stack ("wsstack ... all"). */
    public boolean isUnstackAll() {
        return unstackAll;
    }

    /**
     * The mutable list of items the current unstack will drop. The looting bonus is already in them (they come
     * from the death event, which applied the killer's looting), so the argument does not change them here.
     */
    public List<ItemStack> getDrops(int lootBonus) {
        return drops;
    }

    public void setDrops(List<ItemStack> itemStacks) {
        this.drops = itemStacks == null ? new ArrayList<>() : itemStacks;
    }
}
