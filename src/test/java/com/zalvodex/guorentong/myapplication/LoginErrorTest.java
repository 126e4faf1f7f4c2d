package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvodex.guorentong.myapplication.common.network.GrtException;
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ApiUrls;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** A refused password login reaches the caller as a GrtException with the user's text (LoginErrorInterceptor). */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorTest {
    private static Response login(String password) throws Exception {
        backend.BackendStandIn.start();
        String url = ApiUrls.getInstance().passportLoginUrl(RuntimeEnvironment.getApplication(), 0);
        FormBody body = new FormBody.Builder().add("account", "student01").add("password", password).build();
        return RetrofitUtil.Companion.getInstance().getClient().newCall(new Request.Builder().url(url).post(body).build()).execute();
    }

    @Test
    public void wrongPasswordGivesItsMessageAndRightOneTheToken() throws Exception {
        try {
            login("wrong");
            throw new AssertionError("no GrtException");
        } catch (GrtException e) {
            assertEquals(1000, e.getCode());
            assertEquals("账号或密码错误", e.getMessage());
        }
        try (Response ok = login("e10adc3949ba59abbe56e057f20f883e")) {
            assertTrue(ok.body().string().contains("token-student01"));
        }
    }
}
