/*
 * Base callback for every HttpManager request, used as both the Volley success listener and the
 * Volley error listener. A success body is cleaned, parsed as JSON and checked for returnCode 0
 * and usable returnInfo before onSuccess is called. Any other outcome, including Volley errors
 * mapped to negative codes, goes through filterFail. filterFail shows login dialogs for codes 1, 2
 * and 11, and otherwise hands the code to the optional LoadingView and to onFail. onComplete runs
 * first on both paths, so subclasses can close progress UI there.
 */
package com.telrelio.p2p.app.http;

import android.app.Activity;
import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.singlemanager.SSOController;
import com.telrelio.p2p.app.singlemanager.UpdateLoginPwdController;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.log.LogUtils;
import com.telrelio.p2p.app.widget.LoadingView;

import org.json.JSONObject;

/**
 * Http请求监听
 */
public class HttpListener implements Response.ErrorListener, Response.Listener<String> {
    /**
     * 上下文
     */
    private Context mContext;
    protected LoadingView loadingView;
    protected boolean isNeedHandleError = false;


    public HttpListener(Context context) {
        mContext = context;
        // The context must be an Activity, or this cast throws. loadingView stays null when the
        // activity's layout has no mLoadingView.
        loadingView = (LoadingView) ((Activity) mContext).findViewById(R.id.mLoadingView);
    }

    public HttpListener(Context context, boolean isNeedOnFail) {
        mContext = context;
        loadingView = (LoadingView) ((Activity) mContext).findViewById(R.id.mLoadingView);
        // Passing true hands error display to the LoadingView and turns off the default toast in
        // onFail.
        isNeedHandleError = isNeedOnFail;
    }

    /**
     * 请求完成
     */
    public void onComplete() {

    }

    /**
     * 请求成功后，将获取到的数据传递给子类的方法
     *
     * @param data 返回内容
     * @param completeMessage 返回信息
     */
    public void onSuccess(String data, String completeMessage) {

    }

    /**
     * 请求失败后，将错误信息传递给子类的方法
     *
     * @param code  code
     * @param error 错误信息
     */
    public void onFail(int code, String error) {
        // The toast appears only when the error is not being shown by the LoadingView. Subclasses
        // that override onFail replace this default.
        if (!isNeedHandleError) {
            ToastUtil.showToast(mContext, error);
        }
    }

    protected void filterFail(int code, String error) {
        // Codes 1 and 2 open the unified login dialog, and code 11 opens the changed-password
        // dialog. Those three codes never reach onFail or the LoadingView.
        switch (code) {
            case 1:
            case 2:
                //弹出统一登录提示框
                new SSOController().show(mContext, error);
                break;
            case 11:
                //修改登录密码后 弹出提示框
                new UpdateLoginPwdController().show(mContext, error);
                break;
            default:
                // The LoadingView gets the error only when the listener was built to handle errors
                // and the view exists.
                if (isNeedHandleError && loadingView != null) {
                    loadingView.onError(code, error);
                }
                onFail(code, error);
                break;
        }
    }

    protected boolean isValidCode(int returnCode) {
        return returnCode == 0;
    }

    @Override
    public void onResponse(String arg0) {
        // onComplete runs before parsing, so it fires once for every response, whether that
        // response ends in success or failure.
        LogUtils.i(formatString(arg0));
        //请求完成
        onComplete();
        // 解析
        try {
            JSONObject objectJson = new JSONObject(formatString(arg0));
            // A missing returnCode defaults to -1, which isValidCode rejects, so the body is
            // treated as a failure.
            int returnCode = objectJson.optInt("returnCode", -1);
            if (isValidCode(returnCode)) {
                String result = objectJson.optString("returnInfo", "");
                // Code 0 still fails when StringUtils.isDataDisable rejects returnInfo. The
                // message then defaults to "数据无效".
                if (StringUtils.isDataDisable(result)) {
                    //returnInfo无有效数据或数据没有返回
                    filterFail(returnCode, objectJson.optString("returnMessage", "数据无效"));
                } else {
                    //本次请求成功
                    if (loadingView != null) {
                        loadingView.onSuccess();
                    }
                    onSuccess(result, objectJson.optString("returnMessage", "成功"));
                }
            } else {
                filterFail(returnCode, objectJson.optString("returnMessage", "数据无效"));
            }
        } catch (Exception e) {
            // The try block also covers the subclass onSuccess call, so an exception thrown there
            // is reported as code -1 with a server error message.
            e.printStackTrace();
            filterFail(-1, "服务器返回异常");
        }
    }

    @Override
    public final void onErrorResponse(VolleyError arg0) {
        arg0.printStackTrace();
        //请求完成
        onComplete();
        int code;
        String msg = "网络异常，请稍后重试";
        // NoConnectionError is a subclass of Volley's NetworkError, so it must be checked first to
        // keep its own code of -2. Unknown error types fall through to -1 with the generic
        // message.
        if (arg0 instanceof NoConnectionError) {
            code = -2;
            msg = "当前网络不可用，请检查网络设置";
        } else if (arg0 instanceof TimeoutError) {
            code = -3;
            msg = "网络连接超时，稍候再试";
        } else if (arg0 instanceof ServerError) {
            code = -4;
            msg = "服务器返回异常";
        } else if (arg0 instanceof NetworkError) {
            code = -5;
            msg = "网络异常，请稍后重试";
        } else {
            code = -1;
        }

        filterFail(code, msg);
    }

    private String formatString(String str) {
        String formatted = null;
        if (str != null) {
            // Removing the byte-order mark and line breaks lets the body parse as a single JSON
            // object. A null body stays null.
            formatted = str.replaceAll("\ufeff", "");
            formatted = formatted.replaceAll("\n", "");
            formatted = formatted.replaceAll("\t", "");
            formatted = formatted.replaceAll("\r", "");
        }
        return formatted;
    }

    public Context getContext() {
        return mContext;
    }

}
