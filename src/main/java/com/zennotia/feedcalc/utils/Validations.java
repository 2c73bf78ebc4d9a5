package com.zennotia.feedcalc.utils;

/**
 * Input checks shared by the forms.
 */
public class Validations {

    /**
     * True when the text is empty or holds only white space, e.g. the text of an EditText the user
     * left blank. Any other content, such as "0" or ".", counts as not empty; callers check those
     * themselves.
     */
    public static boolean isTextViewEmpty(CharSequence text) {
        return text.toString().trim().length() == 0;
    }
}
