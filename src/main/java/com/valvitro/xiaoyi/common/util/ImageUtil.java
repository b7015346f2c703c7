/*
 * Reads a whole file into memory and returns its bytes as a single Base64 line, since NO_WRAP
 * omits line breaks.
 */
package com.valvitro.xiaoyi.common.util;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtil {
    /** The file's bytes in Base64, or null when it can't be read. */
    public static String imageToBase64(String path) {
        File file = new File(path);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The array is sized from the file's length. readFully throws EOFException if fewer
            // bytes arrive, which ends in null.
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }
}
