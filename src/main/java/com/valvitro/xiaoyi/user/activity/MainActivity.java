/*
 * Hosts the me-screen fragment in the content area. It also turns an image picked from the album
 * into a cached file and broadcasts that file's path.
 */
package com.valvitro.xiaoyi.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valvitro.xiaoyi.common.bean.EventMessage;
import com.valvitro.xiaoyi.common.util.EventBusUtils;
import com.valvitro.xiaoyi.user.fragment.MyFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commit();
        }
    }

    /** Copies the image picked in CameraPopwindow to a file and posts its path as event 1008. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, a cancelled pick, or a missing result intent are ignored.
        if (requestCode != MyFragment.IMAGE_REQUEST_CODE || resultCode != RESULT_OK || data == null) return;
        // Every pick overwrites the same cache file, named avatar.
        File file = new File(getCacheDir(), "avatar");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read signals the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // The path is posted only if the copy finished without an exception; a failure toasts
            // its message instead.
            EventBusUtils.post(new EventMessage(1008, file.getPath()));
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
