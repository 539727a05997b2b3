/*
 * Runs the app's entry screens under Robolectric against the stub server: the guide pager hands
 * off to MainActivity, the bottom tabs swap fragments, back must be pressed twice to exit, and a
 * version check during MainActivity setup decides whether an update dialog appears. Stub state is
 * reset before every test, and the version tests edit that state before building the activity
 * because the check fires during setup.
 */
package com.telrelio.p2p.app;

import static com.telrelio.p2p.app.TestSupport.buttons;
import static com.telrelio.p2p.app.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telrelio.p2p.app.fragment.financing.FinancingFragment;
import com.telrelio.p2p.app.fragment.mine.MineFragment;
import com.telrelio.p2p.app.fragment.more.MoreFragment;
import com.telrelio.p2p.app.ui.common.GuideActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.update.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends ServerTest {

    /**
     * Resets the stub server before each test, so the version test's changes never leak, and the
     * current-version test sees the default state.
     */
    @Before
    public void currentVersion() {
        StubServer.reset();
    }

    @Test
    public void guideEndsInMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.btn_guide_start);
        // The start button stays hidden until the pager reaches its last page, which is why the
        // pager is jumped to getCount() - 1 before the click.
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainSwitchesTabsAndAsksTwiceBeforeExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main, R.id.rbtnMainBottomFinance) instanceof FinancingFragment);
        main.findViewById(R.id.rbtnMainBottomMine).performClick();
        assertTrue(shown(main, R.id.rbtnMainBottomMine) instanceof MineFragment);
        assertTrue(shown(main, R.id.rbtnMainBottomFinance).isHidden());
        main.findViewById(R.id.rbtnMainBottomMore).performClick();
        assertTrue(shown(main, R.id.rbtnMainBottomMore) instanceof MoreFragment);
        assertTrue(shown(main, R.id.rbtnMainBottomMine).isHidden());

        // The first back press only shows the toast and keeps the activity alive; the second one
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出示例应用!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static Fragment shown(MainActivity main, int tab) {
        // Tab clicks commit fragment transactions on the main looper, so it is idled before the
        // lookup by the "Tag" + button id tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("Tag" + tab);
    }

    @Test
    public void versionCheckAtStartOffersTheAnnouncedUpdate() {
        State.Version v = StubServer.state().version;
        v.serverVersion = 2.30;
        // Plan 2 gives a non-cancelable dialog whose second button starts DownloadService with the
        // stub's download URL, while MainActivity stays open.
        v.updatePlan = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog optional = waitForDialog();
        assertTrue(TestSupport.texts(optional.getWindow().getDecorView()).contains(v.updateContent));
        assertTrue(shadowOf(optional).isCancelable() == false);
        buttons(optional)[1].performClick();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(StubServer.url(v.url), service.getStringExtra("url"));
        assertFalse(main.isFinishing());

        // Plan 3 gives a single-button dialog; pressing it also starts the download but finishes
        // MainActivity.
        v.updatePlan = 3;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog forced = waitForDialog();
        assertEquals(1, buttons(forced).length);
        buttons(forced)[0].performClick();
        assertEquals(DownloadService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionCheckSaysNothingWhenCurrent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the app has stored a positive server version, which shows the check has
        // answered, before asserting that no dialog or service followed.
        TestSupport.waitFor(() -> P2PApplication.getInstance().getServerVersion() > 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedService());
    }
}
