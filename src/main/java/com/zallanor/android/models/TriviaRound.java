package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of an item of "trivia_rounds". challenges is null when the key is absent.
 */
public class TriviaRound {

    @SerializedName("id")
    private int id;

    @SerializedName("incorrect_answer")
    private int incorrectAnswer;

    @SerializedName("challenges")
    private ArrayList<TriviaChallenge> challenges;

    public int getId() {
        return id;
    }

    public int getIncorrectAnswer() {
        return incorrectAnswer;
    }

    public ArrayList<TriviaChallenge> getChallenges() {
        return challenges;
    }
}
