/*
 * Binds the twenty TextView fields of a DescripcionFragment to views found by layout id under a
 * source, and clears them again. inject asks the finder for each id as a required view, then casts
 * it to the field's type and assigns it straight to the target's field. reset sets each of the
 * same fields back to null. Apart from nombre and descripcion, the views come in pairs: a title
 * view whose id has no suffix, and a value view whose id ends in 2.
 */
package com.branonex.fiesta.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branonex.fiesta.R;

/**
 * Used through ButterKnife.inject on a DescripcionFragment, and reads and writes that fragment's
 * package-private fields directly.
 */
public class DescripcionFragment$$ViewInjector<T extends com.branonex.fiesta.ui.fragments.DescripcionFragment>  implements ButterKnife.Injector<T> {

    /**
     * The string passed with each id names the target field, so a failed lookup or cast can say
     * which field it was for. Because every lookup is required, a layout missing any of these ids
     * fails here rather than leaving a field null.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, because each view is needed only until it has
        // been cast and assigned.
        View view;
        view = finder.findRequiredView(source, R.id.nombre, "field 'nombreView'");
        target.nombreView = finder.castView(view, R.id.nombre, "field 'nombreView'");
        view = finder.findRequiredView(source, R.id.descripcion, "field 'descripcionView'");
        target.descripcionView = finder.castView(view, R.id.descripcion, "field 'descripcionView'");
        // The title view takes the plain id (edad) and the value view takes the id ending in 2
        // (edad2); every section below follows the same pattern.
        view = finder.findRequiredView(source, R.id.edad, "field 'edadViewTitle'");
        target.edadViewTitle = finder.castView(view, R.id.edad, "field 'edadViewTitle'");
        view = finder.findRequiredView(source, R.id.edad2, "field 'edadView'");
        target.edadView = finder.castView(view, R.id.edad2, "field 'edadView'");
        view = finder.findRequiredView(source, R.id.guardarropa, "field 'guardarropaViewTitle'");
        target.guardarropaViewTitle = finder.castView(view, R.id.guardarropa, "field 'guardarropaViewTitle'");
        view = finder.findRequiredView(source, R.id.guardarropa2, "field 'guardarropaView'");
        target.guardarropaView = finder.castView(view, R.id.guardarropa2, "field 'guardarropaView'");
        view = finder.findRequiredView(source, R.id.horario, "field 'horarioViewTitle'");
        target.horarioViewTitle = finder.castView(view, R.id.horario, "field 'horarioViewTitle'");
        view = finder.findRequiredView(source, R.id.horario2, "field 'horarioView'");
        target.horarioView = finder.castView(view, R.id.horario2, "field 'horarioView'");
        view = finder.findRequiredView(source, R.id.plantas, "field 'plantasViewTitle'");
        target.plantasViewTitle = finder.castView(view, R.id.plantas, "field 'plantasViewTitle'");
        view = finder.findRequiredView(source, R.id.plantas2, "field 'plantasView'");
        target.plantasView = finder.castView(view, R.id.plantas2, "field 'plantasView'");
        view = finder.findRequiredView(source, R.id.entrada, "field 'entradaViewTitle'");
        target.entradaViewTitle = finder.castView(view, R.id.entrada, "field 'entradaViewTitle'");
        view = finder.findRequiredView(source, R.id.entrada2, "field 'entradaView'");
        target.entradaView = finder.castView(view, R.id.entrada2, "field 'entradaView'");
        view = finder.findRequiredView(source, R.id.copa, "field 'copaViewTitle'");
        target.copaViewTitle = finder.castView(view, R.id.copa, "field 'copaViewTitle'");
        view = finder.findRequiredView(source, R.id.copa2, "field 'copaView'");
        target.copaView = finder.castView(view, R.id.copa2, "field 'copaView'");
        // The ids are singular (reservado, reservado2), while the fields they fill are named
        // reservados.
        view = finder.findRequiredView(source, R.id.reservado, "field 'reservadosViewTitle'");
        target.reservadosViewTitle = finder.castView(view, R.id.reservado, "field 'reservadosViewTitle'");
        view = finder.findRequiredView(source, R.id.reservado2, "field 'reservadosView'");
        target.reservadosView = finder.castView(view, R.id.reservado2, "field 'reservadosView'");
        view = finder.findRequiredView(source, R.id.vestimenta, "field 'vestimentaViewTitle'");
        target.vestimentaViewTitle = finder.castView(view, R.id.vestimenta, "field 'vestimentaViewTitle'");
        view = finder.findRequiredView(source, R.id.vestimenta2, "field 'vestimentaView'");
        target.vestimentaView = finder.castView(view, R.id.vestimenta2, "field 'vestimentaView'");
        view = finder.findRequiredView(source, R.id.metro, "field 'metroViewTitle'");
        target.metroViewTitle = finder.castView(view, R.id.metro, "field 'metroViewTitle'");
        view = finder.findRequiredView(source, R.id.metro2, "field 'metroView'");
        target.metroView = finder.castView(view, R.id.metro2, "field 'metroView'");
    }

    /**
     * After this call, every view field on the target is null, so code such as setTexts must not
     * run on that target until inject has been called again.
     */
    @Override public void reset(T target) {
        target.nombreView = null;
        target.descripcionView = null;
        target.edadViewTitle = null;
        target.edadView = null;
        target.guardarropaViewTitle = null;
        target.guardarropaView = null;
        target.horarioViewTitle = null;
        target.horarioView = null;
        target.plantasViewTitle = null;
        target.plantasView = null;
        target.entradaViewTitle = null;
        target.entradaView = null;
        target.copaViewTitle = null;
        target.copaView = null;
        target.reservadosViewTitle = null;
        target.reservadosView = null;
        target.vestimentaViewTitle = null;
        target.vestimentaView = null;
        target.metroViewTitle = null;
        target.metroView = null;
    }

}
