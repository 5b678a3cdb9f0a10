/*
 * Tests the network layer through BusinessApi calls against a fresh MockWebServer for each test.
 * It covers how requests are wrapped: a GET puts the method in a query parameter, a POST puts it
 * in a JSON envelope with the body. It also covers the Authorization header taken from the stored
 * login. A nonzero server error code becomes an ApiException, and HTTP and connection failures map
 * to engine codes. Each test queues responses before sending, and `result` keeps what Await.call
 * gave back. The last three tests cover RxCacheNetWork expiry and the image-token checks in
 * TransferUploadObject.
 */
package com.cynevan.help.share.shops.library_network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.req.LoginReq;
import com.cynevan.help.share.shops.business.http.resp.LoginResp;
import com.cynevan.help.share.shops.library_network.base.db.DB.LoginDB;
import com.cynevan.help.share.shops.library_network.bean.BooleanTmpResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.rxcache.RxCacheNetWork;
import com.cynevan.help.share.shops.library_network.upload.TokenResp;
import com.cynevan.help.share.shops.library_network.upload.TransferUploadObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private MockWebServer server;
    /**
     * Holds either the parsed response or an ApiException, so each test casts it to whichever it
     * expects.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // server.url("/") gives the base URL with a trailing slash.
        Await.useServer(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The Observable is raw because BusinessApi calls differ in type; `type` names the response
     * class to parse into.
     */
    private <T> void send(Observable call, Class<T> type) throws Exception {
        result.set(Await.call(call, type));
    }

    @Test
    public void getSendsEnvelopeWithStoredTokenAndAnswerReachesOnSuccess() throws Exception {
        LoginDB login = new LoginDB();
        login.setTokenType("Bearer");
        login.setAccessToken("tok-1");
        // The saved login supplies the header as token type, a space and the token, giving "Bearer
        // tok-1".
        MMkvHelper.getInstance().saveLogin(login);
        server.enqueue(new MockResponse().setBody("{\"errorCode\":200,\"message\":\"ok\",\"data\":{\"username\":\"13800000000\",\"displayname\":\"张三\"}}"));

        send(BusinessApi.getUserInfo(), BooleanTmpResp.class);

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // A GET goes to the service path, here "/user/", with the API method in the "method" query
        // parameter.
        assertEquals("/user/", request.getRequestUrl().encodedPath());
        assertEquals("userInfo/findUserByToken", request.getRequestUrl().queryParameter("method"));
        assertEquals("Bearer tok-1", request.getHeader("Authorization"));
        assertEquals("张三", ((BooleanTmpResp) result.get()).getData().getDisplayname());
    }

    @Test
    public void postSendsBodyAndNoTokenWithoutLogin() throws Exception {
        // Here errorCode 0 counts as success, just as 200 does in the first test, since the data
        // is read normally.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"data\":{\"accessToken\":\"a\",\"tokenType\":\"Bearer\"}}"));
        LoginReq req = new LoginReq();
        req.setPhone("13800000000");
        req.setPhonecode("123456");

        send(BusinessApi.loginReg(req), LoginResp.class);

        RecordedRequest request = server.takeRequest();
        JSONObject envelope = new JSONObject(request.getBody().readUtf8());
        // A POST goes to "/auth/" with a JSON envelope of the form {"method": ..., "body": {...}}.
        // The request fields sit inside "body".
        assertEquals("/auth/", request.getPath());
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        assertEquals("app/social/createLogin", envelope.getString("method"));
        assertEquals("123456", envelope.getJSONObject("body").getString("phonecode"));
        // No login was saved in this test, and no Authorization header is sent.
        assertNull(request.getHeader("Authorization"));
        assertEquals("a", ((LoginResp) result.get()).getData().getAccessToken());
    }

    @Test
    public void serverErrorCodeReachesOnErrorWithItsMessage() throws Exception {
        // An HTTP 200 reply whose errorCode is 601 still becomes an ApiException. It carries the
        // code as a string and the server's message for display.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":601,\"message\":\"您还不是商家\",\"data\":null}"));

        send(BusinessApi.getUserInfo(), BooleanTmpResp.class);

        ApiException e = (ApiException) result.get();
        assertEquals("601", e.getErrorCode());
        assertEquals("您还不是商家", e.getDisplayMessage());
    }

    @Test
    public void httpAndConnectionFailuresMapToEngineCodes() throws Exception {
        // The count assert below shows one call makes four requests, so each of them needs a
        // queued 500.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        send(BusinessApi.getUserInfo(), BooleanTmpResp.class);
        assertEquals(1003, ((ApiException) result.get()).getCode());
        // The display message is the fixed prefix followed by the HTTP status, here 500.
        assertEquals("网关错误500", ((ApiException) result.get()).getDisplayMessage());
        assertEquals(4, server.getRequestCount());

        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves it unbound, so connecting
        // to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Await.useServer("http://127.0.0.1:" + closedPort + "/");
        send(BusinessApi.getUserInfo(), BooleanTmpResp.class);
        // A refused connection maps to code 1002, unlike the 1003 for an HTTP error status.
        assertEquals(1002, ((ApiException) result.get()).getCode());
    }

    @Test
    public void cacheGivesBackWhatWasPutUntilItExpires() {
        TokenResp token = new TokenResp();
        token.setBucketname("bucket-1");
        RxCacheNetWork.getInstance().put("key_img", token, 60);
        // A negative lifetime stores the entry already expired.
        RxCacheNetWork.getInstance().put("key_old", token, -1);

        assertEquals("bucket-1", RxCacheNetWork.getInstance().get("key_img", false, TokenResp.class).blockingFirst().getData().getBucketname());
        assertNull(RxCacheNetWork.getInstance().get("key_old", false, TokenResp.class).blockingFirst().getData());
        assertNull(RxCacheNetWork.getInstance().get("missing", false, TokenResp.class).blockingFirst().getData());
        assertTrue(RxCacheNetWork.getInstance().get("key_old", true, TokenResp.class).blockingFirst().getData() != null);
    }

    @Test
    public void uploadWithoutCachedTokenReportsFailure() {
        AtomicReference<String> failed = new AtomicReference<>();
        // No token is cached under the name "none", so the failure callback runs before
        // transferUploadFile returns.
        new TransferUploadObject(RuntimeEnvironment.getApplication(), "none").transferUploadFile("a.jpg", new TransferUploadObject.UploadCall() {
            @Override
            public void call(String objectName) {
            }

            @Override
            public void callfailed(String msg) {
                failed.set(msg);
            }
        });
        assertEquals("获取图片令牌失败了", failed.get());
    }

    @Test
    public void cachedTokenWithoutSecretShowsTokenFailure() {
        TokenResp token = new TokenResp();
        token.setBucketname("bucket-1");
        // The key is the TokenResp class name, an underscore and the upload name, which
        // TransferUploadObject reads for "bare". The token has a bucket but no secret.
        RxCacheNetWork.getInstance().put(TokenResp.class.getName() + "_bare", token, 60);

        // The constructor alone checks the cached token and shows the failure toast.
        new TransferUploadObject(RuntimeEnvironment.getApplication(), "bare");

        assertEquals("获取图片令牌失败了", ShadowToast.getTextOfLatestToast());
    }
}
