/*
 * Lays out image URLs from datos as image_card cells in a RecyclerView, loading each one with
 * Picasso. A tap opens DetailsActivity with the whole URL list and the tapped index. The adapter
 * keeps the caller's list by reference, so later edits to that list change what getItemCount and
 * binding see.
 */
package com.branonex.fiesta.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branonex.fiesta.R;
import com.branonex.fiesta.ui.activities.DetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.AppsViewHolder> {

	static final int TYPE_HEADER = 0;
	static final int TYPE_CELL = 1;
	private ArrayList<String> datos;
	private Activity activity;


	@Override
	public int getItemViewType(int position) {
		// Every position reports TYPE_CELL, so onCreateViewHolder only ever takes the cell case.
		return TYPE_CELL;
	}

	public PhotoAdapter(ArrayList<String> datos, Activity activity) {
		this.datos = datos;
		this.activity = activity;
	}

	@Override
	public int getItemCount() {
		return datos.size();
	}
	@Override
	public AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		AppsViewHolder holder = null;
		View v;

		switch (viewType) {
			case TYPE_CELL:

				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card, parent, false);
				holder = new AppsViewHolder(v) {
				};
				break;

		}

		return holder;
	}

	@Override
	public void onBindViewHolder(final AppsViewHolder holder, final int position){
		// position must be below datos.size(), which getItemCount guarantees for positions the
		// RecyclerView binds.
		final String item = datos.get(position);

		holder.bindTitular(item);
		// Each bind replaces the earlier listener. The captured position is the one from this
		// bind, so a recycled holder opens the index it was last bound to.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(holder.img.getContext(), DetailsActivity.class);
				Bundle b = new Bundle();
				// The activity receives the full list under IMAGENES and the tapped position under
				// INDICE; tapping the third card sends INDICE 2.
				b.putStringArrayList("IMAGENES", datos);
				b.putInt("INDICE",position);
				i.putExtras(b);
				holder.img.getContext().startActivity(i);
			}
		});
	}
	public static class AppsViewHolder extends RecyclerView.ViewHolder {
		private ImageView img;

		public AppsViewHolder(View itemView) {
			super(itemView);
			img = (ImageView) itemView
					.findViewById(R.id.imagen);
		}

		public void bindTitular(String t) {

			// Cancelling first stops an unfinished load from an earlier bind from landing in this
			// recycled ImageView after the new URL's image.
			Picasso.with(img.getContext()).cancelRequest(img);
			Picasso.with(img.getContext())
					.load(t)
			        .into(img);

		}

	}
}
