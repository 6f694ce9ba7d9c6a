/*
 * Supplies six fixed tabs for a ViewPager. getItem creates one fragment per position from values
 * read through d's getters, and getPageTitle returns an icon-only title: a single space carrying
 * an ImageSpan. The order of the cases in getItem has to match the order of imageResId, because
 * both are indexed by the same position. setColor has to run before page 2 is created, since the
 * current color is handed to PhotoFragment at that moment.
 */
package com.branonex.fiesta.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.branonex.fiesta.R;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.ui.activities.BaseActivity;
import com.branonex.fiesta.ui.fragments.DescripcionFragment;
import com.branonex.fiesta.ui.fragments.MapFragment;
import com.branonex.fiesta.ui.fragments.PhotoFragment;
import com.branonex.fiesta.ui.fragments.SesionesFragment;
import com.branonex.fiesta.ui.fragments.TwitterFragment;
import com.branonex.fiesta.ui.fragments.YouTubeListFragment;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * getPageTitle indexes this array by position, so it needs one entry per page; its six entries
	 * match PAGE_COUNT.
	 */
	private int[] imageResId = {
			R.drawable.ic_info_outline_white_24dp,
           			R.drawable.sesiones24,
			R.drawable.camera,
			R.drawable.video24,
			R.drawable.tweeticon,
			R.drawable.ic_map_white_24dp
	};
	/**
	 * getItem has a case for each position from 0 to 5.
	 */
	final int PAGE_COUNT = 6;
	private Context context;
	Discos d;
	/**
	 * Stays 0 until setColor is called.
	 */
	int color;
	FragmentManager fm;
	BaseActivity activity;
	public SampleFragmentPagerAdapter(FragmentManager fm, Context context, Discos d, BaseActivity activity) {
		super(fm);

		this.fm=fm;
		this.context = context;
		this.d=d;
		this.activity=activity;


	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f=null;

		switch (position) {
				case 0:
					f = new DescripcionFragment(d);
					break;

				case 1:
					return new SesionesFragment(d,activity);

				case 2:
					return new PhotoFragment(d.getImagenes(),color);
			case 3:
				return new YouTubeListFragment(d.getMusic(), activity);
			case 4:
				return new TwitterFragment(d.getNombre(),fm);


				case 5:
					return new MapFragment(d.getLat(), d.getLog(), d.getNombre(), context);
			}

		return f;
	}

	@Override
	public CharSequence getPageTitle(int position){
		// Look up the drawable by position number
		Drawable image = context.getResources().getDrawable(imageResId[position]);
		// An ImageSpan draws a drawable within its bounds, so the bounds are set to the drawable's
		// intrinsic size.
		image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

		// Replace blank spaces with image icon
		SpannableString sb = new SpannableString(" ");
		ImageSpan imageSpan = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BOTTOM);
		// The span covers the one character, 0 to 1. EXCLUSIVE_EXCLUSIVE keeps it from spreading
		// over text inserted at either edge.
		sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
}
