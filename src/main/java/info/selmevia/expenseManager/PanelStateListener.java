package info.selmevia.expenseManager;

/**
 * Sliding panel callbacks.
 */
final class PanelStateListener implements com.sothree.slidinguppanel.d {
    @Override
    public final void a() {
        // Callback a() notifies the activity that the panel collapsed.
        MainActivity.notifyPanelCollapsed(activity);
    }

    @Override
    public final void b() {
        // Callback b() replaces the fragment inside the sliding panel.
        activity.replaceSlidingFragment();
    }

    private MainActivity activity;

    PanelStateListener(MainActivity activity) {
        this.activity = activity;
    }
}
