package com.zallanor.android.helpers;

import android.util.Patterns;

/**
 * Checks for form input.
 */
public class FormValidator {

    /**
     * True when the value is not blank and has at least minLength characters, counted as typed.
     */
    public static boolean requiredField(String value, int minLength) {
        return value != null && !value.trim().isEmpty() && value.length() >= minLength;
    }

    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the value equals the rule text exactly, e.g. a confirmation against the password.
     */
    public static boolean validateStringByRule(String value, String rule) {
        return value != null && value.equals(rule);
    }
}
