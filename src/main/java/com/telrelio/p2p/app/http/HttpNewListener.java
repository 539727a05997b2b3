/*
 * Sends failure codes 1 and 2 to SSOController and code 11 to UpdateLoginPwdController, each with
 * the server message, and passes any other code to the loading view and onFail.
 */
package com.telrelio.p2p.app.http;

import android.content.Context;

import com.telrelio.p2p.app.singlemanager.SSOController;
import com.telrelio.p2p.app.singlemanager.UpdateLoginPwdController;

public class HttpNewListener extends HttpListener {


    public HttpNewListener(Context context) {
        super(context);
    }


    @Override
    protected void filterFail(int code, String msg) {
        // Codes 1, 2 and 11 are handled only here, so onFail is never called for them.
        switch (code) {
            case 1:
            case 2:
                new SSOController().show(getContext(), msg);
                break;
            case 11:
                new UpdateLoginPwdController().show(getContext(), msg);
                break;
            default:
                // The loading view gets the error only when error handling is enabled and a view
                // is attached, but onFail runs either way.
                if (isNeedHandleError && loadingView != null) {
                    loadingView.onError(code, msg);
                }
                onFail(code, msg);
                break;
        }
    }

}
