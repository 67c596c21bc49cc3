/*
 * Shows the fixed fragment_jiandu layout with no data or state; attachToRoot is false because the
 * fragment manager adds the view to the container itself.
 */
package com.brarafen.ggfl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarafen.ggfl.R;

public class JianduFragment  extends Fragment {

    @Override

    //创建视图
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiandu, container,false);

        return view;
    }

}
