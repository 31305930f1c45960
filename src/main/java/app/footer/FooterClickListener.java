/*
 * Routes a footer click on the given FooterFragment to its static handler c when kind is 0, and to
 * e for every other kind, passing the clicked view along.
 */
package app.footer;

import android.view.View;

import com.draratix.android.sdk.footer.FooterFragment;

public final class FooterClickListener implements View.OnClickListener {
    public final int kind;
    public final FooterFragment fragment;

    public FooterClickListener(FooterFragment footerFragment, int kind) {
        this.kind = kind;
        this.fragment = footerFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FooterFragment.c(this.fragment, view);
                break;
            default:
                FooterFragment.e(this.fragment, view);
                break;
        }
    }
}
