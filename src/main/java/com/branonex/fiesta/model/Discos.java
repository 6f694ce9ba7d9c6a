/*
 * ORMLite entity for one record that can also pass between Android components as a Parcelable.
 * Most fields are persisted columns, and the two string lists are stored as serialized values.
 * relaciones is not a column and moves only through the Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and Android uses CREATOR to rebuild
 * instances.
 */
package com.branonex.fiesta.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class Discos implements Parcelable {


    @DatabaseField
    private String nombre;
    @DatabaseField
    private String descripcion;
    /**
     * Primary key that ORMLite uses to find and update the row.
     */
    @DatabaseField (id=true)
    private String id;
    @DatabaseField
    private String url_image;
    @DatabaseField
    private int visitas;
    @DatabaseField
    private int visitasPersonal;

    /**
     * lat and log have getters but no setters, so only the full constructor, the database or a
     * parcel sets them.
     */
    @DatabaseField
    private double lat;
    @DatabaseField
    private double log;

    /**
     * SERIALIZABLE stores the whole list as one serialized column, which needs a Serializable type
     * such as ArrayList.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> imagenes;

    /**
     * Persisted as a boolean column and written to the parcel as a single byte.
     */
    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean voy;

    /**
     * The full constructor does not set orden or mostrar, so they stay 0 until a setter, the
     * database or a parcel fills them.
     */
    @DatabaseField
    private int orden;

    @DatabaseField
    private int mostrar;

    @DatabaseField
    private String music;
    @DatabaseField
    private String edad;
    @DatabaseField
    private String guardarropa;
    @DatabaseField
    private String horario;
    @DatabaseField
    private String plantas;
    @DatabaseField
    private String entrada;
    @DatabaseField
    private String copa;
    @DatabaseField
    private String reservados;
    @DatabaseField
    private String vestimenta;
    @DatabaseField
    private String dias;
    @DatabaseField
    private String metro;


    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> sesiones;


    /**
     * Has no setter; only the full constructor, the database or a parcel sets it.
     */
    @DatabaseField
    private int oculto;




    /**
     * Not annotated, so ORMLite neither stores nor loads it. It is filled only by setRelaciones or
     * from a parcel.
     */
    private ArrayList<Relaciones> relaciones;






    /**
     * Sets every persisted field except voy, orden and mostrar, which keep false and 0; relaciones
     * stays null. The lists are stored by reference, so later changes to the caller's list show up
     * here.
     */
    public Discos(String nombre,String descripcion,String url_image,int visitas,String id,int visitasPersonal,double lat,double log,ArrayList<String> imagenes,String music,String edad,String guardarropa,String horario,String plantas,String entrada,String copa,String reservados,String vestimenta,String dias,String metro,ArrayList<String> sesiones,int oculto){
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.url_image = url_image;
        this.visitas = visitas;
        this.id = id;
        this.visitasPersonal = visitasPersonal;
        this.lat = lat;
        this.log = log;
        this.imagenes = imagenes;
        this.music = music;
        this.edad = edad;
        this.guardarropa = guardarropa;
        this.horario = horario;
        this.plantas = plantas;
        this.entrada = entrada;
        this.copa = copa;
        this.reservados = reservados;
        this.vestimenta = vestimenta;
        this.dias = dias;
        this.metro = metro;
        this.sesiones = sesiones;
        this.oculto = oculto;

    }
    /**
     * No-argument constructor that ORMLite uses to create an instance before it sets the fields.
     */
    public Discos(){


    }

    public ArrayList<Relaciones> getRelaciones() {
        return relaciones;
    }

    public void setRelaciones(ArrayList<Relaciones> relaciones) {
        this.relaciones = relaciones;
    }

    public int getOculto() {
        return oculto;
    }

    public ArrayList<String> getSesiones() {
        return sesiones;
    }

    public String getMetro() {
        return metro;
    }

    public String getDias() {
        return dias;
    }

    public String getEdad() {
        return edad;
    }

    public String getGuardarropa() {
        return guardarropa;
    }

    public String getHorario() {
        return horario;
    }

    public String getPlantas() {
        return plantas;
    }

    public String getEntrada() {
        return entrada;
    }

    public String getCopa() {
        return copa;
    }

    public String getReservados() {
        return reservados;
    }

    public String getVestimenta() {
        return vestimenta;
    }

    public String getMusic() {
        return music;
    }

    public void setImagenes(ArrayList<String> imagenes) {
        this.imagenes = imagenes;
    }

    public boolean isVoy() {
        return voy;
    }

    public void setVoy(boolean voy) {
        this.voy = voy;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public int getMostrar() {
        return mostrar;
    }

    public void setMostrar(int mostrar) {
        this.mostrar = mostrar;
    }

    public ArrayList<String> getImagenes() {
        return imagenes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getUrl_image() {
        return url_image;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }

    public int getVisitas() {
        return visitas;
    }

    public void setVisitas(int visitas) {
        this.visitas = visitas;
    }

    public int getVisitasPersonal() {
        return visitasPersonal;
    }

    public void setVisitasPersonal(int visitasPersonal) {
        this.visitasPersonal = visitasPersonal;
    }


    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }


    /**
     * 0 means the parceled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nombre);
        dest.writeString(this.descripcion);
        dest.writeString(this.id);
        dest.writeString(this.url_image);
        dest.writeInt(this.visitas);
        dest.writeInt(this.visitasPersonal);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.log);
        dest.writeStringList(this.imagenes);
        // voy is written as 1 for true and 0 for false.
        dest.writeByte(voy ? (byte) 1 : (byte) 0);
        dest.writeInt(this.orden);
        dest.writeInt(this.mostrar);
        dest.writeString(this.music);
        dest.writeString(this.edad);
        dest.writeString(this.guardarropa);
        dest.writeString(this.horario);
        dest.writeString(this.plantas);
        dest.writeString(this.entrada);
        dest.writeString(this.copa);
        dest.writeString(this.reservados);
        dest.writeString(this.vestimenta);
        dest.writeString(this.dias);
        dest.writeString(this.metro);
        dest.writeStringList(this.sesiones);
        dest.writeInt(this.oculto);
        // Each Relaciones entry is written by its own writeToParcel; reading the list back needs
        // Relaciones.CREATOR.
        dest.writeTypedList(relaciones);
    }



    /**
     * Android uses this to rebuild a Discos from a Parcel and to allocate arrays of them.
     */
    public static final Creator<Discos> CREATOR = new Creator<Discos>() {
        @Override
        public Discos createFromParcel(Parcel in) {
            return new Discos(in);
        }

        @Override
        public Discos[] newArray(int size) {
            return new Discos[size];
        }
    };

    /**
     * Mirrors writeToParcel step by step; reading any field out of order would shift every value
     * after it.
     */
    public Discos(Parcel in){
        this.nombre = in.readString();
        this.descripcion = in.readString();
        this.id = in.readString();
        this.url_image = in.readString();
        this.visitas = in.readInt();
        this.visitasPersonal = in.readInt();
        this.lat = in.readDouble();
        this.log = in.readDouble();
        // readStringList fills a list it is given, so a new list is created before each such read.
        this.imagenes = new ArrayList<>();
        in.readStringList(imagenes);
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.voy = in.readByte() != 0;
        this.orden = in.readInt();
        this.mostrar = in.readInt();
        this.music = in.readString();
        this.edad = in.readString();
        this.guardarropa = in.readString();
        this.horario = in.readString();
        this.plantas = in.readString();
        this.entrada = in.readString();
        this.copa = in.readString();
        this.reservados = in.readString();
        this.vestimenta = in.readString();
        this.dias = in.readString();
        this.metro = in.readString();
        this.sesiones = new ArrayList<>();
        in.readStringList(sesiones);
        this.oculto = in.readInt();
        this.relaciones = new ArrayList<Relaciones>();
        in.readTypedList(relaciones,Relaciones.CREATOR);
    }

}
