package com.zenlavex.homemate.model.gateway;

import com.zenlavex.homemate.data.AppConfig;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Asks the server for the online status of a family's hubs. The server answers
 * {"status": 0, "hubs": {uid: 1 for online, 0 for offline}}, or a non-zero status.
 */
public abstract class QueryHubOnlineStatus extends BaseRequest {
    /** The result when the request itself fails. */
    public static final int RESULT_REQUEST_FAILED = 1;

    public void query(final String familyId) {
        request(() -> {
            int result;
            final Map<String, Integer> hubStatusMap = new HashMap<>();
            try {
                JSONObject response = get(AppConfig.HUB_STATUS_URL + "?familyId=" + URLEncoder.encode(familyId, "UTF-8"));
                result = response.getInt("status");
                JSONObject hubs = response.optJSONObject("hubs");
                if (hubs != null) {
                    for (Iterator<String> uids = hubs.keys(); uids.hasNext(); ) {
                        String uid = uids.next();
                        hubStatusMap.put(uid, hubs.getInt(uid));
                    }
                }
            } catch (Exception e) {
                result = RESULT_REQUEST_FAILED;
            }
            final int finalResult = result;
            return () -> onQueryResult(finalResult, hubStatusMap);
        });
    }

    private static JSONObject get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * On the main thread: result 0 with uid to status (1 = online), or a non-zero code.
     */
    protected abstract void onQueryResult(int result, Map<String, Integer> hubStatusMap);
}
