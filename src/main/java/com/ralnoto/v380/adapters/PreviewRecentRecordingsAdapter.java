/*
 * Shows a list of recent recording thumbnails, each with a time label, a dividing line and an
 * optional lock overlay. The caller passes in a list of ItemInfo and a click listener.
 * onCreateViewHolder inflates each row, and the ViewHolder sends thumbnail clicks back through
 * that listener. onBindViewHolder loads the image with Glide using one shared set of options and
 * formats the time relative to today or yesterday. The lock overlay depends on setBindMiniPlan and
 * setFreeEndTime, which are read only during binding, so changes show only on rows bound after the
 * call. ItemInfo is a parcelable record whose natural order puts the newest items first.
 */
package com.ralnoto.v380.adapters;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.glideTransformation.ThreeCamBitmapTransformation;
import com.ralnoto.v380.widgets.CustomRoundAngleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PreviewRecentRecordingsAdapter extends RecyclerView.Adapter<PreviewRecentRecordingsAdapter.ViewHolder> {
    private static final String TAG = "PreviewRecentRecordingsAdapter";
    private List<ItemInfo> mDataList;
    private final OnItemClickListener mOnItemClickListener;
    private final RequestOptions mOptions;
    /**
     * Together with the next two formats, this one is pinned to GMT+8 in the constructor, so
     * thumbnail times always print in that zone.
     */
    private SimpleDateFormat mSdfHm = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mSdfMdHm = new SimpleDateFormat("MM-dd HH:mm");
    private SimpleDateFormat mSdfYMD8TimeZone = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Not given a zone, so it uses the device default; onBindViewHolder compares today's date in
     * that zone against the thumbnail's GMT+8 date.
     */
    private SimpleDateFormat mSdfYMDLocalTimeZone = new SimpleDateFormat("yyyy-MM-dd");
    private boolean isBindMiniPlan = false;
    /**
     * Milliseconds, compared with System.currentTimeMillis(); left at its default of 0, any
     * current time is past it, so the lock depends only on the other conditions.
     */
    private long mFreeEndTime;

    public boolean isBindMiniPlan() {
        return isBindMiniPlan;
    }

    public void setBindMiniPlan(boolean bindMiniPlan) {
        this.isBindMiniPlan = bindMiniPlan;
    }

    public void setFreeEndTime(long freeEndTime) {
        this.mFreeEndTime = freeEndTime;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so edits to that list show only after
     * the caller notifies the adapter.
     */
    public PreviewRecentRecordingsAdapter(List<ItemInfo> dataList, OnItemClickListener onItemClickListener) {
        this.mDataList = dataList;
        this.mOnItemClickListener = onItemClickListener;
        mSdfHm.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mSdfMdHm.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mSdfYMD8TimeZone.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        // Both the placeholder and the error image are the same default drawable. Hardware bitmaps
        // are disallowed and ARGB_8888 is preferred, so decoded bitmaps are ordinary software
        // bitmaps.
        mOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .disallowHardwareConfig()
                .error(R.drawable.preview_img_video_photodefault)
                .placeholder(R.drawable.preview_img_video_photodefault);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_recent_recordings, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position out of range or a null list leaves the holder untouched, so it keeps whatever
        // a previous row bound into it.
        if (position >= 0 && mDataList != null && position < mDataList.size()) {
            ItemInfo thumbInfo = mDataList.get(position);
            // A null entry also returns early, with the same stale-content effect.
            if (thumbInfo == null) {
                return;
            }
            RequestBuilder<Drawable> requestBuilder = null;
            String imageUrl = thumbInfo.getImageUrl();
            // The default drawable goes through Glide rather than being set directly, so Glide's
            // into() replaces any request still pending on this recycled view.
            if (imageUrl == null || imageUrl.isEmpty()) {
                Glide.with(holder.ivThumbnail.getContext())
                        .load(R.drawable.preview_img_video_photodefault)
                        .apply(mOptions)
                        .into(holder.ivThumbnail);
            } else {
                int platformType = thumbInfo.getPlatformType();
                int vsPos = thumbInfo.getVsPos();
                int newDeviceType = thumbInfo.newDeviceType;
                requestBuilder = Glide.with(holder.ivThumbnail.getContext())
                        .load(imageUrl)
                        .apply(mOptions);
                // The three-camera transform is applied when any one of these three checks holds.
                if (GlobalDefines.isTripleChannelDevice(newDeviceType)
                        || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)
                        || platformType >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    requestBuilder = requestBuilder.transform(new ThreeCamBitmapTransformation(platformType, vsPos));
                }
                requestBuilder.into(holder.ivThumbnail);
            }
            // Worked example with a thumbnail at 14:05 GMT+8: if its GMT+8 date equals today's
            // device-local date, the label is "14:05". If it equals the date 24 hours ago, the
            // label is the yesterday string followed by "14:05". Otherwise it keeps the "MM-dd
            // HH:mm" form, such as "03-07 14:05".
            final long currentTimeMillis = System.currentTimeMillis();
            Date currentDate = new Date(currentTimeMillis);
            Date yesterdayDate = new Date(currentTimeMillis - 24 * 60 * 60 * 1000L);
            // The stored time is in seconds. It is widened to long before multiplying by 1000
            // because second counts near 1.7 billion would overflow int.
            Date thumbDate = new Date((long) thumbInfo.getTime() * 1000L);
            String timeString = mSdfMdHm.format(thumbDate);
            if (mSdfYMDLocalTimeZone.format(currentDate).equals(mSdfYMD8TimeZone.format(thumbDate))) {
                timeString = mSdfHm.format(thumbDate);
            } else if (mSdfYMDLocalTimeZone.format(yesterdayDate).equals(mSdfYMD8TimeZone.format(thumbDate))) {
                timeString = holder.tvTime.getContext().getString(R.string.preview_yesterday) + mSdfHm.format(thumbDate);
            }
            holder.tvTime.setText(timeString);
            // The last row hides its dividing line and every other row shows it; both branches are
            // set because holders are recycled.
            if (position == mDataList.size() - 1) {
                holder.viewDndDividingLine.setVisibility(View.GONE);
            } else {
                holder.viewDndDividingLine.setVisibility(View.VISIBLE);
            }
            boolean isShowLock = false;
            // Rows 0, 1 and 2 are never locked. From row 3 on, the lock shows only when the mini
            // plan flag is set and the free end time has passed.
            if (isBindMiniPlan && System.currentTimeMillis() > mFreeEndTime && position > 2) {
                isShowLock = true;
            }
            holder.clLockStatusLayout.setVisibility(isShowLock ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, which matches the guard in onBindViewHolder.
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Holds the four views looked up once at creation, so binding doesn't search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CustomRoundAngleImageView ivThumbnail;
        TextView tvTime;
        View viewDndDividingLine;
        ConstraintLayout clLockStatusLayout;

        public ViewHolder(@NonNull View itemView, PreviewRecentRecordingsAdapter adapter) {
            super(itemView);
            this.ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            this.tvTime = itemView.findViewById(R.id.tv_time);
            this.viewDndDividingLine = itemView.findViewById(R.id.view_end_dividing_line);
            this.clLockStatusLayout = itemView.findViewById(R.id.cl_lock_status_layout);
            // Only the thumbnail is clickable. The listener receives getAdapterPosition() as is,
            // which can be RecyclerView.NO_POSITION, so receivers should check the index before
            // using it.
            this.ivThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.mOnItemClickListener != null) {
                        adapter.mOnItemClickListener.onItemClicked(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * time is in seconds, as the conversion in onBindViewHolder shows. The other fields are
     * carried through the parcel unchanged.
     */
    public static class ItemInfo implements Parcelable, Comparable<ItemInfo> {
        private int id;
        private int did;
        private int time;
        /**
         * Starts empty rather than null, so a new item with no URL takes the default-image branch
         * when bound.
         */
        private String imageUrl = "";
        private String endpoint;
        private String bucketName;
        private int bucketId;
        private String thumbKey = null;
        private int newDeviceType;
        private int platformType; //平台类型
        private int vsPos;

        public ItemInfo() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field in one method without the other shifts every later value.
         */
        protected ItemInfo(Parcel in) {
            id = in.readInt();
            did = in.readInt();
            time = in.readInt();
            imageUrl = in.readString();
            endpoint = in.readString();
            bucketName = in.readString();
            bucketId = in.readInt();
            thumbKey = in.readString();
            newDeviceType = in.readInt();
            platformType = in.readInt();
            vsPos = in.readInt();
        }


        /**
         * Parcelable needs this static CREATOR to rebuild items, and arrays of them, from a
         * Parcel.
         */
        public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {
            @Override
            public ItemInfo createFromParcel(Parcel in) {
                return new ItemInfo(in);
            }

            @Override
            public ItemInfo[] newArray(int size) {
                return new ItemInfo[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDid() {
            return did;
        }

        public void setDid(int did) {
            this.did = did;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getBucketName() {
            return bucketName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public int getBucketId() {
            return bucketId;
        }

        public void setBucketId(int bucketId) {
            this.bucketId = bucketId;
        }

        public String getThumbKey() {
            return thumbKey;
        }

        public void setThumbKey(String thumbKey) {
            this.thumbKey = thumbKey;
        }

        public int getNewDeviceType() {
            return newDeviceType;
        }

        public void setNewDeviceType(int newDeviceType) {
            this.newDeviceType = newDeviceType;
        }

        public int getPlatformType() {
            return platformType;
        }

        public void setPlatformType(int platformType) {
            this.platformType = platformType;
        }

        public int getVsPos() {
            return vsPos;
        }

        public void setVsPos(int vsPos) {
            this.vsPos = vsPos;
        }

        /**
         * Compares the other item's time against this one, which reverses the usual order. With
         * times 100 and 200, the item at 200 sorts first. A null argument counts as equal.
         */
        @Override
        public int compareTo(ItemInfo itemInfo) {
            //按时间倒序
            return itemInfo != null ? Integer.compare(itemInfo.time, this.time) : 0;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "id=" + id +
                    ", did=" + did +
                    ", time=" + time +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", endpoint='" + endpoint + '\'' +
                    ", bucketName='" + bucketName + '\'' +
                    ", bucketId=" + bucketId +
                    ", thumbKey='" + thumbKey + '\'' +
                    ", newDeviceType=" + newDeviceType +
                    ", platformType=" + platformType +
                    ", vsPos=" + vsPos +
                    '}';
        }

        /**
         * Returns 0 because none of the written fields are file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is the contract with the Parcel constructor: three ints, three strings, one
         * int, one string, then three ints.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(did);
            dest.writeInt(time);
            dest.writeString(imageUrl);
            dest.writeString(endpoint);
            dest.writeString(bucketName);
            dest.writeInt(bucketId);
            dest.writeString(thumbKey);
            dest.writeInt(newDeviceType);
            dest.writeInt(platformType);
            dest.writeInt(vsPos);
        }
    }
}
