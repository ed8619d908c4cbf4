// Stand-in for the Bukkit API's Player: operators hold every permission, messages go to the console.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {

    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    /**
     * Ignores the name: only ops pass, while Bukkit also honours permissions granted to non-ops.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
}
