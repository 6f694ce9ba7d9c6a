/*
 * Pages full-size images, one page per URL in images. Each page inflates the progress layout and
 * keeps its TouchImageView hidden until Picasso reports a successful load. destroyItem removes the
 * page again. The page view itself serves as the key object, which isViewFromObject compares by
 * identity. addItem appends a URL and notifies the pager so the page count grows.
 */
package com.branonex.fiesta.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branonex.fiesta.R;
import com.branonex.fiesta.ui.helper.TouchImageView;
import com.branonex.fiesta.ui.loaders.PicassoImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.ArrayList;

public class PhotoFullAdapter extends PagerAdapter {

	private PicassoImageLoader picassoImageLoader;
	Context context;
	private LayoutInflater inflater;
	private ArrayList<String> images;
	private int indice;
	/**
	 * Holds the bar from the page instantiated most recently. showLoadingProgress and
	 * hideLoadingProgress act on that page and need instantiateItem to have run at least once.
	 */
	private CircularProgressBar circularProgressBar;

	public PhotoFullAdapter(Context context, ArrayList<String> images, PicassoImageLoader picassoImageLoader, int indice) {
		this.context = context;
		this.images=images;
		this.picassoImageLoader = picassoImageLoader;
		this.indice=indice;
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public  String getItem(int position){
		return images.get(position);
	}
	public void addItem(String url){
		// images is the list passed to the constructor, so the caller sees the append too.
		// notifyDataSetChanged makes the pager read getCount again.
		images.add(url);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		 // Inflated without attaching, so the page is added to the container explicitly below and
		 // can also be returned as the key.
		 final FrameLayout item = (FrameLayout) inflater.inflate(R.layout.progress, container, false);

		circularProgressBar=(CircularProgressBar)item.findViewById(R.id.progressbar_circular);
		final TouchImageView imageView = (TouchImageView) item.findViewById(R.id.image);
		// The image starts INVISIBLE and becomes VISIBLE only in onSuccess. A failed load
		// therefore leaves only the progress layout on screen.
		imageView.setVisibility(View.INVISIBLE);
		if(container.getChildAt(position)!=null) {
			if (!container.getChildAt(position).isShown()) {
				Log.d("fff", "" + position);
			}
		}
		// The page has to be in the container before it is returned, since PagerAdapter expects
		// instantiateItem to add its view.
		container.addView(item);

		Picasso.with(context)
				.load(images.get(position))
				.into(imageView, new Callback.EmptyCallback() {
					@Override
					public void onSuccess() {

						imageView.setVisibility(View.VISIBLE);
					}
				});

		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the FrameLayout that instantiateItem returned for this position.
		container.removeView((FrameLayout) object);
	}

	public void showLoadingProgress()
	{
		circularProgressBar.setVisibility(View.VISIBLE);
		CircularProgressDrawable c=(CircularProgressDrawable)circularProgressBar.getIndeterminateDrawable();
		c.start();

	}
	public void hideLoadingProgress()
	{
		CircularProgressDrawable c=(CircularProgressDrawable)circularProgressBar.getIndeterminateDrawable();
		c.progressiveStop();
		// GONE, unlike INVISIBLE, also releases the bar's layout space.
		circularProgressBar.setVisibility(View.GONE);

	}
}
