/*
 * Base for uploadable stat sets: a map from a StatType to a value, which start turns into a
 * URL-encoded form and hands to StatTask on an asynchronous Bukkit task. Each entry becomes one
 * field named by the type's getArg, followed by action from the subclass and serverKey from the
 * config.
 */
package net.tortanor.minestats.stats;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import net.tortanor.minestats.MineStats;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.bukkit.Bukkit;

public abstract class Stats<T extends Stats.StatType, V> {

    public static final String API_URL = "https://stats.example/api/index.php";
    protected final HashMap<T, V> values;

    public Stats() {
        values = new HashMap<>();
    }

    public static interface StatType {

        public String getArg();
    }

    public abstract String getAction();

    /**
     * Subclasses call this and append their own fields. HashMap order is not fixed, so the order
     * of fields may differ between uploads.
     */
    protected List<NameValuePair> getPOSTOptions() {
        List<NameValuePair> options = new ArrayList<>();
        Iterator<Map.Entry<T, V>> it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<T, V> val = it.next();
            options.add(new BasicNameValuePair(val.getKey().getArg(), String.valueOf(val.getValue())));
        }
        options.add(new BasicNameValuePair("action", getAction()));
        options.add(new BasicNameValuePair("serverKey", MineStats.getInstance().getConfig().getString("secretKey")));
        return options;
    }

    public void start() {
        try {
            // The config key apiUrl overrides the default endpoint. The body is built here on the
            // calling thread, so later changes to values do not affect this request.
            HttpPost post = new HttpPost(MineStats.getInstance().getConfig().getString("apiUrl", API_URL));
            post.setEntity(new UrlEncodedFormEntity(getPOSTOptions(), "UTF-8"));
            // Running off the server thread keeps the network call from blocking the server.
            Bukkit.getScheduler().runTaskAsynchronously(MineStats.getInstance(), new StatTask(post));
        } catch (UnsupportedEncodingException ex) {
            MineStats.getInstance().getLogger().log(Level.WARNING, "Exception has occured while uploading stat data. Error message:{0}", ex.getMessage());
        }
    }

    public void set(T type, V value) {
        values.put(type, value);
    }
}
