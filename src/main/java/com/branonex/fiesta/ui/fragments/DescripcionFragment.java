/*
 * Shows the text details of one Discos in a fixed layout and hides any section whose value is
 * missing. The Discos constructor copies twelve strings into fields. onViewCreated binds the views
 * with ButterKnife, replaces those fields with any values found in saved state, and then calls
 * setTexts, which fills each section or hides it. onSaveInstanceState writes the twelve strings
 * under keys equal to the field names, so a fragment rebuilt through the no-argument constructor
 * gets its values back. onActivityCreated repeats the same restore after the view has been built.
 */
package com.branonex.fiesta.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branonex.fiesta.R;
import com.branonex.fiesta.model.Discos;

public class DescripcionFragment extends Fragment {

    /**
     * These twelve strings are the only data the fragment holds. They stay null until the Discos
     * constructor or a restore from saved state fills them.
     */
    private String nombre;
    private String descripcion;
    private String edad;
    private String guardarropa;
    private String horario;
    private String plantas;
    private String entrada;
    private String copa;
    private String reservados;
    private String vestimenta;
    /**
     * dias has no view of its own; setTexts joins it with horario into a single section.
     */
    private String dias;
    private String metro;

    /**
     * The view fields are package-private because the generated injector assigns them directly.
     * They stay null until onViewCreated has called ButterKnife.inject.
     */
    @InjectView(R.id.nombre)
    TextView nombreView;
    @InjectView(R.id.descripcion)
    TextView descripcionView;
    @InjectView(R.id.edad)
    TextView edadViewTitle;
    @InjectView(R.id.edad2)
    TextView edadView;
    @InjectView(R.id.guardarropa)
    TextView guardarropaViewTitle;
    @InjectView(R.id.guardarropa2)
    TextView guardarropaView;
    @InjectView(R.id.horario)
    TextView horarioViewTitle;
    @InjectView(R.id.horario2)
    TextView horarioView;
    @InjectView(R.id.plantas)
    TextView plantasViewTitle;
    @InjectView(R.id.plantas2)
    TextView plantasView;
    @InjectView(R.id.entrada)
    TextView entradaViewTitle;
    @InjectView(R.id.entrada2)
    TextView entradaView;
    @InjectView(R.id.copa)
    TextView copaViewTitle;
    @InjectView(R.id.copa2)
    TextView copaView;
    @InjectView(R.id.reservado)
    TextView reservadosViewTitle;
    @InjectView(R.id.reservado2)
    TextView reservadosView;
    @InjectView(R.id.vestimenta)
    TextView vestimentaViewTitle;
    @InjectView(R.id.vestimenta2)
    TextView vestimentaView;
    @InjectView(R.id.metro)
    TextView metroViewTitle;
    @InjectView(R.id.metro2)
    TextView metroView;

    /**
     * A fragment built this way starts with all twelve fields null, so its content can only come
     * from saved state.
     */
    public DescripcionFragment(){

    }

    /**
     * discos must be non-null, because each getter is called on it. Its values are copied into
     * fields and are not put into fragment arguments, so only onSaveInstanceState carries them
     * across a recreation.
     */
    public DescripcionFragment(Discos discos){
        nombre = discos.getNombre();
        descripcion = discos.getDescripcion();
        edad = discos.getEdad();
        guardarropa = discos.getGuardarropa();
        horario = discos.getHorario();
        plantas = discos.getPlantas();
        entrada = discos.getEntrada();
        copa = discos.getCopa();
        reservados = discos.getReservados();
        vestimenta = discos.getVestimenta();
        dias = discos.getDias();
        metro = discos.getMetro();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated with attachToRoot false, because the fragment framework adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflamos el layout para este fragmento
        View view = inflater.inflate(
                R.layout.fragment_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to come before setTexts, which calls methods on every view field and would
        // fail on a null field.
        ButterKnife.inject(this, view);
        // A saved value replaces a field only when it is non-null. A key that is missing, or was
        // saved as null, therefore keeps whatever the constructor set.
        if(savedInstanceState != null){
            Log.d("yy", "recreo estados");
            if(savedInstanceState.getString("nombre")!= null){
                Log.d("yy", savedInstanceState.getString("nombre"));
                nombre = savedInstanceState.getString("nombre");
            }
            if(savedInstanceState.getString("descripcion")!= null){
                descripcion = savedInstanceState.getString("descripcion");
            }
            if(savedInstanceState.getString("edad")!= null){
                edad = savedInstanceState.getString("edad");
            }
            if(savedInstanceState.getString("guardarropa")!= null){
                guardarropa = savedInstanceState.getString("guardarropa");
            }
            if(savedInstanceState.getString("horario")!= null){
                horario = savedInstanceState.getString("horario");
            }
            if(savedInstanceState.getString("plantas")!= null){
                plantas = savedInstanceState.getString("plantas");
            }
            if(savedInstanceState.getString("entrada")!= null){
                entrada = savedInstanceState.getString("entrada");
            }
            if(savedInstanceState.getString("copa")!= null){
                copa = savedInstanceState.getString("copa");
            }
            if(savedInstanceState.getString("reservados")!= null){
                reservados = savedInstanceState.getString("reservados");
            }
            if(savedInstanceState.getString("vestimenta")!= null){
                vestimenta = savedInstanceState.getString("vestimenta");
            }
            if(savedInstanceState.getString("dias")!= null){
                dias = savedInstanceState.getString("dias");
            }
            if(savedInstanceState.getString("metro")!= null){
                metro = savedInstanceState.getString("metro");
            }
        }
        // setTexts runs after the restore, so it sees the recovered values and not the null fields
        // left by the no-argument constructor.
        setTexts();
    }

    /**
     * A value counts as present when it is non-null, not empty, and not exactly one space. For
     * example, "" and " " hide their section, but two spaces count as present and are shown.
     * nombre and descripcion have no title view, so only their value view is hidden. Views that
     * are hidden here are never set back to visible, and the title views keep the text the layout
     * gives them.
     */
    public void setTexts(){
        Log.d("xxx", "no funciona");
        if(nombre != null && !nombre.equals("") && !nombre.equals(" "))
            nombreView.setText(nombre);
        else
            nombreView.setVisibility(View.GONE);

        if(descripcion != null && !descripcion.equals("") && !descripcion.equals(" "))
            descripcionView.setText(descripcion);
        else
            descripcionView.setVisibility(View.GONE);

        // Only the value view gets text; the title view stays as the layout defines it, and it is
        // hidden together with the value view when the value is missing.
        if(edad != null && !edad.equals("") && !edad.equals(" ")){
            edadView.setText(edad);
        }else{
            edadViewTitle.setVisibility(View.GONE);
            edadView.setVisibility(View.GONE);
        }

        if(guardarropa != null && !guardarropa.equals("") && !guardarropa.equals(" ")){
            guardarropaView.setText(guardarropa);
        }else{
            guardarropaViewTitle.setVisibility(View.GONE);
            guardarropaView.setVisibility(View.GONE);
        }

        // The schedule section needs both dias and horario. With dias "X" and horario "Y", the
        // view shows "X" on one line and "Y" on the next. If either value is missing, both the
        // title and the value view are hidden.
        if(dias != null && !dias.equals("") && !dias.equals(" ") && horario != null && !horario.equals("") && !horario.equals(" ")){
            horarioView.setText(dias+"\n"+horario);
        }else{
            horarioViewTitle.setVisibility(View.GONE);
            horarioView.setVisibility(View.GONE);
        }

        if(plantas != null && !plantas.equals("") && !plantas.equals(" ")){
            plantasView.setText(plantas);
        }else{
            plantasViewTitle.setVisibility(View.GONE);
            plantasView.setVisibility(View.GONE);
        }

        if(entrada != null && !entrada.equals("") && !entrada.equals(" ")){
            entradaView.setText(entrada);
        }else{
            entradaViewTitle.setVisibility(View.GONE);
            entradaView.setVisibility(View.GONE);
        }

        if(copa != null && !copa.equals("") && !copa.equals(" ")){
            copaView.setText(copa);
        }else{
            copaViewTitle.setVisibility(View.GONE);
            copaView.setVisibility(View.GONE);
        }

        if(reservados != null && !reservados.equals("") && !reservados.equals(" ")){
            reservadosView.setText(reservados);
        }else{
            reservadosViewTitle.setVisibility(View.GONE);
            reservadosView.setVisibility(View.GONE);
        }

        if(vestimenta != null && !vestimenta.equals("") && !vestimenta.equals(" ")){
            vestimentaView.setText(vestimenta);
        }else{
            vestimentaViewTitle.setVisibility(View.GONE);
            vestimentaView.setVisibility(View.GONE);
        }

        if(metro != null && !metro.equals("") && !metro.equals(" ")){
            metroView.setText(metro);
        }else{
            metroViewTitle.setVisibility(View.GONE);
            metroView.setVisibility(View.GONE);
        }
    }

    /**
     * All twelve values are written, including null ones. A null that is stored here is skipped by
     * the restore checks, so it never overwrites a field.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("yy", "guardo estados");
        outState.putString("nombre", nombre);
        outState.putString("descripcion", descripcion);
        outState.putString("edad", edad);
        outState.putString("guardarropa", guardarropa);
        outState.putString("horario", horario);
        outState.putString("plantas", plantas);
        outState.putString("entrada", entrada);
        outState.putString("copa", copa);
        outState.putString("reservados", reservados);
        outState.putString("vestimenta", vestimenta);
        outState.putString("dias", dias);
        outState.putString("metro", metro);
    }

    /**
     * This runs after onViewCreated, so setTexts has already run. Because it does not call
     * setTexts, it only changes the fields and leaves the text that is already shown as it is.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("yy", "recreo estados");
        if(savedInstanceState != null){
            Log.d("yy", "recreo estados");
            if(savedInstanceState.getString("nombre")!= null){
                Log.d("yy", savedInstanceState.getString("nombre"));
                nombre = savedInstanceState.getString("nombre");
            }
            if(savedInstanceState.getString("descripcion")!= null){
                descripcion = savedInstanceState.getString("descripcion");
            }
            if(savedInstanceState.getString("edad")!= null){
                edad = savedInstanceState.getString("edad");
            }
            if(savedInstanceState.getString("guardarropa")!= null){
                guardarropa = savedInstanceState.getString("guardarropa");
            }
            if(savedInstanceState.getString("horario")!= null){
                horario = savedInstanceState.getString("horario");
            }
            if(savedInstanceState.getString("plantas")!= null){
                plantas = savedInstanceState.getString("plantas");
            }
            if(savedInstanceState.getString("entrada")!= null){
                entrada = savedInstanceState.getString("entrada");
            }
            if(savedInstanceState.getString("copa")!= null){
                copa = savedInstanceState.getString("copa");
            }
            if(savedInstanceState.getString("reservados")!= null){
                reservados = savedInstanceState.getString("reservados");
            }
            if(savedInstanceState.getString("vestimenta")!= null){
                vestimenta = savedInstanceState.getString("vestimenta");
            }
            if(savedInstanceState.getString("dias")!= null){
                dias = savedInstanceState.getString("dias");
            }
            if(savedInstanceState.getString("metro")!= null){
                metro = savedInstanceState.getString("metro");
            }
        }
    }
}
