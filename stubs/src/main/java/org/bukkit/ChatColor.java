// Stand-in for the Bukkit API's ChatColor: the colours the plug-in uses, as chat colour codes.
package org.bukkit;

public enum ChatColor {

    RED('c'), GRAY('7');
    private final char code;

    private ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
