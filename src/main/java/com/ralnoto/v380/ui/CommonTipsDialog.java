/*
 * Shows a simple tip with a title, a body text and a single button that closes it; the texts are
 * fixed at construction and written into the layout in onCreate.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;

public class CommonTipsDialog extends Dialog implements View.OnClickListener{

    private String title;

    private String content;

    public CommonTipsDialog(@NonNull Context context, String title, String content) {
        super(context, R.style.LoginDlg);
        this.title = title;
        this.content = content;
    }


    /**
     * Resolves both string resources immediately, so the ids must be valid for this context when
     * the dialog is constructed.
     */
    public CommonTipsDialog(@NonNull Context context, int title, int content) {
        this(context
                , context.getResources().getString(title)
                , context.getResources().getString(content));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_tips);

        TextView tv_title = (TextView) findViewById(R.id.tv_tips_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_tips_content);
        findViewById(R.id.btn_tips_dismiss).setOnClickListener(this);

        tv_title.setText(title);
        tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The close button is the only view wired to this listener, and it just dismisses the
        // dialog without any callback.
        if (viewId == R.id.btn_tips_dismiss) {
            dismiss();
        }
    }
}
