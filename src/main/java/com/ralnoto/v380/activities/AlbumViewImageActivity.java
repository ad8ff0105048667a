/*
 * Shows one picture at a time from a list passed in the intent. The layout is built in code: a
 * name line above an image. onCreate reads the list and start position that actionStart wrote,
 * then calls show(). Each tap on the image moves the position forward, wrapping after the last
 * picture, and calls show() again. The list and the position are the only state, and show() reads
 * both.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoto.v380.entities.AlbumImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the album pictures it is handed, starting at position; a tap shows the next one.
 */
public class AlbumViewImageActivity extends AppCompatActivity {
    private ArrayList<AlbumImageInfo> mImageInfoList;
    private int mPosition;
    private ImageView mImageView;
    private TextView mNameView;

    /**
     * The list is copied into an ArrayList so it can travel as a Serializable extra. onCreate
     * casts it back to ArrayList under the same key, so the keys and the type must stay in step.
     */
    public static void actionStart(Activity activity, int position, List<AlbumImageInfo> imageInfoList) {
        Intent intent = new Intent(activity, AlbumViewImageActivity.class);
        intent.putExtra("KEY_POSITION", position);
        intent.putExtra("KEY_IMAGE_INFO_LIST", new ArrayList<>(imageInfoList));
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mNameView = new TextView(this);
        layout.addView(mNameView);
        mImageView = new ImageView(this);
        mImageView.setAdjustViewBounds(true);
        layout.addView(mImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        // This is null when the extra is missing; show() and the tap handler both check for null
        // before using it.
        mImageInfoList = (ArrayList<AlbumImageInfo>) getIntent().getSerializableExtra("KEY_IMAGE_INFO_LIST");
        mPosition = getIntent().getIntExtra("KEY_POSITION", 0);
        mImageView.setOnClickListener(v -> {
            if (mImageInfoList != null && !mImageInfoList.isEmpty()) {
                // The position wraps around: with 3 pictures at position 2, (2 + 1) % 3 gives 0,
                // the first picture.
                mPosition = (mPosition + 1) % mImageInfoList.size();
                show();
            }
        });
        show();
    }

    private void show() {
        // A start position outside the list shows nothing instead of throwing.
        if (mImageInfoList == null || mPosition < 0 || mPosition >= mImageInfoList.size()) {
            return;
        }
        AlbumImageInfo info = mImageInfoList.get(mPosition);
        mNameView.setText(info.getDisplayName());
        String path = info.getFilePath();
        // A null path or a file that does not exist clears the image, so the previous picture does
        // not stay under the new name.
        if (path != null && new File(path).exists()) {
            mImageView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            mImageView.setImageDrawable(null);
        }
    }
}
