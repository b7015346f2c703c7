/*
 * Nickname editor prefilled with the current name. Save trims the text and calls the listener only
 * if something is left, so " " sends nothing. android.R.id.edit gives the field a known id to look
 * it up by. The listener must be set before a non-blank save.
 */
package com.valvitro.xiaoyi.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class UserDialog extends AlertDialog {
    private onClickListener listener;

    public interface onClickListener {
        void onSaveClick(String name);
    }

    public UserDialog(Context context, String name) {
        super(context);
        EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        editText.setText(name);
        setTitle("修改昵称");
        setView(editText);
        setButton(BUTTON_POSITIVE, "保存", (dialog, which) -> {
            String text = editText.getText().toString().trim();
            if (!text.isEmpty()) listener.onSaveClick(text);
        });
    }

    public void setonClickListener(onClickListener listener) {
        this.listener = listener;
    }
}
