package com.baidu.android.dragonball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.dragonball.view.widgets.GalleryView;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one per page. Extras: "images" (the URLs) and "page" (the first one
 * shown, 0 when absent).
 */
public class GalleryActivity extends Activity {

    public static void start(Context context, ArrayList<String> images) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putStringArrayListExtra("images", images);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryView galleryView = new GalleryView(this);
        setContentView(galleryView);
        galleryView.showImages(getIntent().getStringArrayListExtra("images"), getIntent().getIntExtra("page", 0));
    }
}
