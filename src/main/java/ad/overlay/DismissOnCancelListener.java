/*
 * Cancel listener that dismisses the dialog it is called for when that dialog is cancelled.
 */
package ad.overlay;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    @Override 
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
