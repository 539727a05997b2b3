/*
 * Checks widget rules by driving real views under Robolectric with synthetic touches, measured
 * layouts and an advanced main Looper. Callbacks from gestures and pull-to-refresh are logged as
 * strings in the shared calls list, so each test compares the whole order of events at once.
 * Helpers lay views out at fixed sizes, turn point indexes into touch coordinates, and idle the
 * Looper so posted work finishes before the asserts.
 */
package com.telrelio.p2p.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.BiddingAdapter;
import com.telrelio.p2p.app.adapter.MortgageAdapter;
import com.telrelio.p2p.app.adapter.PaymentPlanDetailsAdapter;
import com.telrelio.p2p.app.adapter.TransactionRecordsAdapter;
import com.telrelio.p2p.app.adapter.common.BaseAbsAdapter;
import com.telrelio.p2p.app.entity.BiddingBean;
import com.telrelio.p2p.app.entity.PaymentPlanDetailsBean;
import com.telrelio.p2p.app.entity.RecommendBean;
import com.telrelio.p2p.app.entity.TransactionRecordsListBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.util.banner1.BannerView;
import com.telrelio.p2p.app.widget.gesture.GestureContentView;
import com.telrelio.p2p.app.widget.gesture.GestureDrawline;
import com.telrelio.p2p.app.widget.piechart.StatisticsView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 手势密码、懒加载、下拉刷新、列表行、饼图、轮播图、加载视图的规则 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /**
     * Starts empty for each test, since JUnit makes a new instance for every test method.
     */
    private final List<String> calls = new ArrayList<>();

    // ---------------- 手势密码 ----------------

    @Test
    public void verifyModeSucceedsOnlyOnTheMatchingPattern() {
        // Points are numbered 0..8 row by row and code digits are 1..9, so drawing 0,1,2,4 enters
        // 1235. Adding point 7 makes 12358, which fails.
        GestureContentView verify = gesture(true, "1235");
        draw(verify, 0, 1, 2, 4);
        draw(verify, 0, 1, 2, 4, 7);
        assertEquals("[success, fail]", calls.toString());

        calls.clear();
        // In input mode nothing is checked and the drawn code is passed on, e.g. 6,3,0,4,8 gives
        // 74159.
        GestureContentView input = gesture(false, "");
        draw(input, 6, 3, 0, 4, 8);
        assertEquals("[input 74159]", calls.toString());
    }

    // ---------------- 懒加载 ----------------

    @Test
    public void pageLoadsOnceWhenPreparedAndVisible() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page hidden = new Page();
        // Hidden when added, the page does not load until it is also visible. Once one load has
        // run, later visibility changes do not load again.
        hidden.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hidden).commitNow();
        assertEquals(0, hidden.loads);
        hidden.setUserVisibleHint(true);
        assertEquals(1, hidden.loads);
        hidden.setUserVisibleHint(false);
        hidden.setUserVisibleHint(true);
        assertEquals(1, hidden.loads);

        Page shown = new Page();
        // Visible before it is added, the page still waits until it is created, and then loads
        // once.
        shown.setUserVisibleHint(true);
        assertEquals(0, shown.loads);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        assertEquals(1, shown.loads);
        shown.setUserVisibleHint(true);
        assertEquals(1, shown.loads);
    }

    /** 列表页：请求即算加载成功一次 */
    public static class Page extends PulltoRreshFragment<String> {
        /**
         * Counts requestData calls.
         */
        int loads;

        @Override
        protected void onActivityCreated() {
            // Any list and an empty adapter are enough, since the test only watches when
            // requestData runs.
            setContentView(new ListView(getActivity()), new BaseAbsAdapter<String>() {
                @Override
                public ViewHolder onCreateViewHolder(ViewGroup parent) {
                    return new ViewHolder(new View(parent.getContext()));
                }

                @Override
                public void onBindViewHolder(int position, ViewHolder holder, String bean) {
                }
            });
        }

        @Override
        protected void requestData(int index) {
            loads++;
            // Reports the load as done; the test relies on this to see no second load.
            onHasLoadedOnce();
        }

        @Override
        public void onItemClick(String bean, int position) {
        }
    }

    // ---------------- 下拉刷新 ----------------

    @Test
    public void pullsAndAutoRefreshCallTheListener() {
        // Three rows leave the list at both its top and its bottom, so it can be pulled either
        // way.
        PullToRefreshLayout ptr = ptr(3);
        // Finishing before any refresh logs nothing. The two autoRefresh calls log a single
        // refresh, so a second call while refreshing is ignored.
        ptr.refreshFinish(0);
        ptr.loadmoreFinish(1);
        ptr.autoRefresh();
        ptr.autoRefresh();
        assertEquals("[refresh]", calls.toString());
        ptr.refreshFinish(0);

        // A 300 px pull down refreshes and a 300 px pull up loads more. The 40 px pull at the end
        // stays short of either, so it logs nothing.
        drag(ptr, 100, 400);
        ptr.refreshFinish(1);
        drag(ptr, 400, 100);
        ptr.loadmoreFinish(0);
        drag(ptr, 100, 140);
        assertEquals("[refresh, refresh, load]", calls.toString());

        // 没有更多数据后不能上拉
        ptr.setCanPullUpEnabled(false);
        drag(ptr, 400, 100);
        assertEquals("[refresh, refresh, load]", calls.toString());
    }

    @Test
    public void reachingTheEndLoadsMoreOnceWithAutoLoad() {
        // Sixty rows overflow the screen. With auto-load on, reaching the last row calls
        // onLoadMore once without any drag.
        PullToRefreshLayout ptr = ptr(60);
        ptr.openAutoLoad();
        // The list is the third child, because the layout puts two views of its own before it.
        ListView list = (ListView) ptr.getChildAt(2);
        list.smoothScrollToPosition(59);
        idle();
        assertEquals("[load]", calls.toString());
        // The list really reached row 59, so the load came from the scroll.
        assertEquals(59, list.getLastVisiblePosition());
    }

    // ---------------- 列表行 ----------------

    @Test
    public void listRowsShowTheirOwnItem() {
        ListView parent = new ListView(activity());
        BiddingBean bidding = new BiddingBean();
        bidding.setBorrow_account_scale("45.5");
        BiddingAdapter biddingAdapter = new BiddingAdapter(parent.getContext());
        biddingAdapter.resetDatas(Collections.singletonList(bidding));
        // The scale is shown with a percent sign added.
        assertEquals("45.5%", shown(biddingAdapter.getView(0, null, parent), R.id.way_of_percentage));

        // 复用的行绑到空字段的项，不留上一项的字
        RecommendBean project = new RecommendBean();
        project.setName("房产抵押001");
        project.setBorrow_apr("12.00");
        project.setAccount("80000");
        project.setBorrow_period_name("6个月");
        project.setStatus("full");
        RecommendBean blank = new RecommendBean();
        blank.setStatus("full");
        MortgageAdapter mortgage = new MortgageAdapter(parent.getContext());
        mortgage.resetDatas(Arrays.asList(project, blank));
        // The blank item's row reuses the view built for the first item; its four text fields must
        // come back empty, not keep the first item's text.
        View row = mortgage.getView(1, mortgage.getView(0, null, parent), parent);
        assertEquals("", shown(row, R.id.mtv_finance_recommend_listitem_headertitle, R.id.mtv_finance_recommend_yearrate_num,
                R.id.mtv_finance_recommend_borrowingamount_num, R.id.mtv_finance_recommend_limit_yearnum));

        TransactionRecordsListBean record = new TransactionRecordsListBean();
        record.setAccount_type_name("充值");
        record.setAddtime("2026-12-01 10:00");
        record.setBalance_change("+100.00");
        record.setBalance("1100.00");
        TransactionRecordsAdapter records = new TransactionRecordsAdapter();
        records.resetDatas(Arrays.asList(record, new TransactionRecordsListBean()));
        // Same rule for transaction rows: a reused row bound to an empty record shows no text.
        row = records.getView(1, records.getView(0, null, parent), parent);
        assertEquals("", shown(row, R.id.mtv_transaction_records_listitem_headertitle,
                R.id.mtv_transaction_records_listitem_tender_date,
                R.id.mtv_transaction_records_listitem_amount_of_capital_movements,
                R.id.mtv_transaction_records_listitem_available_balance));

        // 逾期的行复用给账单行，逾期图标收起
        PaymentPlanDetailsBean late = new PaymentPlanDetailsBean();
        late.setLate_days("3");
        PaymentPlanDetailsBean bill = new PaymentPlanDetailsBean();
        bill.setPost_type("bill");
        PaymentPlanDetailsAdapter plan = new PaymentPlanDetailsAdapter();
        plan.resetDatas(Arrays.asList(late, bill));
        row = plan.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.migv_payment_plan_details_listitem_overdue).getVisibility());
        // Reusing the overdue row for a bill item hides the overdue icon again.
        row = plan.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.migv_payment_plan_details_listitem_overdue).getVisibility());
    }

    // ---------------- 饼图 ----------------

    @Test
    public void statisticsViewLaysOutItsChartInItsOwnBounds() {
        FrameLayout parent = new FrameLayout(activity());
        // A chart built from XML attributes sits at the top of the parent, and the second chart is
        // laid out 200 px further down.
        parent.addView(new StatisticsView(parent.getContext(), Robolectric.buildAttributeSet().build()));
        StatisticsView chart = new StatisticsView(parent.getContext(), new double[] {60, 40}, 100, "总计",
                new String[] {"出借", "借款"}, 0);
        FrameLayout.LayoutParams below = new FrameLayout.LayoutParams(300, 300);
        below.topMargin = 200;
        parent.addView(chart, below);
        layout(parent, 600, 600);
        // Child positions are relative to the chart itself, so its inner view spans 0..300 despite
        // the 200 px margin.
        assertEquals(0, chart.getChildAt(0).getTop());
        assertEquals(300, chart.getChildAt(0).getBottom());
    }

    // ---------------- 轮播图 ----------------

    @Test
    public void bannerShowsADotAPageAndPlaysOnOneTimerWhileAttached() throws InterruptedException {
        FrameLayout parent = new FrameLayout(activity());
        ((Activity) parent.getContext()).setContentView(parent);
        BannerView banner = new BannerView(parent.getContext());
        parent.addView(banner);
        // Adding the list twice leaves one dot row with ten dots, not a second row or twenty dots.
        banner.addBannerItemListsView(Collections.nCopies(10, "a.jpg"));
        banner.addBannerItemListsView(Collections.nCopies(10, "a.jpg"));
        ViewGroup frame = (ViewGroup) banner.getChildAt(0);
        ViewGroup indicator = (ViewGroup) frame.getChildAt(1);
        assertEquals(1, indicator.getChildCount());
        assertEquals(10, ((ViewGroup) indicator.getChildAt(0)).getChildCount());

        ViewFlipper flipper = (ViewFlipper) frame.getChildAt(0);
        banner.setAutoPlayBanner(true, 50);
        banner.setAutoPlayBanner(true, 50);
        // Two starts followed by one stop must leave nothing playing, so repeated starts do not
        // stack timers.
        banner.setAutoPlayBanner(false, 0);
        assertFalse(flips(flipper));
        banner.setAutoPlayBanner(true, 50);
        // While detached the banner does not flip; attaching it again resumes play with the
        // earlier setting.
        parent.removeView(banner);
        assertFalse(flips(flipper));
        parent.addView(banner);
        assertTrue(flips(flipper));
        // Detached at the end so nothing keeps flipping after the test.
        parent.removeView(banner);
    }

    // ---------------- 加载视图 ----------------

    @Test
    public void loadingViewShowsTheGivenErrorAfterItsLoadingSecond() {
        FrameLayout parent = new FrameLayout(activity());
        ((Activity) parent.getContext()).setContentView(parent);
        LoadingView loading = new LoadingView(parent.getContext(), null);
        parent.addView(loading);
        // The error arrives while the view is loading. Idling the Looper lets the pending switch
        // run, and the given message appears in the second child.
        loading.onLoading();
        loading.onError(-4, "服务器忙");
        idle();
        assertEquals("服务器忙", ((TextView) loading.getChildAt(1)).getText().toString());
    }

    // ---------------- 辅助 ----------------

    /** 等 300 毫秒，轮播图翻过页没有 */
    private static boolean flips(ViewFlipper flipper) throws InterruptedException {
        // The real sleep gives any timer running on another thread time to fire, and idling then
        // runs what it posted to the main Looper.
        int shown = flipper.getDisplayedChild();
        Thread.sleep(300);
        idle();
        return flipper.getDisplayedChild() != shown;
    }

    /** 行里这些文字框的文字连在一起 */
    private static String shown(View row, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // A missing id or a view that is not a TextView throws.
            sb.append(((TextView) row.findViewById(id)).getText());
        }
        return sb.toString();
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private GestureContentView gesture(boolean verify, String password) {
        FrameLayout parent = new FrameLayout(activity());
        GestureContentView view = new GestureContentView(parent.getContext(), verify, password,
                new GestureDrawline.GestureCallBack() {
                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        calls.add("input " + inputCode);
                    }

                    @Override
                    public void checkedSuccess() {
                        calls.add("success");
                    }

                    @Override
                    public void checkedFail() {
                        calls.add("fail");
                    }
                });
        // Laying the parent out at 600 x 600 gives the gesture view the size that draw divides
        // into a 3 x 3 grid.
        view.setParentView(parent);
        layout(parent, 600, 600);
        return view;
    }

    /** 手指依次划过这些点(0..8)的中心 */
    private static void draw(View view, int... points) {
        // Point p lies at column p % 3 and row p / 3. With 200 px cells, point 4 is at (300, 300)
        // and point 7 at (300, 500).
        int block = view.getWidth() / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (points[i] % 3) * block + block / 2f;
            float y = (points[i] / 3) * block + block / 2f;
            // All events share one down time, so they form one continuous gesture.
            touch(view, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        // The up event ends the gesture; the callbacks in these tests fire by this point.
        touch(view, t, MotionEvent.ACTION_UP, 0, 0);
    }

    private PullToRefreshLayout ptr(int rows) {
        Activity activity = activity();
        PullToRefreshLayout ptr = new PullToRefreshLayout(activity, null);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(rows, "row")));
        ptr.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ptr.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                calls.add("load");
            }
        });
        // Setting the content view and idling gives the layout a real size before any drag.
        activity.setContentView(ptr);
        idle();
        return ptr;
    }

    /** 手指从 fromY 拖到 toY，分几步移动 */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        touch(view, t, MotionEvent.ACTION_DOWN, x, fromY);
        for (int i = 1; i <= 5; i++) {
            // Five even steps; for example, 100 to 400 passes through 160, 220, 280, 340 and 400.
            touch(view, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5);
        }
        touch(view, t, MotionEvent.ACTION_UP, x, toY);
        // Idling lets whatever the release posted run before the test checks calls.
        idle();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // The event is recycled after dispatch because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void idle() {
        // Runs everything posted to the main Looper that falls due within the next two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
