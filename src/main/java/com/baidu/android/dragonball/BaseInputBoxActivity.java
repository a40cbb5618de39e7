package com.baidu.android.dragonball;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.android.dragonball.business.inputbox.view.InputboxController;

/**
 * A screen with one comment input box, shared by its list items. The content is put in a
 * RelativeLayout, over which the box shows.
 */
public class BaseInputBoxActivity extends BaseActivity {

    private RelativeLayout rootView;

    private InputboxController inputboxController;

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        rootView = new RelativeLayout(this);
        rootView.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        super.setContentView(rootView, params);
    }

    public InputboxController getInputboxController() {
        if (inputboxController == null) {
            inputboxController = new InputboxController(this, rootView);
        }
        return inputboxController;
    }
}
