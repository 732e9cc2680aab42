/*
 * On its own thread, recreates the activity reached through the worker's dialog listener, which is
 * the ReloadConfirmDialogListener that saved the new theme.
 */
package info.selmevia.expenseManager;

/**
 * Thread that recreates the activity.
 */
final class ReloadThread extends Thread {
    @Override
    public final void run() {
        super.run();
        CommonUtils.recreateActivity(worker.dialogListener.activity);
    }

    private ReloadWorker worker;

    ReloadThread(ReloadWorker worker) {
        this.worker = worker;
    }
}
