package info.selmevia.expenseManager;

/**
 * Thread that hands the activity reload to the UI thread.
 */
final class ReloadWorker extends Thread {
    final ReloadConfirmDialogListener dialogListener;

    ReloadWorker(ReloadConfirmDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void run() {
        dialogListener.activity.runOnUiThread(new ReloadThread(this));
    }
}
