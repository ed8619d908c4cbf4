/*
 * A stat set for one kill, sent under the "kill" action with the victim's and killer's UUIDs as
 * string fields.
 */
package net.tortanor.minestats.stats;

public class KillStats extends Stats<KillStats.KillStatType, String> {

    public static enum KillStatType implements StatType {

        KILLED("killedUUID"),
        KILLER("killerUUID");
        private final String arg;

        private KillStatType(String arg) {
            this.arg = arg;
        }

        @Override
        public String getArg() {
            return arg;
        }
    }

    @Override
    public String getAction() {
        return "kill";
    }

}
