// Stand-in for the Bukkit API's ProjectileLaunchEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

/**
 * Unlike Bukkit's, this cannot be cancelled.
 */
public class ProjectileLaunchEvent extends EntityEvent {

    public ProjectileLaunchEvent(Projectile projectile) {
        super(projectile);
    }

    @Override
    public Projectile getEntity() {
        return (Projectile) entity;
    }
}
