/*
 * Shows one money figure and one text line taken from a serialized EMCenterProvideBean passed in
 * the fragment arguments. onCreateView inflates the layout; onActivityCreated then injects the
 * annotated TextViews from that layout and only afterwards reads the "page" and "bean" arguments
 * and fills the views. The "page" string picks the part of the bean and the list entry to show:
 * "page1" and "page3" use the first borrow entry of getOne() or getThree(), while "page21" and
 * "page22" use the first and second entries of getTwo(). A null part or a list that is too short
 * leaves the views as inflated.
 */
package com.telrelio.p2p.app.fragment.mine.experiencemoney;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.EMCenterProvideBean;
import com.telrelio.p2p.app.fragment.common.BaseFragment;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;

import java.util.List;

public class EMProfitFragment extends BaseFragment {

    /**
     * Root view kept from onCreateView so the injector can look up the annotated TextViews inside
     * it.
     */
    private View mView;

    /**
     * Filled by the Injector in initViews from the id in the annotation, so it is null until
     * onActivityCreated has run.
     */
    @InjectView(R.id.mtv_fragment_emprofit_money)
    private TextView mtv_fragment_emprofit_money;
    @InjectView(R.id.mtv_fragment_emprofit_month)
    private TextView mtv_fragment_emprofit_month;

    /**
     * Must be present in the arguments, because initData calls equals on it; any value other than
     * the four checked strings shows nothing.
     */
    private String page; // 是第几页数据
    /**
     * Must be non-null whenever page is one of the four recognised values, since each branch calls
     * a getter on it.
     */
    private EMCenterProvideBean mEmCenterProvideBean = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_emprofit, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to come before init, because setText writes to the injected TextView
        // fields.
        initViews();
        init();
    }

    private void init() {
        // getArguments() must have been set by the creator before the fragment is attached, as
        // EMProfitPagerFragment does.
        this.page = this.getArguments().getString("page");
        mEmCenterProvideBean = (EMCenterProvideBean) getArguments().getSerializable("bean");
        initData();
    }

    private void initData() {
        // Worked case: page "page22" with a getTwo() list of two entries puts entry 1's
        // getMoney_tender() in the money view and its getTxt() in the month view; with only one
        // entry nothing is set.
        if (page.equals("page1")) {
            EMCenterProvideBean.PageOneTypeBean mTypeBean = mEmCenterProvideBean.getOne();
            if (mTypeBean != null) {
                List<EMCenterProvideBean.Type> mTypes = mTypeBean.getBorrow();
                if (mTypes != null && !mTypes.isEmpty()) {
                    setText(mTypes.get(0).getMoney_tender(), mTypes.get(0).getTxt());
                }
            }
        } else if (page.equals("page3")) {
            EMCenterProvideBean.PageOneTypeBean mTypeBean = mEmCenterProvideBean.getThree();
            if (mTypeBean != null) {
                List<EMCenterProvideBean.Type> mTypes = mTypeBean.getBorrow();
                if (mTypes != null && !mTypes.isEmpty()) {
                    setText(mTypes.get(0).getMoney_tender(), mTypes.get(0).getTxt());
                }
            }
        } else if (page.equals("page21")) {
            EMCenterProvideBean.PageOneTypeBean mTypeBean = mEmCenterProvideBean.getTwo();
            if (mTypeBean != null) {
                List<EMCenterProvideBean.Type> mTypes = mTypeBean.getBorrow();
                if (mTypes != null && !mTypes.isEmpty()) {
                    setText(mTypes.get(0).getMoney_tender(), mTypes.get(0).getTxt());
                }
            }
        } else if (page.equals("page22")) {
            EMCenterProvideBean.PageOneTypeBean mTypeBean = mEmCenterProvideBean.getTwo();
            if (mTypeBean != null) {
                List<EMCenterProvideBean.Type> mTypes = mTypeBean.getBorrow();
                // Index 1 needs at least two entries, hence size() > 1 rather than the isEmpty()
                // check used by the other branches.
                if (mTypes != null && mTypes.size() > 1) {
                    setText(mTypes.get(1).getMoney_tender(), mTypes.get(1).getTxt());
                }
            }
        }
    }

    /**
     * The first argument goes to the money view and the second to the month view.
     */
    private void setText(String text1, String text2) {
        mtv_fragment_emprofit_money.setText(text1);
        mtv_fragment_emprofit_month.setText(text2);
    }

    private void initViews() {
        // 对该fragment 进行View注入
        new Injector(this, mView).injectFragment();
    }


}
