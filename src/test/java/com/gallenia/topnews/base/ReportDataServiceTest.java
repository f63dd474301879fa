/*
 * Sends time-in-app reports synchronously through AppClient's report service and reads the stub's
 * replies and logged reports. An encrypted payload earns points and is logged with its action. A
 * payload that is only Base64-encoded is refused with code 1.
 */
package com.gallenia.topnews.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import backend.BackendStub;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.model.CallBackReportDataModel;
import com.gallenia.topnews.model.ReportDataModel;
import com.gallenia.topnews.utils.AESCrypt;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The time-in-app report is AES-encrypted as MyIntentService sends it, and the server decodes it. */
@RunWith(RobolectricTestRunner.class)
public class ReportDataServiceTest {

    private static BackendStub stub;

    @BeforeClass
    public static void backend() {
        stub = Backend.get();
    }

    /**
     * Encodes in two layers: the model's Gson JSON is encrypted with AESCrypt under the fixed key,
     * then the cipher text's UTF-8 bytes are Base64-encoded without line breaks.
     */
    private static String encrypted(String action) throws Exception {
        ReportDataModel model = new ReportDataModel();
        model.setAction(action);
        model.setAction_type(action);
        model.setPage("index");
        String cipher = new AESCrypt("AES_KEY_16_CHARS").encrypt(new Gson().toJson(model));
        return new String(Base64.encode(cipher.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
    }

    @Test
    public void encryptedReportIsDecodedAndEarnsCoins() throws Exception {
        CallBackReportDataModel body = null;
        // Sends twelve reports in a row; only the last response is checked, for code 0 and 10
        // points in its change.
        for (int i = 0; i < 12; i++) {
            Response<CallBackReportDataModel> r = AppClient.getInstance().getReportDataService()
                    .reportDataForApp(encrypted("app_stay_time")).execute();
            body = r.body();
        }
        assertNotNull(body);
        assertEquals(0, body.getCode());
        assertEquals(10, body.getContent().getChange().getPoints());
        // The last entry in stub.reports must carry the action inside its data object.
        JsonObject last = stub.reports.get(stub.reports.size() - 1);
        assertEquals("app_stay_time", last.getAsJsonObject("data").get("action").getAsString());
    }

    @Test
    public void aPayloadNotEncryptedWithTheKeyIsRefused() throws Exception {
        // The same Base64 wrapping as encrypted(), but with no AES step.
        String plain = new String(Base64.encode("{\"action\":\"app_stay_time\"}".getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        CallBackReportDataModel body = AppClient.getInstance().getReportDataService().reportDataForApp(plain).execute().body();
        assertNotNull(body);
        assertEquals(1, body.getCode());
    }
}
