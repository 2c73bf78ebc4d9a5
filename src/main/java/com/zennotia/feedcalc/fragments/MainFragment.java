/*
 * Computes a cow's daily dry matter intake from body weight, milk yield, milk fat and week of
 * lactation, then splits it into feed amounts for the chosen radio option. A button press runs
 * isValid, parses the four fields and passes them to calculate. calculate gets the intake from
 * getDMI, which uses getFCM, and rounds each amount with math. The radio group only records the
 * checked id, so a new option takes effect on the next press. Editing weight or milk yield hides
 * the results. The first successful calculation on each fragment instance also shows the host
 * activity's interstitial ad.
 */
package com.zennotia.feedcalc.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.utils.SessionManager;
import com.zennotia.feedcalc.utils.Utility;
import com.zennotia.feedcalc.utils.Validations;

import java.util.Formatter;

public class MainFragment extends Fragment implements TextWatcher {
    private View view;
    private EditText etWeight, etMilkYield, etFat, etWeekOFLactation;
    private BootstrapButton btnCalc;
    private LinearLayout layoutGreenFodder, layoutSilage, layoutCalculations;
    private TextView lblDMI, lblFinalDan, lblFinalGreen, lblFinalSilage, lblFinalDry;
    private CommonActivity activity;
    private SessionManager session;

    private RadioGroup radioGroup;
    /**
     * Checked id of the radio group. It starts as rbGreen in init, and calculate compares it with
     * three ids.
     */
    private int clickedRadioButton;
    /**
     * Stored per fragment instance, so a new instance shows the ad again on its first calculation.
     */
    private boolean isAdShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_main, container, false);
        activity = (CommonActivity) getActivity();
        init();
        return view;
    }

    private void init() {

        session = new SessionManager(requireActivity());
        etWeight = view.findViewById(R.id.etWeight);
        etMilkYield = view.findViewById(R.id.etMilkYield);
        etFat = view.findViewById(R.id.etFat);
        etWeekOFLactation = view.findViewById(R.id.etWeekOFLactation);
        btnCalc = view.findViewById(R.id.btnCalc);
        layoutCalculations = view.findViewById(R.id.layoutCalculations);
        layoutGreenFodder = view.findViewById(R.id.layoutGreenFodder);
        layoutSilage = view.findViewById(R.id.layoutSilage);
        lblFinalDan = view.findViewById(R.id.lblFinalDan);
        lblFinalGreen = view.findViewById(R.id.lblFinalGreen);
        lblFinalSilage = view.findViewById(R.id.lblFinalSilage);
        lblDMI = view.findViewById(R.id.lblDMI);
        lblFinalDry = view.findViewById(R.id.lblFinalDry);
        radioGroup = view.findViewById(R.id.radioGroup);

        // Only weight and milk yield hide the results when edited; the fat and week fields have no
        // watcher.
        etWeight.addTextChangedListener(this);
        etMilkYield.addTextChangedListener(this);
        btnCalc.setOnClickListener(view -> {
            if (isValid()) {
                Utility.hideKeyboard(activity);
                // Parsing runs only after isValid has rejected empty, "0" and "." text in each
                // field.
                double weight = Double.parseDouble(etWeight.getText().toString().trim());
                double milkYield = Double.parseDouble(etMilkYield.getText().toString());
                double fat = Double.parseDouble(etFat.getText().toString());
                double weekOfLactation = Double.parseDouble(etWeekOFLactation.getText().toString());
                calculate(weight, milkYield, fat, weekOfLactation);

                // show the interstitial ad only on the first calculation
                if (!isAdShow) {
                    isAdShow = true;
                    CommonActivity commonActivity = (CommonActivity) requireActivity();
                    // The host must be a CommonActivity whose mInterstitialAd is set by this
                    // point.
                    commonActivity.mInterstitialAd.show(getActivity());

                }
            } else {
                layoutCalculations.setVisibility(View.GONE);
            }

        });

        // Set before the listener exists, so calculate has a branch to take even if the user never
        // touches the group.
        clickedRadioButton = R.id.rbGreen;
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            clickedRadioButton = checkedId;
        });
    }

    /**
     * Any id other than the three checked below updates only the DMI label and leaves every other
     * view as it was.
     */
    private void calculate(double weight, double milkYield, double fat, double weekOfLactation) {
        double dmi = getDMI(weight, milkYield, fat, weekOfLactation);
        // The dan share is 30 percent of milk yield, passed through float so it carries float
        // precision. For example, milk yield 10 gives 3.0.
        double actualDan = (float) (0.3 * milkYield);
        // Of what remains after dan, 80 percent goes to green and the other 20 percent to dry.
        // Example: DMI 11.48 and dan 3.0 leave 8.48, which gives green 6.79 and dry 1.70.
        double actualGreen = (dmi - actualDan) * 80.0 / 100.0;
        double actualDry = (dmi - actualDan) - actualGreen;
        // Uses the default locale for the decimal separator, with two decimals; the example intake
        // shows as 11.48.
        Formatter fmt = new Formatter();
        lblDMI.setText(fmt.format("%.2f", dmi) + " " + getString(R.string.lbl_kg_per_day));

        if (clickedRadioButton == R.id.rbGreen) {
            // calculate green fodder
            int finalDan = math(actualDan * 100 / 90);
            int finalGreen = math(actualGreen * 100 / 20);
            int finalDry = math(actualDry * 100 / 80);
            lblFinalDan.setText(finalDan + " " + getString(R.string.lbl_kg_per_day));
            lblFinalGreen.setText(finalGreen + " " + getString(R.string.lbl_kg_per_day));
            lblFinalDry.setText(finalDry + " " + getString(R.string.lbl_kg_per_day));
            layoutCalculations.setVisibility(View.VISIBLE);

            layoutGreenFodder.setVisibility(View.VISIBLE);
            // Hiding the other row keeps an earlier silage result off screen.
            layoutSilage.setVisibility(View.GONE);
        } else if (clickedRadioButton == R.id.rbSilage) {
            // calculate silage
            int finalDan = math(actualDan * 100 / 90);
            // Silage uses the same green share divided by 30: 6.79 gives 22.62, rounded to 23.
            int finalSilage = math(actualGreen * 100 / 30);
            int finalDry = math(actualDry * 100 / 80);
            lblFinalDan.setText(finalDan + " " + getString(R.string.lbl_kg_per_day));
            lblFinalDry.setText(finalDry + " " + getString(R.string.lbl_kg_per_day));
            lblFinalSilage.setText(finalSilage + " " + getString(R.string.lbl_kg_per_day));
            layoutCalculations.setVisibility(View.VISIBLE);

            layoutGreenFodder.setVisibility(View.GONE);
            layoutSilage.setVisibility(View.VISIBLE);
        } else if (clickedRadioButton == R.id.rbBoth) {
            // calculate both green and silage
            int finalDan = math(actualDan * 100 / 90);
            // Half the green share, already times 100, feeds both rows. In the example, 339.3 / 20
            // = 16.97, rounded to 17, and 339.3 / 30 = 11.31, rounded to 11.
            double halfGreen = ((actualGreen / 2) * 100);
            int finalGreen = math(halfGreen / 20);
            int finalSilage = math(halfGreen / 30);
            int finalDry = math(actualDry * 100 / 80);
            layoutGreenFodder.setVisibility(View.VISIBLE);
            layoutSilage.setVisibility(View.VISIBLE);
            lblFinalDan.setText(finalDan + " " + getString(R.string.lbl_kg_per_day));
            lblFinalGreen.setText(finalGreen + " " + getString(R.string.lbl_kg_per_day));
            lblFinalSilage.setText(finalSilage + " " + getString(R.string.lbl_kg_per_day));
            lblFinalDry.setText(finalDry + " " + getString(R.string.lbl_kg_per_day));
            layoutCalculations.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Examples: 3.33 becomes 3.93, which truncates to 3; 2.45 becomes 3.05, which gives 3. The
     * added 0.6f is a float widened to double, and the int cast truncates toward zero.
     */
    public static int math(double number) {
        // Round up once the fraction reaches 0.4; whole results fall back to the truncated number.
        double sum = number + 0.6f;
        int floor = (int) sum;
        // For a non-negative number, sum minus floor is the fraction of sum, below 1, so the % 2
        // test is true only when sum is whole.
        if ((sum - floor) % 2 == 0.0) {
            return (int) number;
        }
        return floor;
    }

    //FCM = (0.4 × Milk) + (15 × MilkFat × Milk/100).
    private double getFCM(double fat, double milkYield) {
        // Example: fat 4 and milk 10 give 4 + 6 = 10.
        return (milkYield * 0.4) + (fat * milkYield / 100.0 * 15.0);
    }

    /**
     * Example: weight 400, milk 10, fat 4 and week 10 give p1 = 3.72, p2 ≈ 8.66 and p3 ≈ 0.928, so
     * DMI ≈ 11.48.
     */
    private double getDMI(double weight, double milkYield, double fat, double weekOfLactation) {
        //DMI = (FCM × 0.372 + (Weight^0.75 × 0.0968)) × (1-2.72^(-0.192×(Wol+3.67)))

        double p1 = getFCM(fat, milkYield) * 0.372;
        double p2 = (Math.pow(weight, 0.75) * 0.0968);
        // p3 rises toward 1 as the week grows: week 1 gives about 0.59, and week 10 gives about
        // 0.93.
        double p3 = 1 - (Math.pow(2.72, (weekOfLactation + 3.67) * -0.192));

        return (p1 + p2) * p3;
    }

    /**
     * Each field is checked on its own, so one press marks every bad field. Within a field, the
     * checks run in the order empty, "0", ".", and the first failure sets the error. The whole
     * text is compared, and any failure makes the result false.
     */
    private boolean isValid() {
        boolean valid = true;
        if (Validations.isTextViewEmpty(etWeight.getText())) {
            etWeight.setError(getResources().getString(R.string.lbl_error_weight));
            valid = false;
        } else if (etWeight.getText().toString().equalsIgnoreCase("0")) {
            etWeight.setError(getResources().getString(R.string.lbl_error_0));
            valid = false;
        } else if (etWeight.getText().toString().equalsIgnoreCase(".")) {
            etWeight.setError(getResources().getString(R.string.lbl_error_invalid_weight));
            valid = false;
        }

        if (Validations.isTextViewEmpty(etMilkYield.getText())) {
            etMilkYield.setError(getResources().getString(R.string.lbl_error_milk));
            valid = false;
        } else if (etMilkYield.getText().toString().equalsIgnoreCase("0")) {
            etMilkYield.setError(getResources().getString(R.string.lbl_error_0));
            valid = false;
        } else if (etMilkYield.getText().toString().equalsIgnoreCase(".")) {
            etMilkYield.setError(getResources().getString(R.string.lbl_error_invalid_milk));
            valid = false;
        }

        if (Validations.isTextViewEmpty(etFat.getText())) {
            etFat.setError(getString(R.string.err_msg_fat));
            valid = false;
        } else if (etFat.getText().toString().equalsIgnoreCase("0")) {
            etFat.setError(getResources().getString(R.string.lbl_error_0));
            valid = false;
        } else if (etFat.getText().toString().equalsIgnoreCase(".")) {
            etFat.setError(getString(R.string.err_msg_fat));
            valid = false;
        }

        if (Validations.isTextViewEmpty(etWeekOFLactation.getText())) {
            etWeekOFLactation.setError(getString(R.string.err_empty_wol));
            valid = false;
        } else if (etWeekOFLactation.getText().toString().equalsIgnoreCase("0")) {
            etWeekOFLactation.setError(getResources().getString(R.string.lbl_error_0));
            valid = false;
        } else if (etWeekOFLactation.getText().toString().equalsIgnoreCase(".")) {
            etWeekOFLactation.setError(getString(R.string.err_msg_wol));
            valid = false;
        }
        return valid;
    }

    // no use
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Fires on every character change in weight or milk yield, so the amounts on screen are
        // not left standing beside changed inputs.
        layoutCalculations.setVisibility(View.GONE);
    }

    // no use
    @Override
    public void afterTextChanged(Editable editable) {

    }

}
