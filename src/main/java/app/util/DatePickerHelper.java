/*
 * Shows a date picker dialog preset to a given date, or to today when none is given, and passes
 * the chosen day to a listener as a Calendar; an optional static flag stops past days from being
 * picked.
 */
package app.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerHelper {
    /**
     * Shared static flag, set only by showDatePickerWithMinDate; once true it also applies to
     * later plain showDatePicker calls until it is set back with false.
     */
    private static boolean minDateEnabled = false;
    public static void showDatePicker(Context context, Calendar currentDate, final DateSelectedListener listener) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Starts from the current moment, so the result keeps the current time of day with
                // only year, month (zero-based, as the dialog passes it) and day replaced.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                if (listener != null) {
                    listener.onDateSelected(calendar);
                }
            }
        };

        Calendar calendar = (currentDate == null) ? Calendar.getInstance() : currentDate;
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(context, date, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
        if (minDateEnabled) {
            // Earliest selectable moment is one second before now, which disables every earlier
            // day.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        datePickerDialog.show();
    }

    public static void showDatePickerWithMinDate(Context context, Calendar currentDate, final DateSelectedListener listener, boolean minDateEnabled) {
        DatePickerHelper.minDateEnabled = minDateEnabled;
        showDatePicker(context, currentDate, listener);
    }

    public interface DateSelectedListener {
        void onDateSelected(Calendar date);
    }
}
