// Stand-in for the Bukkit API's LivingEntity: an entity that a player may kill.
package org.bukkit.entity;

public class LivingEntity extends Entity {

    private Player killer;

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
