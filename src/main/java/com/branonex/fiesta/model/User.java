/*
 * Holds a profile id and a display name as public fields; a null profileID means no profile is
 * linked.
 */
package com.branonex.fiesta.model;

public class User{
    public String profileID = null;
    public String name = null;
    public User(){
    }
    public User(String id,String name){
        this.profileID = id;
        this.name = name;
    }


    public User(String name){
        this.profileID = null;
        this.name = name;
    }

}
