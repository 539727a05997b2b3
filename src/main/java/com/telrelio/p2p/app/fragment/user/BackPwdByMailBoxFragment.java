/*
 * Shows a single email field and a submit button for password recovery and posts the trimmed
 * address to the server. Views are looked up in onActivityCreated, which runs after onCreateView
 * has inflated the layout.
 */
package com.telrelio.p2p.app.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.fragment.common.LazyFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.util.ToastUtil;

import java.util.HashMap;

/*
 * 通过邮箱找回密码
 */
public class BackPwdByMailBoxFragment extends LazyFragment implements View.OnClickListener {

    private EditText edt_backpwd_email;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_backpwd_bymailbox, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**********************************************************
     * 初始化控件
     **********************************************************/
    private void initViews() {
        // getView() returns the view inflated in onCreateView, so calling initViews any earlier
        // would throw a NullPointerException.
        edt_backpwd_email = (EditText) getView().findViewById(R.id.edt_backpwd_email);
        getView().findViewById(R.id.btn_backpwd_email_submit).setOnClickListener(this);
    }

    /**********************************************************
     * 提交邮箱，成功与失败都以服务器返回的信息提示（失败由 HttpListener.onFail 提示）
     **********************************************************/
    private void requestSubEmail() {
        // Trimming first means an address made only of spaces counts as empty and never reaches
        // the server.
        String str_backpwd_email = edt_backpwd_email.getText().toString().trim();
        if (TextUtils.isEmpty(str_backpwd_email)) {
            ToastUtil.showToast(getActivity(), "邮箱未填写");
        } else {
            // The server receives the address under the key "email", and there is no format check
            // on the client.
            HashMap<String, String> params = new HashMap<>();
            params.put("email", str_backpwd_email);
            // The dialog is shown right after the request is queued and is closed only in the
            // listener's onComplete.
            new HttpManagerImpl().getUserSubemail(params, new HttpListener(getActivity()) {
                @Override
                public void onComplete() {
                    LoadingUtil.getInstance().dismissDialog();
                }

                @Override
                public void onSuccess(String data, String message) {
                    ToastUtil.showToast(getActivity(), message);
                }
            }, TAG);
            LoadingUtil.getInstance().showDialog(getActivity(), TAG);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is wired to this listener, so any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.btn_backpwd_email_submit:
                requestSubEmail();
                break;
        }
    }

    /**
     * 无需延迟加载，界面在 onActivityCreated 中完成初始化
     */
    @Override
    protected void lazyLoad() {

    }
}
