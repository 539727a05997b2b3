/*
 * Turns each server call the app makes into one Volley StringRequest and hands it to the shared
 * HttpQueue singleton, tagged with the caller's flagTag. Each public method follows the same path:
 * optionally cancel what is queued under flagTag, optionally queue a login-gated log request
 * through sendServerLog, build an HttpRequest for a fixed path string with the caller's map and
 * listener, turn it into a request with post() or get(), optionally replace its retry policy, then
 * enqueue it. Paged lists call post() only when map holds page "1" and get() for any other page
 * value. The only state read is the HttpQueue singleton and the login flag from
 * P2PApplication.getInstance().
 */
package com.telrelio.p2p.app.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.util.StringUtils;

import java.util.HashMap;

/**
 * HTTP请求网络接口
 */
public class HttpManagerImpl implements HttpManager {

    /**
     * Initial timeout in milliseconds, 20 * 1000 = 20000, given to every DefaultRetryPolicy in
     * this class except the 4000 ms one in getAppStartPic; with a retry count of 0 it bounds the
     * single attempt.
     */
    public static final int TIMEOUT_CONNECTION = 20 * 1000; // 连接超时时间(ms)

    /**
     * Posts to banner/intro/ with no cancel and no log; DefaultRetryPolicy(4000, 0, 1.0f) means
     * one attempt of 4 seconds, and the 1.0f backoff multiplier never applies because no retry
     * happens.
     */
    @Override
    public void getAppStartPic(HashMap<String, String> map, HttpListener listener, String flagTag) {
        StringRequest request = new HttpRequest(Request.Method.POST, "banner/intro/?", map, listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(4 * 1000, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Skips both cancellation and sendServerLog, so the map goes only to users/login/ as one
     * post() limited to a single 20000 ms attempt.
     */
    @Override
    public void userLogin(HashMap<String, String> map, HttpListener listener, String flagTag) {
        StringRequest request = new HttpRequest(Request.Method.POST, "users/login/?", map, listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * cancelRequests(flagTag) runs before addRequests so the request just built is not among those
     * it cancels; no retry policy is set, so the request keeps whatever HttpRequest.post()
     * configured.
     */
    @Override
    public void getAppRecommendBannerList(HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 取消上一次请求
        HttpQueue.getInstance().cancelRequests(flagTag);
        // post请求
        StringRequest request = new HttpRequest(Request.Method.POST, "banner/index/?", map, listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Page rule traced: page "1" makes "1".equals("1") true and calls post(); page "2" calls
     * get(); no page key gives null, equals returns false, and get() is called. The HttpRequest is
     * built once and only one of post() or get() is invoked on it.
     */
    @Override
    public void getAppRecommendList(HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 取消上一次请求
        HttpQueue.getInstance().cancelRequests(flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest(Request.Method.POST, "borrow/recommend/?", map, listener);
        // The literal is the receiver of equals, so a missing or null page yields false instead of
        // throwing; map itself must be non-null, since map.get runs unconditionally.
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * Same cancel-then-enqueue order and page rule as getAppRecommendList, against borrow/pawn/;
     * neither branch changes the retry policy.
     */
    @Override
    public void getAppMortgageList(HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 取消上一次请求
        HttpQueue.getInstance().cancelRequests(flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest(Request.Method.POST, "borrow/pawn/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * borrow/worth/ list with the same cancel-first order and page rule; a page of "" or "0" is
     * not "1" and so takes get().
     */
    @Override
    public void getAppDebtList(HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 取消上一次请求
        HttpQueue.getInstance().cancelRequests(flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest(Request.Method.POST, "borrow/worth/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * Does not cancel earlier requests under flagTag, so paging quickly can leave several
     * borrow/search/ requests queued together; page "1" still goes through post() and every other
     * value through get().
     */
    @Override
    public void getAppScreenList(HashMap<String, String> map, HttpListener listener, String flagTag) {
        // get or post请求
        HttpRequest request = new HttpRequest(Request.Method.POST, "borrow/search/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * The log request is added to the queue before the main one, both under flagTag; only the
     * tender/wait/ request receives the single 20000 ms attempt policy, the log keeps its own.
     * This uses the HttpRequest constructor that takes no method argument.
     */
    @Override
    public void getAppPaymentPlanList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("tender/wait/?", map, listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * 描述：发送服务器端的log.
     */
    private void sendServerLog(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 用户是否登录中
        if (P2PApplication.getInstance().isUserLogin()) {
            // 发送log
            ServerLogRequest request = new ServerLogRequest("users/clienTokenLog/?", map, new ServerLogListener());

            // Nothing in this method runs unless P2PApplication reports a logged-in user. The log
            // request reuses the caller's map and flagTag but is answered through a new
            // ServerLogListener rather than the caller's listener. A missing page key, or one
            // mapped to null, becomes "" here so StringUtils.isEmpty is never handed null.
            String strFlag = (map.get("page") == null) ? "" : map
                    .get("page");

            // get or post请求
            if (StringUtils.isEmpty(strFlag)) {
                // Taken when StringUtils.isEmpty accepts strFlag; for a map with no page key, as
                // from getMyMain or getAppRecharge, strFlag is "" at this point.
                HttpQueue.getInstance().addRequests(request.post(), flagTag);

            } else if ("1".equals(map.get("page"))) {

                // Page "1": the log is posted like the first page of the list it accompanies, e.g.
                // getAppRecoveryList with page "1" posts both the log and tender/recover/.
                HttpQueue.getInstance().addRequests(request.post(), flagTag);
            } else {
                // Any other non-empty page, e.g. "3", uses get(); a missing page is handled
                // differently from the paged list methods, which send an absent page through get()
                // while its log takes the first branch.
                HttpQueue.getInstance().addRequests(request.get(), flagTag);
            }

        }
    }

    /**
     * Unlike the other paged lists, the branch only picks the request into r, so the
     * single-attempt 20000 ms policy is applied to whichever of post() or get() was chosen, before
     * enqueueing.
     */
    @Override
    public void getAppRepaymentPlanList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest("loan/repayplan/?", map, listener);
        // Left unassigned here; both branches assign it, so it is definitely assigned before
        // setRetryPolicy.
        StringRequest r;
        if ("1".equals(map.get("page"))) {

            r = request.post();
        } else {
            r = request.get();
        }

        r.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(r, flagTag);
    }

    /**
     * Log first, then tender/recover/ by the page rule; no retry policy is set on either branch,
     * unlike getAppRepaymentPlanList.
     */
    @Override
    public void getAppRecoveryList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest("tender/recover/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * tender/now/ list with no cancel, so a new page request under the same flagTag is queued
     * alongside any earlier one still pending.
     */
    @Override
    public void getAppBiddingList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest("tender/now/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * tender/over/ list: the log and the list request share flagTag, so each call adds two
     * requests under that tag when a user is logged in and one otherwise.
     */
    @Override
    public void getAppClearedList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest("tender/over/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * account/log/ history: page "1" calls post(), e.g. "2" calls get(); sendServerLog receives
     * the same map object, so its page value drives both the log branch and this one.
     */
    @Override
    public void getAppTransactionRecordsList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest("account/log/?", map, listener);
        if ("1".equals(map.get("page"))) {

            HttpQueue.getInstance().addRequests(request.post(), flagTag);

        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * loan/collecting/ with the same log-then-page pattern; nothing is cancelled and the timeout
     * is not overridden.
     */
    @Override
    public void getAppRaisedList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest("loan/collecting/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * loan/repaying/ list; identical flow to getAppRaisedList apart from the path.
     */
    @Override
    public void getAppRepaymentList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest("loan/repaying/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * loan/repaid/ list; page "1" posts, other pages and an absent page use get().
     */
    @Override
    public void getAppClosedAccountList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest("loan/repaid/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * Posts tender/waitlist/ whatever page says and, like getAppPaymentPlanList, limits it to one
     * 20000 ms attempt; a page in map only affects how the log is sent.
     */
    @Override
    public void getAppPaymentPlanDetailsList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("tender/waitlist/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * repay/view/ posted after the log, without cancel or retry override.
     */
    @Override
    public void getAppRepaymentInfo(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("repay/view/?", map, listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * repay/execute/ is posted with no retry policy set here, so whatever policy
     * HttpRequest.post() leaves on it decides whether a timed-out request is sent again.
     */
    @Override
    public void getAppRepaymentSumbit(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("repay/execute/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Uses the constructor with Request.Method.POST and then post(); the accompanying log still
     * depends on login.
     */
    @Override
    public void getProjectsDetailsBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest(Request.Method.POST, "borrow/content/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * version/check/ runs without sendServerLog or cancel, so it queues exactly one request
     * whether or not a user is logged in.
     */
    @Override
    public void getAppUpdateBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // post请求
        StringRequest request = new HttpRequest(Request.Method.POST, "version/check/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * tender/prefill/ is limited to one 20000 ms attempt after the log is queued.
     */
    @Override
    public void getInvestmentMoenyBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("tender/prefill/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * tender/income/ posted with the policy HttpRequest.post() provides.
     */
    @Override
    public void getEarningBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("tender/income/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * tender/execute/ with zero retries: a timeout after 20000 ms ends the request instead of
     * Volley sending the same map a second time.
     */
    @Override
    public void getCommonReturnBean_Excute_Investment(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("tender/execute/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * message/noread/ posted after the log; no page handling, so page in map only matters for the
     * log.
     */
    @Override
    public void getMessageNoRead(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("message/noread/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * article/lists/ is built with Request.Method.POST, but the page branch, not that constructor
     * argument, decides whether post() or get() is called; page "4" goes through get().
     */
    @Override
    public void getSystemMessageList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest(Request.Method.POST, "article/lists/?", map,
                listener);

        if ("1".equals(map.get("page"))) {

            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);

        }

    }

    /**
     * message/lists/ uses the constructor without a method argument; otherwise the same page rule
     * as article/lists/.
     */
    @Override
    public void getPersonalMessageList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest("message/lists/?", map, listener);
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * article/detail/ posted once per call with the POST constructor; nothing earlier under
     * flagTag is cancelled.
     */
    @Override
    public void getAppPrepubMessageDetailsList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest(Request.Method.POST, "article/detail/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * message/detail/ posted after the log, without retry override.
     */
    @Override
    public void getAppPersonalMessageDetailsList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("message/detail/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * recharge/approve/ posted; only login state decides whether a second, log request is also
     * queued under flagTag.
     */
    @Override
    public void getAppRecharge(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("recharge/approve/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * recharge/boundcard/ posted after the log with the default policy from post().
     */
    @Override
    public void getAppRecharge_Bank_Card(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("recharge/boundcard/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * account/index/: of the methods that both cancel and log, this one and
     * getAppApplyCreditCaluate also cap the request to one 20000 ms attempt.
     */
    @Override
    public void getMyMain(HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 取消上一次请求
        HttpQueue.getInstance().cancelRequests(flagTag);
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("account/index/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * worth/publishable/ posted after the log; no cancel and no timeout override.
     */
    @Override
    public void getAppApplyCreditList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("worth/publishable/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * cash/boundcard/ posted after the log, sharing flagTag with it.
     */
    @Override
    public void getAppWithDrawlBoundCard(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("cash/boundcard/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * worth/prepub/ posted after the log with the policy post() supplies.
     */
    @Override
    public void getAppApplyCreditWriteList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("worth/prepub/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * The previous call's log request was queued under the same flagTag, so it falls under this
     * cancel as well as the previous worth/repayintrest/ request.
     */
    @Override
    public void getAppApplyCreditCaluate(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 取消上一次请求
        HttpQueue.getInstance().cancelRequests(flagTag);
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("worth/repayintrest/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * worth/publish/ with one 20000 ms attempt and no resend on timeout.
     */
    @Override
    public void getAppApplyCreditSumbit(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("worth/publish/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * cash/cashable/ posted after the log; retry behaviour is left to post().
     */
    @Override
    public void getAppVerifyPayPassword(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("cash/cashable/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * cash/cashfee/ posted after the log, nothing cancelled.
     */
    @Override
    public void getAppWithDrawlPoundage(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("cash/cashfee/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * cash/sendphonesms/ posted with no retry override, so any resend depends on the policy post()
     * sets.
     */
    @Override
    public void getAppWithDrawlSendCode(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("cash/sendphonesms/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * cash/dealcash/ posted after the log; no retry policy is set in this method.
     */
    @Override
    public void getAppWithDrawlSubmit(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("cash/dealcash/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/security/ posted after the log under the caller's flagTag.
     */
    @Override
    public void getAppAccount_SecBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/security/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Posts to users/checkUserPwd/ after the log; the path, not the method name, is what reaches
     * the server.
     */
    @Override
    public void updateLoginPassword(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/checkUserPwd/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/setPwd/ posted after the log, without timeout override.
     */
    @Override
    public void getAppSetLoginPassword(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/setPwd/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/setPayPwd/ posted after the log.
     */
    @Override
    public void getAppSetPayPassword(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/setPayPwd/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/sethandpwd/ posted after the log.
     */
    @Override
    public void getAppSetGesturePassword(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/sethandpwd/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/gethandpwd/ posted; same map object also feeds the log request.
     */
    @Override
    public void getAppGetGesturePassword(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/gethandpwd/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/handpwdswitch/ posted after the log.
     */
    @Override
    public void getAppSetGesturePwdSwitch(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/handpwdswitch/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * isUserLogin is read at call time, so while the session is still marked logged in the log is
     * queued here, ahead of the users/logout/ request.
     */
    @Override
    public void userLogout(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/logout/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * chart/stat_bing/ is also the path of three other methods below; they differ only in their
     * names and in what callers put in map, and all use one 20000 ms attempt.
     */
    @Override
    public void getAppAssetsTotalBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("chart/stat_bing/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Same path and policy as getAppAssetsTotalBean; which figures come back depends only on the
     * map the caller builds.
     */
    @Override
    public void getAppAssetsIncomeOrSpendingBean(final HashMap<String, String> map, HttpListener listener,
                                                 String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("chart/stat_bing/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * The only chart call to chart/stat_zhe/; single 20000 ms attempt after the log.
     */
    @Override
    public void getAppLineChartList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("chart/stat_zhe/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Third chart/stat_bing/ caller, built identically to the two above it.
     */
    @Override
    public void getAppAssetsCollectOrStayBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("chart/stat_bing/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Fourth chart/stat_bing/ caller; swapping it with the other three changes nothing unless the
     * map differs.
     */
    @Override
    public void getAppAssetsInvestmentOrBorrowBean(final HashMap<String, String> map, HttpListener listener,
                                                   String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("chart/stat_bing/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * recharge/realname/ posted after the log.
     */
    @Override
    public void getAppRecharge_InfoBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("recharge/realname/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * recharge/banklist/ posted after the log with the policy from post().
     */
    @Override
    public void getAppBankBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("recharge/banklist/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * recharge/bindsendsms/ posted after the log; no retry override here.
     */
    @Override
    public void getAppBankGetCode(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("recharge/bindsendsms/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * recharge/dealbind/ limited to one 20000 ms attempt.
     */
    @Override
    public void getAppBankDealbind(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("recharge/dealbind/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * recharge/paysendsms/ posted after the log.
     */
    @Override
    public void getAppBank_Recharge_CodeBean(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("recharge/paysendsms/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * recharge/dealpay/ limited to one 20000 ms attempt, so a slow reply is not followed by a
     * second send.
     */
    @Override
    public void getAppBank_Recharge_CommonReturnBean(final HashMap<String, String> map, HttpListener listener,
                                                     String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("recharge/dealpay/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/sendSmsCode/ posted after the log.
     */
    @Override
    public void getUserSendSmsCode(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/sendSmsCode/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/checkSmsCode/ posted after the log.
     */
    @Override
    public void getUserCheckSmsCode(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/checkSmsCode/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/checkRealname/ posted after the log.
     */
    @Override
    public void getUserCheckRealname(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/checkRealname/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Posts to users/subEmail? after the log.
     */
    @Override
    public void getUserSubemail(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/subEmail?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * The log needs a logged-in user, so during sign-up with no user logged in only the
     * users/regstep1/ request is queued.
     */
    @Override
    public void getAppRegstep1(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/regstep1/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/getAuthCode/ posted; a log is queued first only if a user is logged in.
     */
    @Override
    public void getAppRegstepGetCode(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/getAuthCode/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/regstep2/ posted after the login-gated log.
     */
    @Override
    public void getAppRegstep2Next(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/regstep2/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * account/account_safe/ posted after the log.
     */
    @Override
    public void getAppAccount_Safe(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("account/account_safe/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * account/email_auth/ posted after the log.
     */
    @Override
    public void getAppAccount_Safe_Email_auth(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("account/email_auth/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * account/phone_paypass_auth/ posted after the log.
     */
    @Override
    public void getAppAccount_Safe_Phone_Paypass_auth(final HashMap<String, String> map, HttpListener listener,
                                                      String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("account/phone_paypass_auth/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * account/getAuthCode/ posted after the log; distinct from users/getAuthCode/ used in
     * registration.
     */
    @Override
    public void getAppAccount_Safe_Phone_GetCode(final HashMap<String, String> map, HttpListener listener,
                                                 String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("account/getAuthCode/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * account/edit_phone/ posted after the log.
     */
    @Override
    public void getAppAccount_Safe_Phone_Edit_Phone(final HashMap<String, String> map, HttpListener listener,
                                                    String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("account/edit_phone/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * account/set_realname/ posted after the log.
     */
    @Override
    public void getAppAccount_Safe_Set_Realname(final HashMap<String, String> map, HttpListener listener,
                                                String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("account/set_realname/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * account/set_linkMan/ posted after the log.
     */
    @Override
    public void getAppAccount_Safe_Set_linkMan(final HashMap<String, String> map, HttpListener listener,
                                               String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("account/set_linkMan/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * account/show_linkMan/ posted after the log.
     */
    @Override
    public void getAppAccount_Safe_Show_LinkMan(final HashMap<String, String> map, HttpListener listener,
                                                String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("account/show_linkMan/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * First of the experience/ calls, each of which sets one 20000 ms attempt.
     */
    @Override
    public void getAppExperience_Center_IsGoExpTender(final HashMap<String, String> map, HttpListener listener,
                                                      String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("experience/isGoExpTender/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * experience/center/ with the single-attempt policy.
     */
    @Override
    public void getAppExperience_Center(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("experience/center/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * experience/profitcheck/ with the single-attempt policy.
     */
    @Override
    public void getAppExperience_Center_Profitcheck(final HashMap<String, String> map, HttpListener listener,
                                                    String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("experience/profitcheck/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * experience/profitlist/ is posted with no page branch, unlike the other list calls, and one
     * 20000 ms attempt.
     */
    @Override
    public void getAppExperience_Center_profitlist(final HashMap<String, String> map, HttpListener listener,
                                                   String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("experience/profitlist/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * experience/item/ with the single-attempt policy.
     */
    @Override
    public void getAppExperienceItem(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("experience/item/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * experience/upSetting/ with the single-attempt policy.
     */
    @Override
    public void getAppExperience_Center_UpSetting(final HashMap<String, String> map, HttpListener listener,
                                                  String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("experience/upSetting/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * experience/tender/ limited to one attempt, so a timeout does not resend the tender.
     */
    @Override
    public void getAppExperienceTender(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("experience/tender/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Posts to borrow/up/ using the POST constructor; unlike the experience/ calls around it, no
     * retry policy is set.
     */
    @Override
    public void getAppExperienceBorrowUp(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest(Request.Method.POST, "borrow/up/", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * experience/getprofit/ with the single-attempt policy.
     */
    @Override
    public void getAppExperience_Center_Getprofit(final HashMap<String, String> map, HttpListener listener,
                                                  String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("experience/getprofit/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * users/isSetPayPwd/ posted after the log.
     */
    @Override
    public void getAppUsersIsSetPayPwd(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/isSetPayPwd/?", map,
                listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * recharge/cashcarddetail/ limited to one 20000 ms attempt.
     */
    @Override
    public void getAppCashcarddetail(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("recharge/cashcarddetail/?", map,
                listener).post();
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_CONNECTION, 0, 1.0f));//不做重发
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

    /**
     * Like getMyMain and getAppApplyCreditCaluate, the earlier requests under flagTag are
     * cancelled first and the log is queued afterwards, so the cancel does not drop it.
     */
    @Override
    public void getAppBillList(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 取消上一次请求
        HttpQueue.getInstance().cancelRequests(flagTag);
        // 发送log
        sendServerLog(map, listener, flagTag);
        // get or post请求
        HttpRequest request = new HttpRequest(Request.Method.POST, "borrow/bill/?", map, listener);
        // After the cancel and log above, the usual page rule applies: "1" calls post(), anything
        // else, including a missing page, calls get().
        if ("1".equals(map.get("page"))) {
            HttpQueue.getInstance().addRequests(request.post(), flagTag);
        } else {
            HttpQueue.getInstance().addRequests(request.get(), flagTag);
        }
    }

    /**
     * users/returnphone/ posted after the log with the policy post() supplies.
     */
    @Override
    public void getUserPhone(final HashMap<String, String> map, HttpListener listener, String flagTag) {
        // 发送log
        sendServerLog(map, listener, flagTag);
        // post请求
        StringRequest request = new HttpRequest("users/returnphone/?", map, listener).post();
        HttpQueue.getInstance().addRequests(request, flagTag);
    }

}
