// Stand-in for the Bukkit API's CraftItemEvent: who crafted, and the result stack.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, not an InventoryClickEvent and not cancellable.
 */
public class CraftItemEvent extends Event {

    private final HumanEntity whoClicked;
    private final ItemStack currentItem;

    public CraftItemEvent(HumanEntity whoClicked, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.currentItem = currentItem;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
