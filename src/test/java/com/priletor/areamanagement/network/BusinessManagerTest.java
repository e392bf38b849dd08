/*
 * Checks that getUserInfo delivers each outcome to MyCallback and ends with onFinished in all
 * three cases: an unauthorized error before sign-in, the account's admin name and area after it,
 * and a network error when the proxy port leads nowhere. The helper records the calls as one
 * string and waits until it ends in finished.
 */
package com.priletor.areamanagement.network;

import static org.junit.Assert.assertEquals;

import com.priletor.areamanagement.AppTestCase;
import com.priletor.areamanagement.entity.http.UserInfoRespDTO;
import com.priletor.areamanagement.network.request.GetUserInfoRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

public class BusinessManagerTest extends AppTestCase {

    /** Sends GetUserInfoRequest and gives what reached the callback, in order. */
    private static String getUserInfo() {
        StringBuilder calls = new StringBuilder();
        BusinessManager.getInstance().getUserInfo(new GetUserInfoRequest(),
                new MyCallback<UserInfoRespDTO>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(UserInfoRespDTO result, String message) {
                        calls.append("success ").append(result.admin.admin_name).append(' ').append(result.admin.area.name);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        calls.append("error ").append(errorCode).append(' ').append(message);
                    }

                    @Override
                    public void onFinished() {
                        calls.append(" finished");
                    }
                });
        // onFinished is expected to come last, so once the string ends with its text the record is
        // complete.
        waitFor(() -> calls.toString().endsWith("finished"));
        return calls.toString();
    }

    @Test
    public void repliesReachTheCallbackThenFinished() throws Exception {
        assertEquals("error unauthorized 请先登录 finished", getUserInfo());

        signIn(PHONE, PASSWORD);
        assertEquals("success 张经理 西湖区 finished", getUserInfo());

        // The socket is closed when the block ends, leaving a port nobody listens on; pointing the
        // https proxy there makes the next request fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        assertEquals("error NETWORK_ERROR 无法连接服务器，请检查网络 finished", getUserInfo());
    }
}
