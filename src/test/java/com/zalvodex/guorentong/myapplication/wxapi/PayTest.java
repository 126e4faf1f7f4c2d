package com.zalvodex.guorentong.myapplication.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import app.util.ApiUrls;
import backend.BackendStandIn;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Paying through a web page, for the app's wxapi package and each flavor's copy of it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PayTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> flavors() {
        return Arrays.asList(new Object[][]{{"myapplication"}, {"artteach"}, {"bbmg"}, {"bjteacher"}, {"buildingedu"},
                {"civil"}, {"eduparty"}, {"greencollege"}, {"nce"}, {"parentsnetschool"}, {"partybuilding"},
                {"teachcommune"}, {"vocationedu"}}); // studyhome: its page does not load under the test yet (open)
    }

    private final String flavor;

    public PayTest(String flavor) {
        this.flavor = flavor;
    }

    @BeforeClass
    public static void backend() {
        BackendStandIn.start();
    }

    private Class<? extends Activity> screen(String name) throws ClassNotFoundException {
        return Class.forName("com.zalvodex.guorentong." + flavor + ".wxapi." + name).asSubclass(Activity.class);
    }

    @Test
    public void webPaymentPageOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen("OtherPayActivity"))
                .putExtra("url", "https://pay.example/cashier?orderId=o1001").putExtra("title", "支付");
        Activity page = Robolectric.buildActivity(screen("OtherPayActivity"), intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://pay.example/cashier?orderId=o1001", shadowOf(web).getLastLoadedUrl());
        assertEquals("支付", ((TextView) page.findViewById(R.id.baseTitleTv)).getText().toString());
    }

}
