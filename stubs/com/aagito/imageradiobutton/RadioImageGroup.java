// Working replacement for the aagito image radio button library (not served here): a RadioGroup
// whose change listener also gets the checked button. Holds only the members the app calls.
package com.aagito.imageradiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup of RadioButton children. check(int) is RadioGroup's own, so it checks the child and
 * calls the listener the same way.
 */
public class RadioImageGroup extends RadioGroup {

    public RadioImageGroup(Context context) {
        super(context);
    }

    public RadioImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called through RadioGroup's own listener, so it fires whenever RadioGroup's would. After
     * clearCheck() checkedId is -1, checkedRadioButton null and isChecked false.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checkedRadioButton = findViewById(checkedId);
            listener.onCheckedChanged(this, checkedRadioButton,
                    checkedRadioButton != null && checkedRadioButton.isChecked(), checkedId);
        });
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(RadioImageGroup group, RadioButton checkedRadioButton, boolean isChecked,
                              int checkedId);
    }
}
