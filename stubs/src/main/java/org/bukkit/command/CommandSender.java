// Stand-in for the Bukkit API's CommandSender: whoever sent a command.
package org.bukkit.command;

public interface CommandSender {

    public void sendMessage(String message);
}
