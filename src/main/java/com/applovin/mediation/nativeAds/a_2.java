/*
 * One click listener class serving three screens, chosen by the type given with the target. The
 * target is cast to the class that type expects, so a mismatched pair throws ClassCastException on
 * click. Any other type does nothing.
 */
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

import app.remote.LocalizedStrings;

/**
 * Click handlers of several screens, chosen by type: 1 closes the dialog it holds, 2 saves the
 * result from the exit dialog of ImageResultActivity, 3 shares the app's store link from the
 * activity it holds.
 */
public final class a_2 implements View.OnClickListener {
    public final Object target;
    public final int type;

    public a_2(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 1:
                ((Dialog) target).dismiss();
                break;
            case 2: {
                ImageResultActivity activity = (ImageResultActivity) target;
                activity.exitDialog.dismiss();
                // Reset before the download, so the flag matches the dialog that was just
                // dismissed.
                activity.exitDialogShown = false;
                ImageResultActivity.download(activity);
                break;
            }
            case 3: {
                Activity activity = (Activity) target;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Built from the running package name, so the link always names this app's own
                // package.
                share.putExtra(Intent.EXTRA_TEXT, LocalizedStrings.translate("share_app_text")
                        + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                activity.startActivity(Intent.createChooser(share, LocalizedStrings.translate("share_with_friends")));
                break;
            }
            default:
                break;
        }
    }
}
