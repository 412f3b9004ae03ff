package com.beltalio.imagegenerator.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

/**
 * The older edit screen in its plainest form: the editor, given the picture at the "url" extra
 * (a result of the older backend endpoints).
 */
public class EditImageActivity extends PhotoEditorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Glide.with(this).asBitmap().load(getIntent().getStringExtra("url")).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                photo = resource;
                ((ImageView) findViewById(R.id.editorImage)).setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
