// Stand-in for the Bukkit API's HumanEntity: a living entity with a food level.
package org.bukkit.entity;

public class HumanEntity extends LivingEntity {

    private int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
