/*
 * Builds a Discos from one Parse object of the Discos class and reconciles it with the locally
 * stored disco of the same name through DiscosDao. The server columns supply the descriptive data.
 * Orden, visitasPersonal, voy and mostrar come from the local row, or get defaults when there is
 * none. The merged object is written back locally before it is returned.
 */
package com.branonex.fiesta.parseData;

import android.content.Context;

import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Discos;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Arrays;

public class ParseMapData {


    /**
     * Column names read from the Parse object; each must match the server schema exactly,
     * including case.
     */
    private static final String NOMBRE = "nombre";
    private static final String IMAGEN = "imagen";
    private static final String VISITAS = "visitas";
    private static final String LATITUD = "lat";
    private static final String LONGITUD = "long";
    private static final String IMAGENES = "arrayImagenes";

    private static final String EDAD = "Edad";
    private static final String AMBIENTE = "Ambiente";
    private static final String COPA = "Copa";
    private static final String ENTRADA = "Entrada";
    private static final String GUARDARROPA = "Guardarropa";
    private static final String HORARIO = "Horario";
    private static final String PLANTAS = "Plantas";
    private static final String RESERVADOS = "ReservadoBotella";
    private static final String VESTIMENTA = "Vestimenta";
    private static final String DESCRIPCION = "Info";
    private static final String METRO = "direccion";
    private static final String MUSIC = "Music";
    private static final String DIAS =  "Dias";
    private static final String SESIONES = "Sesiones";
    private static final String OCULTO = "oculto";

    public Discos getDisco(ParseObject p, Context context, int orden)
    {
        // A new DiscosDao is built on every call, so once per disco in a query result.
        DiscosDao daoDiscos = new DiscosDao(context);

        String nombre = p.getString(NOMBRE);
        String image = p.getString(IMAGEN);
        int visitas = p.getInt(VISITAS);

        double latitud = p.getDouble(LATITUD);
        double longitud = p.getDouble(LONGITUD);
        String images = p.getString(IMAGENES);

        String edad = p.getString(EDAD);
        String ambiente = p.getString(AMBIENTE);
        String copa = p.getString(COPA);
        String entrada = p.getString(ENTRADA);
        String guardarropa = p.getString(GUARDARROPA);
        String horario = p.getString(HORARIO);
        String plantas = p.getString(PLANTAS);
        String reservados = p.getString(RESERVADOS);
        String vestimenta = p.getString(VESTIMENTA);
        String descripcion = p.getString(DESCRIPCION);
        String metro = p.getString(METRO);
        String dias = p.getString(DIAS);
        String sesiones = p.getString(SESIONES);
        int oculto = p.getInt(OCULTO);

        ArrayList<String> arrayImages = null;

        // Trimming first and then splitting on a semicolon with its surrounding whitespace turns "
        // a.jpg ; b.jpg; " into [a.jpg, b.jpg], because split drops trailing empty strings. A null
        // string leaves the list null. Sesiones below is parsed the same way.
        if (images != null){
            String textoArrayAImages = images.trim();
            arrayImages = new ArrayList<String>(Arrays.asList(textoArrayAImages.split("\\s*;\\s*")));
        }

        ArrayList<String> arraySesiones = null;
        if (sesiones != null) {
            String textoArraySesiones = sesiones.trim();
            arraySesiones = new ArrayList<String>(Arrays.asList(textoArraySesiones.split("\\s*;\\s*")));
        }

        String id = p.getObjectId();
        String music = p.getString(MUSIC);

        Discos discotecajson = new Discos(nombre, descripcion, image, visitas, id, 0,
                latitud, longitud, arrayImages, music, edad, guardarropa, horario, plantas,
                entrada, copa, reservados, vestimenta, dias, metro, arraySesiones, oculto);

        // The match is by name, not by objectId, so a disco renamed on the server finds no local
        // row and starts over with default personal values.
        Discos discotecaMia = (Discos)daoDiscos.findByName(discotecajson.getNombre());


        // On first sighting, orden takes the position passed in by ParseGetDiscos, and the
        // personal fields start at zero or false before the row is created.
        if (discotecaMia == null)
        {
            discotecajson.setOrden(orden);
            discotecajson.setVisitasPersonal(0);
            discotecajson.setVoy(false);
            discotecajson.setMostrar(0);
            daoDiscos.updateOrCreate(discotecajson);

        }else
        {
            // The personal fields are copied from the stored row before update, so the update
            // writes the user's values back instead of those of the freshly built object.
            discotecajson.setMostrar(discotecaMia.getMostrar());
            discotecajson.setVoy(discotecaMia.isVoy());
            discotecajson.setOrden(discotecaMia.getOrden());
            discotecajson.setVisitasPersonal(discotecaMia.getVisitasPersonal());
            daoDiscos.update(discotecajson);
        }

        return discotecajson;
    }
}
