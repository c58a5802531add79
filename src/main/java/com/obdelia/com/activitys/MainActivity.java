/*
 * The launcher screen, whose only content is PersonCenterFragment, placed into the main_content
 * container of the main layout.
 */
package com.obdelia.com.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obdelia.com.R;
import com.obdelia.com.fragment.PersonCenterFragment;

/**
 * The launcher. Its layout holds the user center tab, PersonCenterFragment.
 */
public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Added in code rather than by a fragment tag, which would replace the id of the
		// fragment's root view, and the fragment looks that id up.
		if (savedInstanceState == null) {
			// This runs only on first creation. After a recreation the fragment manager restores
			// the fragment itself, and adding it again would stack a second copy.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content, new PersonCenterFragment()).commit();
		}
	}
}
