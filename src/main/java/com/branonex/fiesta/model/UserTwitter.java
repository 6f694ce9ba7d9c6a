package com.branonex.fiesta.model;

/**
 * A Twitter user as the app shows it: display name and profile image URL.
 */
public class UserTwitter {
    private String nombre;
    private String url_imagen;

    public UserTwitter(String nombre, String url_imagen) {
        this.nombre = nombre;
        this.url_imagen = url_imagen;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUrl_imagen() {
        return url_imagen;
    }
}
