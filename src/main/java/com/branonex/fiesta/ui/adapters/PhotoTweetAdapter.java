/*
 * Shows tweet image URLs from datos as image_tweet_card cells in a RecyclerView, loading each
 * through Picasso. A tap on an image starts DetailsActivity with the full URL list and the tapped
 * position. datos is the caller's list held by reference.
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

public class PhotoTweetAdapter extends RecyclerView.Adapter<PhotoTweetAdapter.AppsViewHolder> {

	static final int TYPE_HEADER = 0;
	static final int TYPE_CELL = 1;
	private ArrayList<String> datos;
	private Activity activity;


	@Override
	public int getItemViewType(int position) {
		// A single view type for all positions, so only the TYPE_CELL case is ever created.
		return TYPE_CELL;
	}

	public PhotoTweetAdapter(ArrayList<String> datos, Activity activity) {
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

				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_tweet_card, parent, false);
				holder = new AppsViewHolder(v) {
				};
				break;

		}

		return holder;
	}

	@Override
	public void onBindViewHolder(final AppsViewHolder holder, final int position){
		// Valid positions run from 0 to datos.size() - 1, as getItemCount reports.
		final String item = datos.get(position);

		holder.bindTitular(item);
		// The listener is rebuilt on every bind, so it always carries the position from the
		// holder's latest bind.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(holder.img.getContext(), DetailsActivity.class);
				Bundle b = new Bundle();
				// The whole list goes along with the index; a tap on the first image sends INDICE
				// 0 with every URL under IMAGENES.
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

			// Cancelling the pending request first keeps a slow earlier load from overwriting the
			// newly bound image when the holder is reused.
			Picasso.with(img.getContext()).cancelRequest(img);
			Picasso.with(img.getContext())
					.load(t)
			        .into(img);

		}

	}
}
