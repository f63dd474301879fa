/*
 * Records analytics events through CYJStatInterface and checks them against the BackendStub that
 * Backend shares. Uploaded events are found in stub.events by their eventId. What is still stored
 * locally is read as one string from StaticsAgent on the Platform thread. The first test expects
 * all recorded rows to be uploaded and then removed from storage. The second points the upload
 * address at a closed port and expects the rows to stay stored while nothing reaches the stub.
 */
package com.drarania.burialpoint.statsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendStub;
import com.drarania.burialpoint.statsdk.constants.NetConfig;
import com.drarania.burialpoint.statsdk.db.helper.StaticsAgent;
import com.drarania.burialpoint.statsdk.service.Platform;
import com.gallenia.topnews.Backend;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events are recorded, stored and uploaded to the statistics server. */
@RunWith(RobolectricTestRunner.class)
public class CYJStatInterfaceTest {

    private static BackendStub stub;

    @BeforeClass
    public static void backend() {
        stub = Backend.get();
    }

    private static List<JsonObject> uploaded(String eventId) {
        // Events with no eventId field are compared against null and are always left out, so other
        // uploads in stub.events never count here.
        return stub.events.stream()
                .filter(e -> eventId.equals(e.has("eventId") ? e.get("eventId").getAsString() : null))
                .collect(Collectors.toList());
    }

    @Test
    public void tenEventsAreUploadedWithTheirParametersAndThenDeleted() throws Exception {
        for (int i = 0; i < 10; i++) {
            CYJStatInterface.onEvent("news_click", Collections.singletonMap("contentid", "10" + i));
        }
        // await gives up silently after five seconds; the size assertion below then reports any
        // shortfall.
        Backend.await(() -> uploaded("news_click").size() >= 10);

        List<JsonObject> events = uploaded("news_click");
        assertEquals(10, events.size());
        assertEquals("enventInfo", events.get(0).get("type").getAsString());
        // The first of the ten, recorded with contentid "100" ("10" + 0), must also be the first
        // one uploaded.
        assertEquals("100", events.get(0).getAsJsonObject("params").get("contentid").getAsString());
        Backend.await(() -> storedEventsGone());
        assertTrue("uploaded rows are deleted", storedEventsGone());
    }

    @Test
    public void eventsStayStoredWhileTheServerIsUnreachable() throws Exception {
        String online = NetConfig.ONLINE_URL;
        // Port 1 on the loopback address refuses connections, so every upload attempt fails; the
        // finally block puts the original address back for the tests that follow.
        NetConfig.ONLINE_URL = "http://127.0.0.1:1/";
        try {
            for (int i = 0; i < 10; i++) {
                CYJStatInterface.onEvent("offline_click", null);
            }
            Backend.await(() -> !storedEventsGone());
            // Gives an upload attempt time to fail before checking that nothing arrived.
            Thread.sleep(500);
            assertTrue(uploaded("offline_click").isEmpty());
            assertTrue(stored().contains("offline_click"));
        } finally {
            NetConfig.ONLINE_URL = online;
        }
    }

    private static boolean storedEventsGone() {
        // A plain substring test on the whole stored block: any remaining row that includes an
        // eventId keeps this false.
        return !stored().contains("eventId");
    }

    /** The stored records, read on Platform's thread: StaticsAgent is used from that thread only. */
    private static String stored() {
        FutureTask<String> read = new FutureTask<>(() -> String.valueOf(StaticsAgent.getDataBlock()));
        Platform.get().execute(read);
        try {
            return read.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }
}
