/*
 * Holds one player's counters for a session and uploads them under the "player" action. The base
 * form fields are extended with the player's UUID, the name, and the minutes since this object was
 * created. Each upload therefore reports play time measured from construction.
 */
package net.tortanor.minestats.stats;

import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlayerStats extends Stats<PlayerStats.PlayerStatType, Integer> {

    private final UUID playerUUID;
    private final String name;
    private final long joinTime;

    public static enum PlayerStatType implements StatType {

        ARROWS_SHOOT("arrowsShoot"),
        DAMAGE_DEALT("damageDealt"),
        DAMAGE_TAKEN("damageTaken"),
        DEATHS("deaths"),
        EGGS_THROWN("eggsThrown"),
        JOINS("joins"),
        ONLINE("online"),
        KILLS("kills"),
        MOBS_KILLED("mobsKilled"),
        XP_GAINED("xpGained"),
        ITEMS_PICKEDUP("itemsPickedup"),
        ITEMS_CRAFTED("itemsCrafted"),
        BUCKETS_FILLED("bucketsFilled"),
        BUCKETS_EMPTIED("bucketsEmptied"),
        WORLDS_CHANGES("worldsChanges"),
        BLOCKS_BROKEN("blocksBroken"),
        BLOCKS_PLACED("blocksPlaced"),
        SHEEP_SHEARED("sheepSheared"),
        FOOD_EATEN("foodEaten");
        private final String arg;

        private PlayerStatType(String arg) {
            this.arg = arg;
        }

        @Override
        public String getArg() {
            return arg;
        }
    }

    public PlayerStats(UUID player, String name) {
        // Captured once here; every later upload measures play time from this moment.
        joinTime = System.currentTimeMillis();
        this.playerUUID = player;
        this.name = name;
    }

    @Override
    public String getAction() {
        return "player";
    }

    @Override
    protected List<NameValuePair> getPOSTOptions() {
        List<NameValuePair> options = super.getPOSTOptions();
        options.add(new BasicNameValuePair("player", playerUUID.toString()));
        options.add(new BasicNameValuePair("playerName", name));
        // Integer division gives whole minutes: 150000 ms since creation sends 2.
        options.add(new BasicNameValuePair("playTime", String.valueOf((System.currentTimeMillis() - joinTime) / (1000 * 60))));//Time in minutes
        return options;
    }

    /**
     * Adds factor to the stored value, or stores factor when the type is absent. Two calls of
     * increment(KILLS, 1) leave 2.
     */
    public void increment(PlayerStatType type, int factor) {
        if (values.containsKey(type)) {
            values.put(type, values.get(type) + factor);
        } else {
            values.put(type, factor);
        }
    }
}
