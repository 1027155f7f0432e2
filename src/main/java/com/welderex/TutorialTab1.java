/*
 * Fragment for the first tutorial page; onCreateView only inflates fragment_tutorial_tab1 and
 * returns it.
 */
package com.welderex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TutorialTab1 extends Fragment {

    TextView textViewTut1;
    TextView textViewTut2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tutorial_tab1, container, false);


        return view;
    }

    /**
     * Puts text into the arguments Bundle under the key "msg"; the fragment framework keeps the
     * arguments when it recreates the fragment.
     */
    public static TutorialTab1 newInstance(String text) {

        TutorialTab1 f = new TutorialTab1();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
}
