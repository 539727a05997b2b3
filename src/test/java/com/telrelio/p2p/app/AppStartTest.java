package com.telrelio.p2p.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.telrelio.p2p.app.ui.common.GuideActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTest {

    @Test
    public void splashRoutesToGuideOnFirstRunThenToMain() {
        AppStart first = Robolectric.buildActivity(AppStart.class).setup().get();
        Intent next = TestSupport.waitForStarted(first);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stubserver.StubServer.state().startPic,
                SharedPreferenceUtil.getInstance().getS("appstart_img"));

        AppStart second = Robolectric.buildActivity(AppStart.class).setup().get();
        next = TestSupport.waitForStarted(second);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
