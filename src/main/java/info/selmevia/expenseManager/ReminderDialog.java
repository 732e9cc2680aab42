/*
 * Shows a dialog for choosing the daily reminder time, kept in a Calendar seeded from the stored
 * hour and minute. Tapping the time button or the icon opens a TimePickerFragment, which writes
 * back into that Calendar and calls updateTimeLabel. OK saves the Calendar's hour and minute
 * through AppPrefs, and Cancel just dismisses. onCreate must run before onCreateDialog because it
 * sets context and loads the settings.
 */
package info.selmevia.expenseManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import info.selmevia.expenseManagercn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ReminderDialog extends DialogFragment {

    /**
     * Set in onCreate and read by ReminderOkListener to reach AppPrefs.
     */
    Context context = null;
    /**
     * Shared working time that the picker and the OK listener read and change.
     */
    Calendar calendar = null;
    private View rootView;
    private Button timeWestButton;
    private SimpleDateFormat timeFormat;
    private ImageView timeWestIcon;

    public ReminderDialog() {
        // H:mm is 24-hour time without a leading zero on the hour, for example 20:00 or 7:05.
        this.timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
    }

    static ReminderDialog newInstance() {
        ReminderDialog fragment = new ReminderDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public final void setMainActivity(MainActivity mainActivity) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        // Loads the settings so that getOnHour and getOnMin below see stored values. This also
        // runs the settings' locale-based holiday pick.
        AppPrefs.getInstance(context).loadSettings();
        if (getActivity() == null) {
            dismiss();
        }
        getArguments();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(context.getString(R.string.reminder_set))
                .setPositiveButton(context.getString(R.string.ok),
                        new ReminderOkListener(this))
                .setNegativeButton(context.getString(R.string.cancel),
                        new ReminderCancelListener(this));
        rootView = getActivity().getLayoutInflater().inflate(
                R.layout.reminder_config, null);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);

        timeWestButton = (Button) rootView
                .findViewById(R.id.btnTimeWest);
        timeWestButton
                .setOnClickListener(new ReminderTimeClickListener(this));

        timeWestIcon = (ImageView) rootView
                .findViewById(R.id.ivTimeWest);
        timeWestIcon
                .setOnClickListener(new ReminderIconClickListener(this));

        calendar = Calendar.getInstance();
        // Only the hour and minute are set, and those are the only fields read later.
        calendar.set(Calendar.HOUR_OF_DAY, AppPrefs.getInstance(context).getOnHour());
        calendar.set(Calendar.MINUTE, AppPrefs.getInstance(context).getOnMin());
        updateTimeLabel();
        builder.setView(rootView);
        return builder.create();
    }

    /**
     * Called by onCreateDialog and by the picker after each change. It needs timeWestButton, so it
     * works only after onCreateDialog.
     */
    final void updateTimeLabel() {
        timeWestButton.setText(timeFormat.format(calendar.getTime()));
    }
}
