/*
 * Bottom sheet for picking an image, shown as soon as it is built. The album choice closes the
 * sheet and starts the system image picker from the activity with MyFragment.IMAGE_REQUEST_CODE,
 * so the result returns to that activity's onActivityResult.
 */
package com.valvitro.xiaoyi.user.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvitro.xiaoyi.user.R;
import com.valvitro.xiaoyi.user.fragment.MyFragment;

public class CameraPopwindow extends PopupWindow {
    public CameraPopwindow(Activity activity) {
        // Full width, content height and focusable. With a null parent, the layout's own root
        // params are ignored.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_camera, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_album).setOnClickListener(v -> {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    MyFragment.IMAGE_REQUEST_CODE);
            dismiss();
        });
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
