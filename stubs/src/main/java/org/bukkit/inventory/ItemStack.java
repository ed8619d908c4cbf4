// Stand-in for the Bukkit API's ItemStack: only its size.
package org.bukkit.inventory;

public class ItemStack {

    private final int amount;

    public ItemStack(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
