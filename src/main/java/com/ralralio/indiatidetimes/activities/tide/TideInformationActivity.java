/*
 * Shows the tide records for one city on one date. The city id and name come from the launching
 * intent, and the first load uses today's date. Later loads happen when a date is picked in the
 * dialog or typed and confirmed with Enter or Done. Both paths store the date in currentDate and
 * call refreshTideInformation. That method queries the database on the io scheduler and updates
 * the text on the main thread.
 */
package com.ralralio.indiatidetimes.activities.tide;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralio.indiatidetimes.Db.DbHelper;
import com.ralralio.indiatidetimes.Db.models.TideInfoDb;
import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.AdActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class TideInformationActivity extends AdActivity {

    private DbHelper dbHelper;
    private int cityId;
    private TextView tideInfoTxt;

    /**
     * Shared by both date paths and used only on the main thread; query strings must follow this
     * pattern.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Last date requested; the picker and the typed input both overwrite it.
     */
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(this);
        // Falls back to city id 1 when the extra is absent.
        cityId = getIntent().getExtras().getInt("cityId",1);
        String cityName = getIntent().getExtras().getString("cityName","");
        currentDate =  simpleDateFormat.format( new Date());
        setContentView(R.layout.tide_information_page);
        TextView cityNameText = findViewById(R.id.textView8);
        cityNameText.setText(cityName);

        tideInfoTxt = findViewById(R.id.textView9);

        final EditText dateEdt = this.findViewById(R.id.editText4);
        Button dateBtn = this.findViewById(R.id.button4);
        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // On click
                // The dialog always opens at today's date, not at the last chosen one.
                Calendar mCurrentDate = Calendar.getInstance();
                int mYear = mCurrentDate.get(Calendar.YEAR);
                int mMonth = mCurrentDate.get(Calendar.MONTH);
                int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(TideInformationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // The picker's month is zero-based like Calendar.MONTH, so it is passed
                        // unchanged: day 5 with month index 2 formats as "05/03/" plus the year.
                        // DATE and DAY_OF_MONTH are the same field.
                        Calendar mCurrentDate = Calendar.getInstance();
                        mCurrentDate.set(Calendar.DATE, selectedday);
                        mCurrentDate.set(Calendar.DAY_OF_MONTH, selectedday);
                        mCurrentDate.set(Calendar.MONTH, selectedmonth);
                        mCurrentDate.set(Calendar.YEAR, selectedyear);
                        currentDate = simpleDateFormat.format(mCurrentDate.getTime());
                        // Shows the formatted date so a typed edit starts from a valid string.
                        dateEdt.setText(currentDate);
                        refreshTideInformation(currentDate);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();

            }
        });
        dateEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Typed text is used as-is, so anything other than dd/MM/yyyy finds no rows and
                // shows the error.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    currentDate = dateEdt.getText().toString();
                    refreshTideInformation(currentDate);
                }
                // Returning false lets the editor's default action still run.
                return false;
            }
        });

        // Initial load for today's date.
        refreshTideInformation(currentDate);
    }

    private void refreshTideInformation(final String date) {
        // fromCallable runs getTideInfo on the io scheduler that subscribeOn names.
        Observable.fromCallable(() -> dbHelper.getTideInfo(date, String.valueOf(cityId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<TideInfoDb>>() {
            @Override
            public void accept(List<TideInfoDb> tideInfoDbList) throws Exception {
                // An empty result shows a toast and clears the previous records. Otherwise each
                // record gets one line, so two records "a" and "b" give "a\nb\n".
                if(tideInfoDbList.size() == 0){
                    showError("No data found for " + date);
                    resetUI();
                }else{
                    StringBuilder sb = new StringBuilder();
                    for(TideInfoDb tideInfoDb : tideInfoDbList){
                          sb.append(tideInfoDb.getInfo()).append("\n");
                    }
                    tideInfoTxt.setText(sb.toString());
                }
            }
            },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error only a log entry is written, and the displayed text is left as
                        // it was.
                        Timber.e(throwable);
                    }
                });
    }

    private void showError(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    private void resetUI(){
        tideInfoTxt.setText("");
    }
}
