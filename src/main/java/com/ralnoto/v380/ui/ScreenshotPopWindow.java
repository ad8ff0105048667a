/*
 * Shows a non-focusable popup just above an anchor view, with a thumbnail of a saved picture or
 * video, the file count and a status line. showPic and showVideo both go through show. For a video
 * still being fetched, updataProgress and then downloadSucceed update the status text. Pictures
 * start the auto-dismiss timer right away, but videos start it only in downloadSucceed. Tapping
 * the popup hands the file names and paths to the ClickListener. dismiss clears the Glide load,
 * stops the timer and recycles a picture's thumbnail.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.ralnoto.v380.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotPopWindow extends PopupWindow {

    private static final String TAG = "ScreenshotPopWindow";
    private View view;
    private TextView tvTitle;
    private TextView tvTips;
    private ImageView imageView;
    private Context mContext;
    private TextView tvNumber;
    private ImageView ivVideoTag;

    private ClickListener mClickListener = null;
    private boolean mIsVideo = false;
    /**
     * Recycled in dismiss only when the popup is showing a picture.
     */
    private Bitmap mThumb = null;

    /**
     * Milliseconds until auto-dismiss, used as both the countdown length and its tick interval.
     */
    private long showTime;

    private CountDownTimer countDownTimer;

    public ScreenshotPopWindow(Context mContext, long showTime) {
        this.mContext = mContext;
        this.showTime = showTime;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_screenshot_show, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTips = view.findViewById(R.id.tv_tips);
        imageView = view.findViewById(R.id.iv_screenshot_pic);
        tvNumber = view.findViewById(R.id.tv_number);
        ivVideoTag = view.findViewById(R.id.iv_video_tag);
        // A spec of 0 is UNSPECIFIED for both axes, so the view measures at its natural size.
        view.measure(0, 0);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
    }

    /**
     * pathList must hold at least one path whenever get(0) is reached, which happens for a video
     * that is not recording or for a picture without a thumbnail.
     */
    private void show(View anchor, final List<String> pathList, String videoTime, Bitmap thumbBmp, final boolean isVideo, boolean isRecording) {
        // Dismissing first stops the old timer and recycles the old picture thumbnail before the
        // new fields are set.
        if (isShowing()) dismiss();
        mIsVideo = isVideo;
        mThumb = thumbBmp;
        if (TextUtils.isEmpty(videoTime)) tvTitle.setVisibility(View.GONE);
        else {
            tvTitle.setText(videoTime);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvNumber.setText(String.valueOf(pathList.size()));
        // This is the default tip; a recording video replaces it with the downloading text.
        tvTips.setText(R.string.saved_to_album);
        if (isVideo) {
            if (isRecording) {
                tvTips.setText(R.string.is_downloading);
                if (thumbBmp != null) {
                    imageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), thumbBmp));
                } else {
                    imageView.setImageResource(R.drawable.alarmnews_icon_defaultimg);
                }
            } else {
                showScreenshot(pathList.get(0), imageView);
            }
            ivVideoTag.setVisibility(View.VISIBLE);
        } else {
            if (thumbBmp != null) {
                imageView.setImageBitmap(thumbBmp);
            } else {
                showScreenshot(pathList.get(0), imageView);
            }
            ivVideoTag.setVisibility(View.GONE);
            startTimer();
        }
        view.measure(0, 0);
        // This places the popup above the anchor, 6 px to the right. For a 200 px popup and a 100
        // px anchor, y is -302, so the popup's bottom sits 2 px above the anchor's top.
        this.showAsDropDown(anchor, 6, -(view.getMeasuredHeight() + anchor.getMeasuredHeight() + 2));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each name is the text after the last separator in the path. A path with no
                // separator is used whole.
                List<String> nameList = new ArrayList<>(pathList.size());
                for (int i = 0; i < pathList.size(); i++) {
                    String[] split = pathList.get(i).split(File.separator);
                    if (split.length > 0) {
                        nameList.add(split[split.length - 1]);
                    }
                }
                if (mClickListener != null) {
                    mClickListener.onClick(isVideo, nameList, pathList);
                }
            }
        });
    }

    /**
     * 显示图片
     *
     * @param imgPath
     * @param imageView
     */
    private void showScreenshot(String imgPath, ImageView imageView) {
        // Both caches are skipped, and the signature changes on every call. This makes Glide
        // reread a file rewritten at the same path.
        Glide.with(mContext).clear(imageView);
        File f = new File(imgPath);
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .centerInside()
                .signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(mContext).load(f).apply(options).into(imageView);
    }

    public void showPic(View anchor, final List<String> pathList, boolean isRecording) {
        show(anchor, pathList, "", null, false, isRecording);
    }

    public void showPic(View anchor, final List<String> pathList, boolean isRecording, Bitmap thumbBmp) {
        show(anchor, pathList, "", thumbBmp, false, isRecording);
    }

    public void showVideo(View anchor, final List<String> pathList, String videoTime, Bitmap thumbBmp, boolean isRecording) {
        show(anchor, pathList, videoTime, thumbBmp, true, isRecording);
    }

    public void updataProgress(int value) {
        // The percentage goes after the downloading text, so 45 gives the text followed by
        // "(45%)".
        tvTips.setText(mContext.getText(R.string.is_downloading) + "(" + value + "%)");
    }

    public void downloadSucceed() {
        tvTips.setText(mContext.getText(R.string.saved_to_album));
        startTimer();
    }

    public void setListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface ClickListener {
        void onClick(boolean isVideo, List<String> nameList, List<String> pathList);
    }


    @Override
    public void dismiss() {
        // Returns early when the popup is hidden, so the timer and thumbnail are left untouched.
        if (!isShowing()) {
            return;
        }
        try {
            View contentView = getContentView();
            if (contentView != null) {
                ImageView ivPic = contentView.findViewById(R.id.iv_screenshot_pic);
                if (ivPic != null) {
                    Glide.with(mContext).clear(ivPic);
                }
            }
        } catch (Exception e) {
        }
        super.dismiss();
        stopTimer();
        // Video thumbnails are not recycled here.
        if (!mIsVideo && (mThumb != null)) {
            try {
                mThumb.recycle();
            } catch (Exception e) {
            }
            mThumb = null;
        }
    }

    private void startTimer() {
        stopTimer();
        // With the interval equal to the total, onTick has no work; only onFinish matters, and it
        // closes the popup.
        countDownTimer = new CountDownTimer(showTime, showTime) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (isShowing()) {
                    dismiss();
                }
                countDownTimer = null;
            }
        }.start();
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
