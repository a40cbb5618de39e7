/*
 * Shows the About screen: it builds the view from the layout, fills the version line from the
 * installed package's version name, and titles the host activity's bar through the base fragment's
 * initTitleBar hook.
 */
package com.baidu.android.dragonball;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The About screen: the app's name and version.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView versionView = (TextView) view.findViewById(R.id.about_version);
        try {
            // Looks up this app's own package; flags 0 asks for only the basic package info.
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionView.setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // With no version name to show, the line falls back to the plain app name.
            versionView.setText(R.string.app_name);
        }
        return view;
    }

    @Override
    public void initTitleBar() {
        setActivityTitleRes(R.string.menu_about);
    }
}
