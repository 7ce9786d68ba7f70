/*
 * A Material BottomSheetDialog that adds nothing; its one constructor passes the context straight
 * through.
 */
package com.sellatra.androidlib.dialog.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 底部弹出对话框
 */
public class IBottomSheetDialog extends BottomSheetDialog {

    public IBottomSheetDialog(@NonNull Context context) {
        super(context);
    }
}
