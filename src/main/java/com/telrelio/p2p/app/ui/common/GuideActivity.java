/*
 * Shows the string-array guide pages as full-screen white text in a ViewPager and reveals the
 * start button when the last page is selected. Pressing the button opens MainActivity and closes
 * this screen.
 */
package com.telrelio.p2p.app.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导页：新版本第一次启动时由 AppStart 打开。几页纯文字介绍，最后一页的"立即体验"进入主界面。
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    @InjectView(R.id.vp_guide)
    private ViewPager vp_guide;
    @InjectView(R.id.btn_guide_start)
    private Button btn_guide_start;

    private String[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The adapter and page listener below use the injected fields, so injection must happen
        // after setContentView and before them.
        new Injector(this).inject();
        AppManager.getInstance().addActivity(this);
        // mPages must be loaded before setAdapter, because the adapter reads its length for
        // getCount.
        mPages = getResources().getStringArray(R.array.screens_guide_pages);
        vp_guide.setAdapter(new GuidePagerAdapter());
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // This listener is not called for the first page when the adapter is set, so the
            // button's starting visibility comes from the layout. With a one-item array, the last
            // page is page 0 and is never selected here.
            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示"立即体验"
                btn_guide_start.setVisibility(position == mPages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btn_guide_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide_start:
                // Calling finish() after starting MainActivity keeps the guide out of the back
                // stack, so Back from the main screen does not return here.
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the TextView itself as the page key, so identity comparison
            // is what matches a key to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(GuideActivity.this);
            page.setText(mPages[position]);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(22);
            page.setTextColor(Color.WHITE);
            page.setBackgroundResource(R.color.screens_guide_page_bg);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("引导页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("引导页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }
}
