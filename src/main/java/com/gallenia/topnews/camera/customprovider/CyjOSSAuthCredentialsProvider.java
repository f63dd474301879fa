/*
 * Fetches temporary OSS credentials for the SDK from an auth server over HTTP and sends the device
 * id with each request. getFederationToken reads the body as UTF-8, passes it through the decoder
 * from setDecoder when one is set, and parses JSON shaped as code plus content holding StatusCode,
 * AccessKeyId, AccessKeySecret, SecurityToken and Expiration. A token comes back only when code is
 * 0 and StatusCode is 200; other replies give null, and every exception is rethrown as
 * ClientException.
 */
package com.gallenia.topnews.camera.customprovider;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * OSS鉴权provider类
 */

// CyjOSSAuthCredentialsProvider 功能说明：
// 1.该类代替 OSSAuthCredentialsProvider。
// 2.在 HTTP 头区增加一个用于标记设备身份的字段 DeviceUniqid。

public class CyjOSSAuthCredentialsProvider extends OSSAuthCredentialsProvider {

    /**
     * Read by getFederationToken; setAuthServerUrl updates only this field and does not call
     * super.
     */
    private String mAuthServerUrl;
    private String vDeviceUniqid;
    /**
     * 用户自己加解密接口
     */

    public interface AuthDecoder {
        public String decode(String decodeStr);
    }

    /**
     * Typed as the superclass's AuthDecoder, so decoders passed to setDecoder implement that
     * interface rather than the nested one above.
     */
    private OSSAuthCredentialsProvider.AuthDecoder mDecoder;
    /**
     * The constructor with an auth server address
     *
     * @param authServerUrl : the url of Appserver
     */

    public CyjOSSAuthCredentialsProvider(String authServerUrl, String vDeviceUniqid) {
        super(authServerUrl);
        mAuthServerUrl = authServerUrl;
        this.vDeviceUniqid = vDeviceUniqid;
    }

    /**
     * 设置STS的URL地址
     *
     * @param authServerUrl : STS 服务器地址
     */

    @Override
    public void setAuthServerUrl(String authServerUrl) {
        mAuthServerUrl = authServerUrl;
    }

    @Override
    public void setDecoder(OSSAuthCredentialsProvider.AuthDecoder decoder) {
        mDecoder = decoder;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        OSSFederationToken authToken;
        try {
            URL stsUrl = new URL(mAuthServerUrl);
            HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("DeviceUniqid", vDeviceUniqid);

            // Sends a GET; an HTTP error status makes this throw IOException, which the catch
            // below turns into ClientException.
            InputStream input = conn.getInputStream();
            String jsonText = IOUtils.readStreamAsString(input, "utf-8");
            if (mDecoder != null) {
                jsonText = mDecoder.decode(jsonText);
            }

            // A decoder that returns null yields a null token instead of an exception.
            if (jsonText == null) {
                return null;
            }

            // 根据 HTTP 返回值的格式，构造。

            JSONObject jsonObj = new JSONObject(jsonText);
            // A missing or non-integer field throws JSONException, also wrapped below.
            int code = jsonObj.getInt("code");

            if (code == 0) {
                JSONObject contentJsonObj = jsonObj.getJSONObject("content");
                // 获取返回值
                if (contentJsonObj.getInt("StatusCode") == 200) {
                    String ak = contentJsonObj.getString("AccessKeyId");
                    String sk = contentJsonObj.getString("AccessKeySecret");
                    String token = contentJsonObj.getString("SecurityToken");
                    String expiration = contentJsonObj.getString("Expiration");
                    authToken = new OSSFederationToken(ak, sk, token, expiration);
                    return authToken;
                }
            }
        } catch (Exception e) {
            throw new ClientException(e);
        }
        // Reached when code is not 0 or StatusCode is not 200; for example, code 1 returns null
        // without reading content.
        return null;
    }
}
