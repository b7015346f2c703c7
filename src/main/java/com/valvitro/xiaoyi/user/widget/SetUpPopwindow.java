/*
 * Centered confirm-or-cancel popup with a title line, which appears as soon as it is built. The
 * caller then attaches its listener with setonClickListener.
 */
package com.valvitro.xiaoyi.user.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvitro.xiaoyi.user.R;

/** Shows itself with a question; "确定" calls onLogout for type 3 and onCache for any other type. */
public class SetUpPopwindow extends PopupWindow {
    /**
     * Must be set before the confirm button is tapped, since that tap calls it without a null
     * check.
     */
    private onClickListener listener;

    public interface onClickListener {
        void onLogout();

        void onCache();
    }

    public SetUpPopwindow(Activity activity, String title, int type) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_set_up, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText(title);
        getContentView().findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (type == 3) listener.onLogout();
            else listener.onCache();
        });
        // Cancel only dismisses; neither listener method runs.
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void setonClickListener(onClickListener listener) {
        this.listener = listener;
    }
}
