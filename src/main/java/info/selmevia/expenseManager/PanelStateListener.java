package info.selmevia.expenseManager;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Sliding panel callbacks.
 */
final class PanelStateListener implements SlidingUpPanelLayout.PanelSlideListener {
    @Override
    public final void onPanelCollapsed(View panel) {
        // Collapsing notifies the activity that the panel collapsed.
        MainActivity.notifyPanelCollapsed(activity);
    }

    @Override
    public final void onPanelExpanded(View panel) {
        // Expanding replaces the fragment inside the sliding panel.
        activity.replaceSlidingFragment();
    }

    @Override
    public final void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public final void onPanelAnchored(View panel) {
    }

    @Override
    public final void onPanelHidden(View panel) {
    }

    private MainActivity activity;

    PanelStateListener(MainActivity activity) {
        this.activity = activity;
    }
}
