/*
 * Parcelable value object holding a name, a phone, a description, a list of image URLs and a
 * discoteca string; only getters exist, so it is fixed after construction. Discos writes it
 * through writeTypedList and rebuilds it through CREATOR, so its own write order and read order
 * must stay aligned.
 */
package com.branonex.fiesta.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public class Relaciones  implements Parcelable{

    private String nombre;
    private String telf;
    private String descripcion;
    private ArrayList<String> urlImagenEvento;
    private String discoteca;

    /**
     * Stores the given list by reference rather than copying it.
     */
    public Relaciones(String nombre,String telf, String descripcion, ArrayList<String> urlImagenEvento, String discoteca){
        this.nombre = nombre;
        this.telf = telf;
        this.descripcion = descripcion;
        this.urlImagenEvento = urlImagenEvento;
        this.discoteca = discoteca;
    }

    /**
     * Reads in exactly the order writeToParcel writes. The URL list is created empty first because
     * readStringList fills a list it is given.
     */
    public Relaciones(Parcel in){
        this.nombre = in.readString();
        this.telf = in.readString();
        this.descripcion = in.readString();
        this.urlImagenEvento = new ArrayList<>();
        in.readStringList(urlImagenEvento);
        this.discoteca = in.readString();
    }



    public String getDiscoteca() {
        return discoteca;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTelf() {
        return telf;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public ArrayList<String> getUrlImagenEvento() {
        return urlImagenEvento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nombre);
        dest.writeString(this.telf);
        dest.writeString(this.descripcion);
        dest.writeStringList(this.urlImagenEvento);
        dest.writeString(this.discoteca);
    }

    /**
     * Rebuilds each entry that readTypedList reads, and logs every creation.
     */
    public static final Creator<Relaciones> CREATOR = new Creator<Relaciones>() {
        @Override
        public Relaciones createFromParcel(Parcel in) {
            Log.d("creo","creo de parcel");
            return new Relaciones(in);
        }

        @Override
        public Relaciones[] newArray(int size) {
            return new Relaciones[size];
        }
    };
}
