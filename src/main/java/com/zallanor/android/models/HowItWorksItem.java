/*
 * Holds the texts of one step. It is built in code, so no JSON mapping is involved.
 */
package com.zallanor.android.models;

/**
 * One numbered row of the how-it-works screen.
 */
public class HowItWorksItem {

    /**
     * A string rather than an int, so the label is shown exactly as the caller wrote it.
     */
    private String number;
    private String title;
    private String description;
    /**
     * Optional picture of the step; callers pass null.
     */
    private String image;

    /**
     * Delegates with a null image, so both constructors set every field.
     */
    public HowItWorksItem(String number, String title, String description) {
        this(number, title, description, null);
    }

    public HowItWorksItem(String number, String title, String description, String image) {
        this.number = number;
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
