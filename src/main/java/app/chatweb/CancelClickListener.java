/*
 * Dialog button listener that makes its context, which must be an Activity, handle Back; any
 * failure, such as a non-Activity context, is only printed.
 */
package app.chatweb;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public CancelClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            ((Activity) context).onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
