/*
 * Gson model of one question. Its answer options arrive as a nested list that Gson parses in the
 * same pass.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one trivia question of a round.
 */
public class TriviaChallenge {

    @SerializedName("id")
    private int id;

    @SerializedName("question")
    private String question;

    @SerializedName("image")
    private String image;

    /**
     * Time allowed to answer, in seconds.
     */
    @SerializedName("duration")
    private int duration;

    /**
     * Set from a JSON boolean; an absent key leaves false.
     */
    @SerializedName("is_answered")
    private boolean answered;

    /**
     * Answers objects in the order the JSON array lists them. The list is null when the key is
     * absent, so callers must check before iterating.
     */
    @SerializedName("answers")
    private ArrayList<Answers> answers;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getImage() {
        return image;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isAnswered() {
        return answered;
    }

    public ArrayList<Answers> getAnswers() {
        return answers;
    }
}
