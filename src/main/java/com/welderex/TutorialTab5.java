/*
 * Shows one static tutorial page. onCreateView inflates fragment_tutorial_tab5, and newInstance
 * wraps the supplied text in an argument bundle under "msg" and returns the new fragment.
 */
package com.welderex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TutorialTab5 extends Fragment{
	
	TextView textViewTut1,textViewTut2;

	@Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The false flag keeps the inflater from attaching the view; the fragment manager inserts
        // it into container.
        View view = inflater.inflate(R.layout.fragment_tutorial_tab5,
                container, false);

        return view;
    }
	public static TutorialTab5 newInstance(String text) {
		   TutorialTab5 f = new TutorialTab5();
	        Bundle b = new Bundle();
	        b.putString("msg", text);

	        // Unlike constructor parameters, these arguments are kept when the framework recreates
	        // the fragment.
	        f.setArguments(b);

	        return f;
		}
}
