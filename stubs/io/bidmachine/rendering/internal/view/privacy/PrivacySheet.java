// A plain stand-in for BidMachine's privacy sheet view (the SDK is not served by a registry): a layout whose title and subtitle views the bundled finders look up.
package io.bidmachine.rendering.internal.view.privacy;

import android.content.Context;
import android.widget.FrameLayout;

public class PrivacySheet extends FrameLayout {
    public PrivacySheet(Context context) {
        super(context);
    }
}
