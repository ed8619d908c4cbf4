/*
 * Sends one prepared form POST and checks the JSON reply. A fresh HTTP client is opened for each
 * run and closed by try-with-resources. A reply whose "result" is "error" becomes an exception
 * carrying its "reason". Every exception ends in error, which logs a warning, while success is an
 * empty hook called after a non-error reply.
 */
package net.tortanor.minestats.stats;

import java.util.logging.Level;

import net.tortanor.minestats.MineStats;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StatTask implements Runnable {

    private final HttpPost post;

    public StatTask(HttpPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse response = client.execute(post);
            // With no response body, neither success nor error is called.
            if (response.getEntity() != null) {
                JSONParser parser = new JSONParser();
                String site = EntityUtils.toString(response.getEntity());
                JSONObject json = (JSONObject) parser.parse(site);
                if (json.get("result").equals("error")) {
                    throw new Exception((String) json.get("reason"));
                }
                success();
            }
        } catch (Exception ex) {
            error(ex.getMessage());
        }
    }

    public void success() {

    }

    public void error(String message) {
        MineStats.getInstance().getLogger().log(Level.WARNING, "Exception has occured while uploading stat data. Error message:{0}", message);
    }

}
