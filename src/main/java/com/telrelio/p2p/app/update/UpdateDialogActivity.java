/*
 * Shows an update prompt whose title and text come from the starting Intent's "title" and
 * "content" extras. Confirm starts DownloadService with the Intent's "url" extra plus a download
 * folder and breakpoint flag, then closes. Cancel only closes. Both buttons route through the
 * single onClick switch keyed by view id.
 */
package com.telrelio.p2p.app.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;

/**
 * 版本更新提示（对话框样式），由推送类型 "4" 打开，extras: title, content, url。
 * 确定后开始下载更新包，取消直接关闭。
 */
public class UpdateDialogActivity extends Activity implements View.OnClickListener {

    @InjectView(R.id.mtv_update_dialog_title)
    private TextView mtv_update_dialog_title;
    @InjectView(R.id.mtv_update_dialog_content)
    private TextView mtv_update_dialog_content;
    @InjectView(R.id.mbtn_update_dialog_cancel)
    private Button mbtn_update_dialog_cancel;
    @InjectView(R.id.mbtn_update_dialog_confirm)
    private Button mbtn_update_dialog_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        // Must follow setContentView: the injector looks up views by id in the inflated layout,
        // and before inflation the lookups find nothing and the field calls below would fail.
        new Injector(this).inject();
        // A missing extra gives null, which setText shows as empty text.
        mtv_update_dialog_title.setText(getIntent().getStringExtra("title"));
        mtv_update_dialog_content.setText(getIntent().getStringExtra("content"));
        mbtn_update_dialog_cancel.setOnClickListener(this);
        mbtn_update_dialog_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbtn_update_dialog_confirm:
                updateApp();
                // finish runs right after startService. The download continues in the service
                // after this screen closes.
                finish();
                break;
            case R.id.mbtn_update_dialog_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    // 与 MainActivity.updateApp 相同，下载地址取推送带来的 url
    private void updateApp() {
        // The "url" extra is copied unchanged from this activity's own Intent, so a missing url
        // reaches the service as null.
        Intent intent = new Intent(UpdateDialogActivity.this, DownloadService.class);
        intent.putExtra("url", getIntent().getStringExtra("url"));
        // The upgrade folder path comes from P2PApplication. The "SupportBreakPoint" flag below
        // asks the service to resume partial downloads.
        intent.putExtra("DownloadFileDir", P2PApplication.getInstance().createDownLoadUpgradeDir(UpdateDialogActivity.this));
        intent.putExtra("SupportBreakPoint", true);
        startService(intent);
    }
}
