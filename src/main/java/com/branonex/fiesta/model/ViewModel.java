/*
 * Immutable bundle of eight strings for one displayed item: text, image, visitas, compartir, three
 * icon strings and textVienes. Every value is given at construction and only read afterward, so
 * changing what an item shows means building a new instance.
 */
package com.branonex.fiesta.model;

public class ViewModel {

    private String text;
    private String image;

    private String visitas;
    private String compartir;
    private String iconoPersonas;
    private String iconoMas;
    private String iconoTick;
    private String textVienes;

    public ViewModel(String text, String image, String visitas, String compartir, String iconoPersonas, String iconoMas,String iconoTick,String textVienes){
        this.text = text;
        this.image = image;
        this.visitas = visitas;
        this.compartir = compartir;
        this.iconoPersonas = iconoPersonas;
        this.iconoMas = iconoMas;
        this.iconoTick = iconoTick;
        this.textVienes = textVienes;
    }
    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getVisitas() {
        return visitas;
    }

    public String getCompartir() {
        return compartir;
    }

    public String getIconoPersonas() {
        return iconoPersonas;
    }

    public String getIconoMas() {
        return iconoMas;
    }

    public String getIconoTick() {
        return iconoTick;
    }

    public String getTextVienes() {
        return textVienes;
    }
}
