/*
 * Pairs an Option with a running score that starts at 0 and grows by one on each incrementScore
 * call. compareTo compares the other score with this one, so sorting puts the highest score first:
 * with scores 5 and 2, the entry scoring 5 gets -1 and goes ahead. equals matches two entries by
 * option id alone.
 */
package com.galnerix.decisionbuddy.model;

public class OptionScore implements Comparable<OptionScore>{
    private Option option;
    private Integer score;

    public OptionScore(Option option){
        this.setOption(option);
        this.setScore(0);
    }

    @Override
    public int compareTo(OptionScore another) {
        return another.getScore().compareTo(this.getScore());
    }

    @Override
    public boolean equals(Object another){
        boolean rv = true ;
        if(another == null){
            rv = false;
        }else if((another != this) && (this.getOption().getOptionId() != ((OptionScore)another).getOption().getOptionId())){
            rv = false;
        }

        return rv;
    }

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void incrementScore(){
        this.score ++;
    }
}
