/*
 * Fills the month grid. For each of up to 35 cells it takes a SettingsBundle day, writes the day
 * number, an optional note, a period-end closing balance and the day's net amount into three text
 * slots, and then picks the cell background. The constructor resolves the selected account and
 * today's cell index on the owning MonthFragment before any cell is drawn. getView reads state
 * shared with the fragment (dailySums, selectedGridIndex, todayIndex, cellSize) and maps each grid
 * position to a list index through adjustCellIndex. When the list has more than 35 days, a top or
 * bottom "more" arrow is shown depending on which week sits on screen.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import info.selmevia.expenseManagercn.R;

public final class CalendarGridAdapter extends ArrayAdapter<SettingsBundle> {

    private MonthFragment monthFragment;
    private ArrayList<SettingsBundle> days;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set when the top more button is shown during a layout pass and cleared at position 0, so the
     * bottom button at position 34 stays hidden in that same pass.
     */
    private boolean extraRowShown = false;
    /**
     * Orientation is read once, when the adapter is built, not for each cell.
     */
    private boolean useCompactHeight = CommonUtils.isPortrait(MonthFragment.ctx);

    /**
     * The pale background colours are resolved once in the constructor; todayColor instead copies
     * MonthFragment.selectedBgColor.
     */
    private int sundayColor;
    private int sundayOutsideColor;
    private int saturdayColor;
    private int weekdayColor;
    private int selectedColor;
    private int todayColor;

    /**
     * The selected account: its id drives the period-end balance lookup and its sup2Num drives the
     * red icon.
     */
    private Account account = null;

    /**
     * The superclass gets resource 0 and no list; getCount and getView read days directly, so each
     * layout pass sees the list's current contents.
     */
    public CalendarGridAdapter(MonthFragment fragment, Context context, ArrayList<SettingsBundle> objects) {
        super(context, 0);

        monthFragment = fragment;
        this.context = context;
        this.days = objects;

        // dataManager is created on demand because getSelectedAccount below needs it.
        if (monthFragment.dataManager == null) {
            monthFragment.dataManager = new MoneyDatabase(MonthFragment.ctx);
        }

        // account is set only here, so a later change of the selected account is not seen by this
        // adapter.
        account = monthFragment.dataManager.getSelectedAccount();
        // todayIndex must be set before getView compares it with cell indices.
        findTodayPosition();

        sundayColor = fragment.getResources().getColor(R.color.calendar_box_sunday_pale_bg);
        sundayOutsideColor = fragment.getResources().getColor(
                R.color.calendar_box_sunday_not_this_month_pale_bg);
        // Saturday uses a separate colour resource when AppPrefs.isJapaneseLocale is set.
        if (AppPrefs.isJapaneseLocale) {
            saturdayColor = fragment.getResources().getColor(R.color.calendar_box_saturday_pale_bg_jp);
        } else {
            saturdayColor = fragment.getResources().getColor(R.color.calendar_box_saturday_pale_bg);
        }
        weekdayColor = fragment.getResources().getColor(R.color.calendar_box_weekday_pale_bg);
        selectedColor = fragment.getResources().getColor(R.color.calendar_box_selected_pale_bg);

        todayColor = MonthFragment.selectedBgColor;
    }

    /**
     * Sets todayIndex to the first cell whose day, month and year match today, or -1 if none does;
     * month is 0-based, hence the +1.
     */
    private void findTodayPosition() {
        // Reset first, so a month that does not contain today never keeps the index from an
        // earlier month.
        monthFragment.todayIndex = -1;
        // Scans the fragment's dayCells rather than days; getView later compares todayIndex with
        // the adjusted index, not with the grid position.
        for (int i = 0; i != monthFragment.dayCells.size(); i++) {
            SettingsBundle day = monthFragment.dayCells.get(i);
            if ((day.day == monthFragment.todayDay)
                    && ((day.month + 1) == monthFragment.todayMonth)
                    && (day.year == monthFragment.todayYear)) {
                monthFragment.todayIndex = i;
                break;
            }
        }
    }


    @Override
    public int getCount() {
        int count = (null != days) ? days.size() : 0;
        // Caps the grid at five rows of seven, so a 42-day list still reports 35 cells.
        if (days.size() >= 35) {
            count = 35;
        }

        return count;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CalendarDayHolder dayHolder;
        // A new cell gets a holder stored as its tag and single-line, end-ellipsized slots. These
        // settings survive recycling, so they are set only here.
        if (convertView == null) {
            // inflate the GridView item layout
            if (inflater == null) {
                inflater = ((Activity) context).getLayoutInflater();
            }

            convertView = inflater.inflate(R.layout.calendar_day_item, parent, false);
            dayHolder = new CalendarDayHolder(convertView);
            convertView.setTag(dayHolder);
            dayHolder.event1Text.setLines(1);
            dayHolder.event1Text.setEllipsize(TextUtils.TruncateAt.END);
            dayHolder.event2Text.setLines(1);
            dayHolder.event2Text.setEllipsize(TextUtils.TruncateAt.END);
            dayHolder.event3Text.setLines(1);
            dayHolder.event3Text.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // recycle existing view
            dayHolder = (CalendarDayHolder) convertView.getTag();
        }

        // Position 0 starts a layout pass, so the flag from the previous pass is dropped. This
        // relies on position 0 being drawn before positions 6 and 34.
        if (position == 0) {
            extraRowShown = false;
        }

        // adjustCellIndex maps the on-screen position into days, so index can run ahead of
        // position when a later week is shown. The selection and today tests below use index.
        int index = monthFragment.adjustCellIndex(position);
        final SettingsBundle day = days.get(index);
        // Both more buttons start hidden; the block at the end shows at most one of them.
        if (dayHolder.topMoreButton != null) {
            dayHolder.topMoreButton.setVisibility(View.GONE);
        }
        if (dayHolder.bottomMoreButton != null) {
            dayHolder.bottomMoreButton.setVisibility(View.GONE);
        }

        // clear old data
        dayHolder.event1Text.setText("");
        dayHolder.event2Text.setText("");
        dayHolder.event3Text.setText("");
        dayHolder.event1Text.setTypeface(null, Typeface.NORMAL);
        dayHolder.event2Text.setTypeface(null, Typeface.NORMAL);
        dayHolder.event3Text.setTypeface(null, Typeface.NORMAL);

        String note = String.valueOf(day.note);
        dayHolder.event1Text.setBackgroundColor(0);
        dayHolder.event2Text.setBackgroundColor(0);
        dayHolder.event3Text.setBackgroundColor(0);
        dayHolder.event1Text.setTextColor(Color.GRAY);
        dayHolder.event2Text.setTextColor(Color.GRAY);
        dayHolder.event3Text.setTextColor(Color.GRAY);

        // Right padding goes back to 0 because the red icon case below sets it to 30 when all
        // three slots are full, and a recycled view would keep that value.
        dayHolder.event3Text.setPadding(
                dayHolder.event3Text.getPaddingLeft(),
                dayHolder.event3Text.getPaddingTop(),
                0,
                dayHolder.event3Text.getPaddingBottom()
        );

        dayHolder.dayText.setMinHeight(monthFragment.cellHeightPx);

        // Slot 1 gets the note only for holiday or period-start cells; otherwise it stays empty
        // and can take the balance or amount.
        if (day.holiday) {
            dayHolder.event1Text.setText(note);
        } else if (day.periodStart) {
            dayHolder.event1Text.setText(note);
        } else {
            dayHolder.event1Text.setText("");
        }

        // Slot 1 colour: holidays use the Sunday colour. Period starts stay gray unless the day is
        // coloured as Sunday, Saturday or outside-month Sunday. Weekends use their dayColor. Other
        // days use todayColor inside the shown month and weekdayDescColor outside it. Balance or
        // amount text written later sets its own colour.
        if (day.holiday) {
            dayHolder.event1Text.setTextColor(MonthFragment.sundayColor);
        } else if (day.periodStart) {
            if (day.dayColor == MonthFragment.sundayColor || day.dayColor == MonthFragment.saturdayColor || day.dayColor == MonthFragment.sundayOutsideColor) {
                dayHolder.event1Text.setTextColor(day.dayColor);
            }
        } else if (day.dayOfWeek == Calendar.SUNDAY || day.dayOfWeek == Calendar.SATURDAY){
            dayHolder.event1Text.setTextColor(day.dayColor);
        } else if (day.inShownMonth) {
            dayHolder.event1Text.setTextColor(MonthFragment.todayColor);
        } else {
            dayHolder.event1Text.setTextColor(MonthFragment.weekdayDescColor);
        }

        // For period-end cells the closing balance of the day before is shown in the first free text
        // slot.
        if (day.periodEnd) {
            dayHolder.quoteStart1.setVisibility(View.GONE);
            dayHolder.quoteStart2.setVisibility(View.GONE);
            dayHolder.quoteStart1.setBackgroundColor(Color.GRAY);
            dayHolder.quoteStart1.setVisibility(View.VISIBLE);

            // The balance takes slot 1 when it is empty. Slot 2 was cleared above, so when slot 1
            // holds a note, for example a holiday that also ends a period, the balance lands in
            // slot 2.
            TextView textBalance = dayHolder.event1Text;

            // balance at the end of the previous day
            Calendar currentDateTime = CommonUtils.createStartOfDay(day.day, day.month, day.year);
            // Calendar.add rolls over month and year, so on the 1st the lookup moves to the last
            // day of the previous month.
            currentDateTime.add(Calendar.DATE, -1);
            double closing = BalanceUtils.getBalanceOnDate(MonthFragment.ctx, currentDateTime, account.id);

            if (!dayHolder.event1Text.getText().equals("")) {
                if (dayHolder.event2Text.getText().equals("")) {
                    textBalance = dayHolder.event2Text;
                } else if (dayHolder.event3Text.getText().equals("")) {
                    textBalance = dayHolder.event3Text;
                } else {
                    textBalance = dayHolder.event1Text;
                }
            }

            // A fixed colour and bold italic set the balance apart from notes and amounts; the
            // style is applied on top of the slot's current typeface.
            textBalance.setTextColor(Color.parseColor("#7C4DFF"));
            textBalance.setTypeface(textBalance.getTypeface(), Typeface.BOLD_ITALIC);
            textBalance.setText(CommonUtils.formatAccountingMoney(closing, ""));
            textBalance.setVisibility(View.VISIBLE);
        } else {
            // Found through the cell instead of the holder; this is the same view as quoteStart1.
            TextView deco01 = (TextView) convertView.findViewById(R.id.tvQuoteStart1);
            deco01.setVisibility(View.GONE);
        }

        // The day amount takes the first empty slot among 1 and 2. With a note in slot 1 and a
        // balance in slot 2, it goes to slot 3.
        TextView amountText = dayHolder.event3Text;
        if (dayHolder.event1Text.getText().equals("")) {
            amountText = dayHolder.event1Text;
        } else if (dayHolder.event2Text.getText().equals("")) {
            amountText = dayHolder.event2Text;
        }

        // The key must match the dailySums format: day, 1-based month and year joined by slashes
        // with no padding. For example, day 5 of month index 2 gives "5/3/" followed by the year.
        String dateKey = day.day + "/" + (day.month + 1) + "/" + day.year;
        if (monthFragment.dailySums.containsKey(dateKey)) {
            AmountTotals amountTotals = monthFragment.dailySums.get(dateKey);

            // The absolute value is formatted and the sign comes only from prefix, so a negative
            // net shows as "-" followed by the compact amount.
            double amount = Math.abs(CommonUtils.centsToDecimal(amountTotals.net).doubleValue());
            String prefix = "";

            if (amountTotals.net < 0) {
                amountText.setTextColor(ThemeColors.getAccountNegativeColor());
                prefix = "-";
            } else if (amountTotals.net > 0){
                amountText.setTextColor(ThemeColors.getAccountPositiveColor());
                prefix = "+";
            } else {
                amountText.setTextColor(ThemeColors.getAccountPositiveColor());
            }

            String forShort = String.valueOf(prefix) + CommonUtils.formatCompactMoney(amount, "");

            amountText.setText(String.valueOf(forShort));
            // A zero net shows nothing unless there was spending or income that cancelled out,
            // then it shows +0.
            if (amountTotals.net == 0) {
                if (!(amountTotals.expense > 0 || amountTotals.income > 0)) {
                    amountText.setText("");
                } else {
                    amountText.setText("+0");
                }
            }

            // Icons are dimmed to alpha 100 of 255 for days outside the shown month.
            if (!day.inShownMonth) {
                dayHolder.image1.setAlpha(100);
                dayHolder.image2.setAlpha(100);
            } else {
                dayHolder.image1.setAlpha(255);
                dayHolder.image2.setAlpha(255);
            }

            boolean shouldShowExceedmentIcon = false;
            // A positive account.sup2Num is compared with the day's expense; zero or a negative
            // value means no icon.
            if (account.sup2Num > 0) {
                double limitAmount = account.sup2Num;

                // expense is in cents and limitAmount in currency units; 12345 cents becomes 123.45.
                double spentValue = amountTotals.expense / 100.0f;

                // Red-tinted image1 appears when the day's expense is above limitAmount. image2 is
                // only ever hidden in this adapter.
                if (spentValue > limitAmount) {
                    dayHolder.image1.setColorFilter(Color.RED);
                    dayHolder.image1.setVisibility(View.VISIBLE);
                    dayHolder.image2.setVisibility(View.GONE);

                    shouldShowExceedmentIcon = false;
                    // When all three slots hold text, slot 3 gets right padding of 30 so that its
                    // text stops short of the icon.
                    if (dayHolder.event1Text.getText().toString().length() > 0 &&
                            dayHolder.event2Text.getText().toString().length() > 0 &&
                            dayHolder.event3Text.getText().toString().length() > 0) {

                        shouldShowExceedmentIcon = true;
                    }

                    if (shouldShowExceedmentIcon) {
                        dayHolder.event3Text.setPadding(
                                dayHolder.event3Text.getPaddingLeft(),
                                dayHolder.event3Text.getPaddingTop(),
                                30,
                                dayHolder.event3Text.getPaddingBottom()
                        );
                    }
                } else {
                    dayHolder.image1.setVisibility(View.GONE);
                    dayHolder.image2.setVisibility(View.GONE);
                }
            } else {
                dayHolder.image1.setVisibility(View.GONE);
                dayHolder.image2.setVisibility(View.GONE);
            }
        } else {
            dayHolder.image1.setVisibility(View.GONE);
            dayHolder.image2.setVisibility(View.GONE);
        }

        // The day number colour starts as the day's own colour; the selected and holiday branches
        // below may override it.
        dayHolder.dayText.setText(String.valueOf(day.day));

        dayHolder.dayText.setTextColor(day.dayColor);
        // Outside-month cells first get this drawable, and only the selected, today or holiday
        // branches below replace it with a colour. Every in-month cell gets a colour below, so a
        // recycled view never keeps the drawable.
        if (!day.inShownMonth) {
            dayHolder.holderLayout.setBackgroundResource(R.drawable.calendar_day_box_not_this_month);
        }

        // Background priority: selected cell, then today, then weekday colours for this month,
        // then holidays outside the month.
        if (monthFragment.selectedGridIndex == index) {
            dayHolder.holderLayout.setBackgroundColor(selectedColor);
            // A selected holiday keeps a Sunday-style day colour, using the outside-month variant
            // for days outside the shown month.
            if (day.holiday) {

                if (day.inShownMonth) {
                    dayHolder.dayText.setTextColor(MonthFragment.sundayColor);
                } else {
                    dayHolder.dayText.setTextColor(MonthFragment.sundayOutsideColor);
                }
            }
        } else if (monthFragment.todayIndex == index) {
            dayHolder.holderLayout.setBackgroundColor(todayColor);
        } else if (day.inShownMonth) {
            if (day.holiday) {
                dayHolder.holderLayout.setBackgroundColor(this.sundayColor);
                dayHolder.dayText.setTextColor(MonthFragment.sundayColor);
            } else if (day.dayOfWeek == Calendar.SUNDAY) {
                dayHolder.holderLayout.setBackgroundColor(this.sundayColor);
            } else if (day.dayOfWeek == Calendar.SATURDAY){
                dayHolder.holderLayout.setBackgroundColor(saturdayColor);
            } else {
                dayHolder.holderLayout.setBackgroundColor(weekdayColor);
            }
        } else if (day.holiday) {
            dayHolder.holderLayout.setBackgroundColor(this.sundayOutsideColor);
            dayHolder.dayText.setTextColor(MonthFragment.sundayOutsideColor);
        }

        // Either branch sets cellSize as the minimum height of the frame and, if present, of the
        // inner layout.
        if (!useCompactHeight) {
            dayHolder.holderLayout.setMinimumHeight(monthFragment.cellSize);
            if (dayHolder.subHolderLayout != null) {
                dayHolder.subHolderLayout.setMinimumHeight(monthFragment.cellSize);
            }
        } else {
            dayHolder.holderLayout.setMinimumHeight(monthFragment.cellSize);
            if (dayHolder.subHolderLayout != null) {
                dayHolder.subHolderLayout.setMinimumHeight(monthFragment.cellSize);
            }
        }

        // Exceptions are printed and swallowed, so a failing more-button check still returns the
        // drawn cell.
        try {
            // The more buttons apply only when days holds more than the 35 cells shown.
            if (days.size() > 35) {
                // Top button: position 6, the end of the first row, shows index 13. That means the
                // grid is shifted seven cells on, and the first week is off screen.
                boolean shouldShowTopMore =
                        (
                                (position == 6 &&
                                        (
                                                (index != position && index == 13)
                                        )
                                )
                        );

                if (shouldShowTopMore) {
                    extraRowShown = true;

                    if (dayHolder.topMoreButton != null) {
                        dayHolder.topMoreButton.setVisibility(View.VISIBLE);
                    }
                    if (dayHolder.bottomMoreButton != null) {
                        dayHolder.bottomMoreButton.setVisibility(View.GONE);
                    }
                } else if (!extraRowShown && position == 34 &&
                        (
                                (
                                        days.size() > 35 && position == 34
                                )
                        )
                        ) {

                    if (dayHolder.topMoreButton != null) {
                        dayHolder.topMoreButton.setVisibility(View.GONE);
                    }
                    if (dayHolder.bottomMoreButton != null) {
                        dayHolder.bottomMoreButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (dayHolder.topMoreButton != null) {
                        dayHolder.topMoreButton.setVisibility(View.GONE);
                    }
                    if (dayHolder.bottomMoreButton != null) {
                        dayHolder.bottomMoreButton.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return convertView;
    }

}
