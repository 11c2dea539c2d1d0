/*
 * Shows a bottom-anchored dialog with a text field and a confirm button, and passes the entered
 * text to the caller's OnSubmit.
 */
package com.game.party.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.game.party.R;
import com.game.party.ui.base.dialog.CustomDialog;

public class EditDialog {
    public static void showEdit(Activity activity, OnSubmit onSubmit){
        CustomDialog dialog=new CustomDialog(activity,
                LayoutInflater.from(activity).inflate(R.layout.dialog_show, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        AppCompatEditText editText=dialog.findViewById(R.id.content);
        TextView submit=dialog.findViewById(R.id.btn_confirm);


        submit.setOnClickListener(v -> {
            // Only text of two or more characters reaches onSubmit. Shorter input, including a
            // single character, just closes the dialog without a callback.
            if(editText.getText().toString().length()>1){
                onSubmit.onSuccess(editText.getText().toString());
            }
            // The dialog is dismissed on every confirm tap, whether or not onSubmit was called.
            dialog.dismiss();
        });

        dialog.show();
    }

    public interface OnSubmit{
        void onSuccess(String string);
    }
}
