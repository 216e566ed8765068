package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class BridgeTest extends SdkTestBase {
    @Test
    public void unityInitReportsTheConfigIds() throws Exception {
        startGame();
        JSONObject init = new JSONObject(message("OnSdkInitSuccess"));
        assertEquals("", init.getString("packageName"));
        assertTrue(init.has("channelId"));
    }
}
