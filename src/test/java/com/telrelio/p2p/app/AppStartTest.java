/*
 * Checks where the splash screen sends the user. The first launch starts the guide screen, saves
 * the start-picture address from the server and shows that picture. A second launch in the same
 * test goes to the main screen instead.
 */
package com.telrelio.p2p.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;

import com.telrelio.p2p.app.ui.common.GuideActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTest {

    @Test
    public void splashRoutesToGuideOnFirstRunThenToMain() {
        AppStart first = Robolectric.buildActivity(AppStart.class).setup().get();
        ImageView pic = first.findViewById(R.id.mrl_appstart_pic);
        // The image view is looked up before the next screen is awaited so that its drawable can
        // still be checked once the picture has loaded.
        Intent next = TestSupport.waitForStarted(first);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // 服务端的启动图：地址存下，图片显示出来
        assertEquals(StubServer.url(StubServer.state().startPic),
                SharedPreferenceUtil.getInstance().getS("appstart_img"));
        TestSupport.waitFor(() -> pic.getDrawable() != null);

        // The only difference from the first launch is the state that launch left behind, so this
        // part must stay in the same test after it.
        AppStart second = Robolectric.buildActivity(AppStart.class).setup().get();
        next = TestSupport.waitForStarted(second);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
