/*
 * Update prompt that shows the download URL and opens it with an ACTION_VIEW intent on its
 * positive button. The caller still has to call show().
 */
package com.valvitro.xiaoyi.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpdateDialog extends AlertDialog {
    public UpdateDialog(Context context, String url) {
        super(context);
        setTitle("发现新版本");
        setMessage(url);
        setButton(BUTTON_POSITIVE, "立即更新", (dialog, which) ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
    }
}
