/*
 * ORMLite entity keyed by id that stores a click count and an int primeraVez. The two-argument
 * constructor starts primeraVez at 0; the empty constructor is for ORMLite.
 */
package com.branonex.fiesta.model;

import com.j256.ormlite.field.DatabaseField;

public class Ads{


    @DatabaseField
    private int clicks;
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private int primeraVez;


    public Ads(int clicks, String id){
        this.clicks = clicks;
        this.id = id;
        this.primeraVez = 0;
    }

    public Ads(){}

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getPrimeraVez() {
        return primeraVez;
    }

    public void setPrimeraVez(int primeraVez) {
        this.primeraVez = primeraVez;
    }
}
