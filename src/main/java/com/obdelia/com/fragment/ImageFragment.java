/*
 * A banner page made through getImageFragment, which stores the image resource, url and title as
 * arguments. Arguments survive the system recreating the fragment, so onCreateView and onClick
 * read them back instead of using fields. A tap starts GeneralActivity with the same "url" and
 * "title" extras that it reads.
 */
package com.obdelia.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdelia.com.activitys.GeneralActivity;

/**
 * One banner page: an image that opens its url in GeneralActivity under its title when tapped.
 */
public class ImageFragment extends Fragment implements View.OnClickListener {

	public static ImageFragment getImageFragment(int imageRes, String url, String title) {
		Bundle args = new Bundle();
		args.putInt("image", imageRes);
		args.putString("url", url);
		args.putString("title", title);
		ImageFragment fragment = new ImageFragment();
		// Arguments must be set before the fragment is attached, because both callbacks read them
		// through getArguments.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		// FIT_XY stretches the image to the view's exact size and ignores its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(getArguments().getInt("image"));
		image.setOnClickListener(this);
		return image;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), GeneralActivity.class);
		intent.putExtra("url", getArguments().getString("url"));
		intent.putExtra("title", getArguments().getString("title"));
		startActivity(intent);
	}
}
