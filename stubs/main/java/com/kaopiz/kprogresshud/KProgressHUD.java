/*
 * Stand-in for KProgressHUD (com.kaopiz:kprogresshud), which no registry here serves: a small
 * progress dialog written from this app's callers, with the member names they use.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** l(label), m(max), n(progress), p() shows the dialog and j() dismisses it. */
public class KProgressHUD {
    public enum Style {
        ANNULAR_DETERMINATE
    }

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView labelView;

    private KProgressHUD(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        labelView = new TextView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(progressBar);
        content.addView(labelView);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(content);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The one style callers ask for: a determinate progress. */
    public KProgressHUD setStyle(Style style) {
        progressBar.setIndeterminate(false);
        return this;
    }

    public KProgressHUD l(String label) {
        labelView.setText(label);
        return this;
    }

    public KProgressHUD m(int max) {
        progressBar.setMax(max);
        return this;
    }

    public void n(int progress) {
        progressBar.setProgress(progress);
    }

    public KProgressHUD p() {
        dialog.show();
        return this;
    }

    public void j() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
