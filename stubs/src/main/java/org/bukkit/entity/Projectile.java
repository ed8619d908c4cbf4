// Stand-in for the Bukkit API's Projectile: an entity that someone shot.
package org.bukkit.entity;

public class Projectile extends Entity {

    private final LivingEntity shooter;

    public Projectile(LivingEntity shooter) {
        this.shooter = shooter;
    }

    public LivingEntity getShooter() {
        return shooter;
    }
}
