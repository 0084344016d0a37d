/*
 * Click handler for two dialog buttons, switched on the action code: 0 sets a PDF password for
 * ImageToPdfFragment, and any other code submits a rate-us dialog. The untyped target and extra
 * fields are cast per branch. Code 0 needs an ImageToPdfFragment and an EditText; any other code
 * needs a RatingBar and a Context.
 */
package com.example.more_tools.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import analytics.AnalyticsLogger;
import utils.AppUtils;
import logger.AppLogger;

import engine.app.exitapp.ExitAdsActivity;
import engine.app.openads.AppOpenAdsHandler;
import engine.app.server.v2.Slave;

import java.util.ArrayList;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;
    public final Dialog dialog;

    public DialogButtonClickListener(Object target, Object extra, Dialog dialog, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ImageToPdfFragment fragment = (ImageToPdfFragment) this.target;
                EditText editText = (EditText) this.extra;
                MaterialDialog materialDialog = (MaterialDialog) this.dialog;
                ArrayList<String> imagePaths = ImageToPdfFragment.imagePaths;
                fragment.getClass();
                CharSequence text = editText.getText();
                // Blank or whitespace-only input returns early, leaving the dialog open and the
                // options unchanged. Otherwise the text is stored untrimmed, so " ab " keeps its
                // spaces.
                if (text != null && !text.toString().trim().equals("")) {
                    fragment.pdfOptions.password = editText.getText().toString();
                    fragment.pdfOptions.passwordProtected = true;
                    fragment.refreshOptions();
                    materialDialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                RatingBar ratingBar = (RatingBar) this.target;
                Context context = (Context) this.extra;
                Dialog dialog = this.dialog;
                float rating = ratingBar.getRating();
                // The submit event is logged only when the host is ExitAdsActivity, and before the
                // zero check, so a submit with no stars is still counted.
                if (context instanceof ExitAdsActivity) {
                    AnalyticsLogger.logEvent(context, "RATE_US_SUBMIT_BTN_STAR_");
                }
                // Zero stars shows a toast and keeps the dialog open for another try.
                if (rating == 0.0f) {
                    Toast.makeText(context, "Please select rating stars", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both factors must be 1, so this holds for ratings above 0 and at most 3. A
                // rating of 3.0 goes to the feedback screen, while 3.5 or 5.0 goes to the store
                // rating URL.
                if (((rating <= 3.0f ? 1 : 0) & (!(rating > 0.0f) ? 0 : 1)) != 0) {
                    StringBuilder sb = new StringBuilder("Rate App URL is ");
                    sb.append("0");
                    sb.append(" PPPP");
                    AppLogger.log(sb.toString());
                    dialog.dismiss();
                    new AppUtils();
                    AppUtils.openFeedback(context);
                } else {
                    AppLogger.log("Rate App URL is " + "0" + " ");
                    new AppUtils();
                    // Clears the static showAdOnResume flag before leaving the app for the rating
                    // page.
                    AppOpenAdsHandler.showAdOnResume = false;
                    // Any failure while parsing the URL or starting the view intent, such as no
                    // app able to handle it, is only logged. The dialog is dismissed either way.
                    try {
                        AppLogger.log("Rate App URL is " + Slave.RATE_APP_rateurl);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Slave.RATE_APP_rateurl));
                        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a Context that is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        StringBuilder sb2 = new StringBuilder("Rate App URL is exp  ");
                        sb2.append(e.getMessage());
                        AppLogger.log(sb2.toString());
                    }
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
