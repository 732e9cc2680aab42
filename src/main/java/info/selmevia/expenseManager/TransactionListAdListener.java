/*
 * Reacts to banner ad events for TransactionListActivity. A failed load asks the activity for its
 * fallback ad, and a successful load hands the ad container to the activity's setAdLayout.
 */
package info.selmevia.expenseManager;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

final class TransactionListAdListener extends AdListener {
    private final RelativeLayout adContainer;
    private TransactionListActivity activity;

    TransactionListAdListener(final TransactionListActivity activity,
            final RelativeLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        this.activity.loadFallbackAd();
    }

    @Override
    public final void onAdLoaded() {
        this.activity.setAdLayout(this.adContainer);
        super.onAdLoaded();
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
    }
}
