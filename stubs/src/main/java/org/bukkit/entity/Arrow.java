// Stand-in for the Bukkit API's Arrow.
package org.bukkit.entity;

public class Arrow extends Projectile {

    public Arrow(LivingEntity shooter) {
        super(shooter);
    }
}
