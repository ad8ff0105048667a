/*
 * Activity that shows demo videos in two groups: items whose type is 2 are courses, and every
 * other type is a point. On create it reads a show type from the extras, loads cached
 * DemoVideoInfo rows from DatabaseManager, splits them and sorts them by order, and fills the main
 * page. It then requests fresh data over OkHttp, sending a Base64 JSON request with the saved
 * version id and language. The callback posts the parsed response to mBaseActivityHandler, and
 * handleMessage saves the version, rewrites the database, rebuilds both lists and redraws the main
 * page. The "more" buttons swap the main scroll view for a grid over a full list, and any tap ends
 * in play, which opens a player activity with the whole list and the chosen index.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.VideoSquareGridViewAdapter;
import com.ralnoto.v380.databinding.ActivityCourseBinding;
import com.ralnoto.v380.entities.DemoVideoInfo;
import com.ralnoto.v380.entities.network.VideoSquareDataRequest;
import com.ralnoto.v380.entities.network.VideoSquareDataResponse;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Two screens share this activity: the main scroll view with up to two courses and four points,
 * and a grid holding the full course or point list. mCourseList and mPointList feed both screens
 * and play.
 */
public class CourseActivity extends BaseActivity<ActivityCourseBinding> {

    private static final String TAG = "CourseActivity";

    /**
     * Tag attached to the main-data request built in loadDataFromNetwork.
     */
    private static final String TAG_LOAD_MAIN = "LOAD_MAIN";

    /**
     * Message what value for every result of the network load; arg1 carries the outcome as
     * HANDLE_GET_MAIN_DATA_SUCCESS or HANDLE_GET_MAIN_DATA_FINISHED.
     */
    private static final int HANDLE_GET_MAIN_DATA = 0;

    private static final int HANDLE_GET_MAIN_DATA_SUCCESS = 1;

    private static final int HANDLE_GET_MAIN_DATA_FINISHED = 2;

    /**
     * Bundle key under which the parsed response travels from the network callback to
     * handleMessage as a Serializable.
     */
    private static final String KEY_RESPONSE = "KEY_RESPONSE";

    /**
     * Result code in the server response that counts as success; it is compared with getResult in
     * onResponse.
     */
    public static final int RESPONSE_SUCCESS = 0;

    /**
     * Show type for the point grid, also used as the play type for points.
     */
    private static final int TYPE_POINT_MORE = 1;

    /**
     * Show type for the course grid, also used as the play type for courses.
     */
    private static final int TYPE_COURSE_MORE = 2;

    /**
     * Extras key read in doInOnCreateMethod and written by actionStart(Context, int).
     */
    private static final String KEY_SHOW_TYPE = "KEY_SHOW_TYPE";

    //3：显示主页
    private int mShowType = 3;
    /**
     * Items of type 2, sorted by order. They are filled from the database first and then refilled
     * from the network. This same object goes to the grid adapter and is cast to ArrayList in
     * play.
     */
    private List<DemoVideoInfo> mCourseList = new ArrayList<>();

    /**
     * Items of every type other than 2, sorted by order, filled the same way as mCourseList.
     */
    private List<DemoVideoInfo> mPointList = new ArrayList<>();

    /**
     * Created on the first grid display with the list shown at that time; later grid displays pass
     * the other list through updateData.
     */
    private VideoSquareGridViewAdapter mGridViewAdapter;

    /**
     * 是否正在加载更多数据
     */
    private boolean isLoadMore = false;

    /**
     * Extras key for the list handed to the player activity.
     */
    public static final String KEY_SELECTED_LIST_DATA = "SELECTED_LIST_DATA";

    /**
     * Extras key for the position in that list that the player should start from.
     */
    public static final String KEY_SELECTED_INDEX = "SELECTED_INDEX";

    public static final String KEY_SELECTED_DEVICE = "SELECTED_DEVICE";

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // There are no extras when the activity is started through actionStart(Context), so
        // mShowType keeps its default of 3 and the main page is shown.
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            mShowType = bundle.getInt(KEY_SHOW_TYPE,3);
        }
        LogUtil.i(TAG,"run: doInOnCreateMethod -> mShowType = " + mShowType);

        initTopBar();

        // Hides the no-data text and shows the main scroll view before any data is loaded.
        initEmptyData();

        // Runs before the view switch, so the lists already hold cached data when a grid is opened
        // directly.
        initData();

        // Picks the first screen without animation. For example, actionStart(ctx, 2) reaches
        // showMoreCourse, 1 reaches showMorePoint, and any other value shows the main page.
        switch (mShowType){
            case TYPE_COURSE_MORE:
                showMoreCourse(false);
                break;
            case TYPE_POINT_MORE:
                showMorePoint(false);
                break;
            default:
                showMain(false);
                break;
        }
    }

    @Override
    protected int[] bindClickId() {
        // These are the views whose ids onClicked tells apart: the back button, the two "more"
        // buttons and the six preview slots.
        return new int[]{
                R.id.btn_left_common_top_bar,
                R.id.iv_video_square_main_course_more,
                R.id.ll_video_square_main_course_1,
                R.id.ll_video_square_main_course_2,

                R.id.iv_video_square_main_point_more,
                R.id.ll_video_square_main_point_1,
                R.id.ll_video_square_main_point_2,
                R.id.ll_video_square_main_point_3,
                R.id.ll_video_square_main_point_4
        };
    }

    @Override
    protected void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.iv_video_square_main_course_more) {
            showMoreCourse(true);
        }else if (id == R.id.iv_video_square_main_point_more){
            showMorePoint(true);
        }else if (id == R.id.ll_video_square_main_course_1){
            // Each preview slot plays the item at its own index, and only when the list is long
            // enough. Slot 2 needs a size above 1, and point slot 4 needs a size above 3.
            if (mCourseList != null && mCourseList.size() > 0){
                play(TYPE_COURSE_MORE,0);
            }
        }else if (id == R.id.ll_video_square_main_course_2){
            if (mCourseList != null && mCourseList.size() > 1){
                play(TYPE_COURSE_MORE,1);
            }
        }else if (id == R.id.ll_video_square_main_point_1){
            if (mPointList != null && mPointList.size() > 0){
                play(TYPE_POINT_MORE,0);
            }
        }else if (id == R.id.ll_video_square_main_point_2){
            if (mPointList != null && mPointList.size() > 1){
                play(TYPE_POINT_MORE,1);
            }
        }else if (id == R.id.ll_video_square_main_point_3){
            if (mPointList != null && mPointList.size() > 2){
                play(TYPE_POINT_MORE,2);
            }
        }else if (id == R.id.ll_video_square_main_point_4){
            if (mPointList != null && mPointList.size() > 3){
                play(TYPE_POINT_MORE,3);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Receives the messages posted by the network callback in loadDataFromNetwork.
        switch (msg.what) {
            case HANDLE_GET_MAIN_DATA:
                // The loading dialog is dismissed for both outcomes of the network load.
                dismissLoadingDialog();
                if (msg.arg1 == HANDLE_GET_MAIN_DATA_SUCCESS){
                    dismissLoadingDialog();
                    Bundle data = msg.getData();
                    if (data != null){
                        VideoSquareDataResponse response = (VideoSquareDataResponse) data.getSerializable(KEY_RESPONSE);
                        if (response != null){
                            // Saving the version id and language lets the next loadDataFromNetwork
                            // send them. If the app language has changed by then, the version is
                            // sent as 0 instead.
                            int now_ver_id = response.getNow_ver_id();
                            String language = response.getLanguage();

                            SharedPreferences settings = SPUtil.getAppSharePreferences(CourseActivity.this);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putInt("video_square_main_ver_id", now_ver_id);
                            editor.putString("video_square_main_language", language);
                            editor.apply();

                            List<DemoVideoInfo> demoVideoInfos = response.getDevices();
                            if (demoVideoInfos != null && demoVideoInfos.size() > 0){
                                // Appends the version to each image URL, so a new version gives
                                // Glide a different address to load and cache. For example,
                                // "a.jpg" with version 7 becomes "a.jpg?7".
                                for (int i = 0; i < demoVideoInfos.size(); i++){
                                    DemoVideoInfo info = demoVideoInfos.get(i);
                                    info.setImage(info.getImage() + "?" + now_ver_id);
                                }
                                //更新数据库
                                updateDatabase(demoVideoInfos);

                                // The lists are cleared and refilled in place, so the fields keep
                                // the same list objects. The split matches loadDataFromDB: type 2
                                // goes to courses and every other type goes to points.
                                mPointList.clear();
                                mCourseList.clear();
                                for (int i = 0 ; i < demoVideoInfos.size(); i++){
                                    DemoVideoInfo info = demoVideoInfos.get(i);
                                    if (info.getType() == 2){
                                        mCourseList.add(info);
                                    }else{
                                        mPointList.add(info);
                                    }
                                }

                                //排序
                                sortList(mPointList);
                                // Sorting must happen before updateMainUI, because the preview
                                // slots take the first two courses and the first four points.
                                sortList(mCourseList);

                                //更新UI
                                updateMainUI(mCourseList,mPointList);
                            }
                        }
                    }
                }else if (msg.arg1 == HANDLE_GET_MAIN_DATA_FINISHED) {
                    dismissLoadingDialog();

                }

                break;
        }

    }


    @Override
    public void onBackPressed() {
        // When the activity was opened on the main page and a grid is showing, back returns to the
        // main page. If it was opened directly on a grid (type 1 or 2), or the main page is
        // already visible, back leaves the activity.
        if (mShowType == 3 && binding.svVideoSquareMain.getVisibility() == View.GONE){
            showMain(true);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Shows the main scroll view and hides the grid. With ifAnim set, the main view slides in from
     * the left while the grid and top bar slide out. The previews are then redrawn from the
     * current lists.
     */
    public void showMain(boolean ifAnim){
        binding.svVideoSquareMain.setVisibility(View.VISIBLE);
        binding.gridViewVideoSquare.setVisibility(View.GONE);
        binding.commonTopBar.btnLeftCommonTopBar.setVisibility(View.VISIBLE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.course_title);
        if (ifAnim) {
            binding.svVideoSquareMain.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
            binding.gridViewVideoSquare.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
            binding.commonTopBar.btnLeftCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
            binding.commonTopBar.tvTextCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
        }
        updateMainUI(mCourseList,mPointList);
    }

    /**
     * Hides the main view and shows the grid titled with all courses, then fills the grid with
     * mCourseList through updateGridView.
     */
    private void showMoreCourse(boolean ifAnim){
        binding.svVideoSquareMain.setVisibility(View.GONE);
        binding.gridViewVideoSquare.setVisibility(View.VISIBLE);
        binding.commonTopBar.btnLeftCommonTopBar.setVisibility(View.VISIBLE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_video_square_course_all);
        if (ifAnim ){
            binding.svVideoSquareMain.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
            binding.gridViewVideoSquare.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            binding.commonTopBar.btnLeftCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            binding.commonTopBar.tvTextCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        }
        updateGridView(TYPE_COURSE_MORE);
    }

    /**
     * Same swap as showMoreCourse, but the grid is titled with all points and filled with
     * mPointList.
     */
    private void showMorePoint(boolean ifAnim){
        binding.svVideoSquareMain.setVisibility(View.GONE);
        binding.gridViewVideoSquare.setVisibility(View.VISIBLE);
        binding.commonTopBar.btnLeftCommonTopBar.setVisibility(View.VISIBLE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_video_square_point_all);
        if (ifAnim ){
            binding.svVideoSquareMain.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
            binding.gridViewVideoSquare.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            binding.commonTopBar.btnLeftCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            binding.commonTopBar.tvTextCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        }
        updateGridView(TYPE_POINT_MORE);
    }

    /**
     * Starts the activity without extras, which opens the main page.
     */
    public static void actionStart(Context context){
        context.startActivity(new Intent(context,CourseActivity.class));
    }

    /**
     * TYPE_POINT_MORE or TYPE_COURSE_MORE opens that grid directly; any other value opens the main
     * page.
     */
    public static void actionStart(Context context,int showType){
        Intent intent = new Intent(context,CourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SHOW_TYPE,showType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }




    private void initTopBar() {
        binding.commonTopBar.btnLeftCommonTopBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the right button's space in the bar, which GONE would give up.
        binding.commonTopBar.btnRightCommonTopBar.setVisibility(View.INVISIBLE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.course_title);
    }


    private void initEmptyData(){
        binding.tvVideoSquareMainNoData.setVisibility(View.GONE);
        binding.svVideoSquareMain.setVisibility(View.VISIBLE);
    }

    /**
     * 加载本地数据，存入变量，更新UI，再从网络加载
     */
    private void initData(){
        // The cache is drawn first so the page shows items at once. The network result then
        // replaces them through handleMessage.
        loadDataFromDB();
        updateMainUI(mCourseList,mPointList);
        loadDataFromNetwork();
    }



    private void loadDataFromDB() {
        DemoVideoInfo[] allDemoInfo = DatabaseManager.getAllDemoInfo();
        // When the database returns null or no rows, the lists keep their previous contents. On
        // create they are empty, so updateMainUI hides both sections.
        if (allDemoInfo != null && allDemoInfo.length > 0){
            mPointList.clear();
            mCourseList.clear();
            for (int i = 0 ; i < allDemoInfo.length; i++){
                DemoVideoInfo info = allDemoInfo[i];
                if (info.getType() == 2){
                    mCourseList.add(info);
                }else{
                    mPointList.add(info);
                }
            }
            LogUtil.i(TAG, "loadDataFromDB getAllDemoInfo COURSE -> " + mCourseList.toString());
            LogUtil.i(TAG, "loadDataFromDB getAllDemoInfo POINT -> " + mPointList.toString());
            sortList(mPointList);
            sortList(mCourseList);
        }else{
            LogUtil.e(TAG, "loadDataFromDB getAllDemoInfo no data!!");
        }
    }


    private void sortList(List<DemoVideoInfo> list){
        Collections.sort(list, new Comparator<DemoVideoInfo>() {
            @Override
            public int compare(DemoVideoInfo o1, DemoVideoInfo o2) {
                // Sorts ascending by order, so orders 3, 1, 2 become 1, 2, 3. Collections.sort is
                // stable, so items with equal order keep their database or server order.
                return o1.getOrder() - o2.getOrder();
            }
        });
    }


    /**
     *
     * 更新主页UI
     *
     * @param courseVideoList 点播课程
     * @param pointVideoList 点播监控
     */
    private void updateMainUI(List<DemoVideoInfo> courseVideoList,List<DemoVideoInfo> pointVideoList){
        try{
            RequestOptions requestOptions = new RequestOptions();
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
            // of preview bitmaps; hardware bitmaps are also turned off.
            requestOptions.format(DecodeFormat.PREFER_RGB_565);
            requestOptions.disallowHardwareConfig();

            //点播课程UI更新
            int size = courseVideoList.size();
            // With no courses the whole block is hidden. One course shows slot 1 only. Two or more
            // show both slots, and any further courses are reachable only through the grid.
            if ( size == 0){
                binding.clVideoSquareMainCourse.setVisibility(View.GONE);
            }else if (size == 1){
                binding.clVideoSquareMainCourse.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainCourse1.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainCourse2.setVisibility(View.GONE);

                Glide.with(this).load(Uri.parse(courseVideoList.get(0).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainCourse1);
                binding.tvVideoSquareMainCourse1.setText(courseVideoList.get(0).getName());

            }else{
                binding.clVideoSquareMainCourse.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainCourse1.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainCourse2.setVisibility(View.VISIBLE);

                Glide.with(this).load(Uri.parse(courseVideoList.get(0).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainCourse1);
                binding.tvVideoSquareMainCourse1.setText(courseVideoList.get(0).getName());

                Glide.with(this).load(Uri.parse(courseVideoList.get(1).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainCourse2);
                binding.tvVideoSquareMainCourse2.setText(courseVideoList.get(1).getName());
            }

            //点播监控UI更新
            int pointSize = pointVideoList.size();
            // Points follow the same rule with four slots. For example, a size of 3 shows slots 1
            // to 3 and hides slot 4; sizes of 4 or more fill all four.
            if ( pointSize == 0){
                binding.clVideoSquareMainPoint.setVisibility(View.GONE);
            }else if (pointSize == 1){
                binding.clVideoSquareMainPoint.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint1.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint2.setVisibility(View.GONE);
                binding.llVideoSquareMainPoint3.setVisibility(View.GONE);
                binding.llVideoSquareMainPoint4.setVisibility(View.GONE);

                Glide.with(this).load(Uri.parse(pointVideoList.get(0).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint1);
                binding.tvVideoSquareMainPoint1.setText(pointVideoList.get(0).getName());

            }else if (pointSize == 2){
                binding.clVideoSquareMainPoint.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint1.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint2.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint3.setVisibility(View.GONE);
                binding.llVideoSquareMainPoint4.setVisibility(View.GONE);

                Glide.with(this).load(Uri.parse(pointVideoList.get(0).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint1);
                binding.tvVideoSquareMainPoint1.setText(pointVideoList.get(0).getName());

                Glide.with(this).load(Uri.parse(pointVideoList.get(1).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint2);
                binding.tvVideoSquareMainPoint2.setText(pointVideoList.get(1).getName());
            }else if (pointSize == 3){
                binding.clVideoSquareMainPoint.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint1.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint2.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint3.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint4.setVisibility(View.GONE);

                Glide.with(this).load(Uri.parse(pointVideoList.get(0).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint1);
                binding.tvVideoSquareMainPoint1.setText(pointVideoList.get(0).getName());

                Glide.with(this).load(Uri.parse(pointVideoList.get(1).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint2);
                binding.tvVideoSquareMainPoint2.setText(pointVideoList.get(1).getName());

                Glide.with(this).load(Uri.parse(pointVideoList.get(2).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint3);
                binding.tvVideoSquareMainPoint3.setText(pointVideoList.get(2).getName());
            }else{
                binding.clVideoSquareMainPoint.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint1.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint2.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint3.setVisibility(View.VISIBLE);
                binding.llVideoSquareMainPoint4.setVisibility(View.VISIBLE);

                Glide.with(this).load(Uri.parse(pointVideoList.get(0).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint1);
                binding.tvVideoSquareMainPoint1.setText(pointVideoList.get(0).getName());

                Glide.with(this).load(Uri.parse(pointVideoList.get(1).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint2);
                binding.tvVideoSquareMainPoint2.setText(pointVideoList.get(1).getName());

                Glide.with(this).load(Uri.parse(pointVideoList.get(2).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint3);
                binding.tvVideoSquareMainPoint3.setText(pointVideoList.get(2).getName());

                Glide.with(this).load(Uri.parse(pointVideoList.get(3).getImage())).apply(requestOptions).into(binding.ivVideoSquareMainPoint4);
                binding.tvVideoSquareMainPoint4.setText(pointVideoList.get(3).getName());
            }



        }catch (Exception e){
            // An exception thrown part way through stops the rest of the redraw; views already set
            // keep their new state.
            e.printStackTrace();
        }
    }

    //==================================网络网络网络网络=======================================================

    /**
     * 从网络下载主页数据
     */
    private void loadDataFromNetwork() {
        LogUtil.d(TAG, "loadDataFromNetwork");
        LogUtil.d("WIFI_TAG", "26");
        // Returning here sends no message, so handleMessage never runs and the lists keep the
        // cached data.
        if (!GlobalDefines.canRequestDataFromNetwork(this)) {
            return;
        }

        SharedPreferences settings = SPUtil.getAppSharePreferences(this);
        // When nothing is saved yet, the version defaults to 0 and the language to "en".
        int verID = settings.getInt("video_square_main_ver_id", 0);
        String language = settings.getString("video_square_main_language", "en");


        String appLanguage = OkHttpUtil.getLanguage(this);
        // A saved language that differs from the app language makes the request carry version 0.
        // For example, saved "en" with the app in "fr" sends 0 instead of the stored id.
        if (!language.equals(appLanguage)){
            verID = 0;
        }

        final Gson gson = new Gson();
        // The request JSON carries the app id, the version and the app language. It is
        // Base64-encoded with DEFAULT flags, which break lines every 76 characters and add a
        // trailing newline, and the result goes into the query.
        String strRequest = gson.toJson(new VideoSquareDataRequest(GlobalDefines.APP_ID_VIDEO_SQUARE,verID,appLanguage));
        LogUtil.d(TAG, "loadDataFromNetwork strRequest" + strRequest);
        String url = "http://demo.videosquare.example/point?param=" + Base64.encodeToString(strRequest.getBytes(), Base64.DEFAULT);
        Request request = new Request.Builder().url(url).tag(TAG_LOAD_MAIN).build();

        // OkHttp runs these callbacks on a background thread, so results reach the views only
        // through messages to mBaseActivityHandler.
        OkHttpUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A canceled call posts nothing, so no dismissal or update follows it.
                if (!call.isCanceled()) {
                    handleFinished();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!call.isCanceled()) {
                    if (response.isSuccessful()) {
                        try {
                            String strResponse = null;
                            if (response.body() != null) {
                                // string() reads the whole body once and closes it, so the body
                                // cannot be read again afterwards.
                                strResponse = response.body().string();
                            }
                            LogUtil.i(TAG, "onResponse: " + strResponse);
                            if (strResponse == null) {
                                handleFinished();
                            } else {
                                VideoSquareDataResponse dataResponse = gson.fromJson(strResponse, VideoSquareDataResponse.class);
                                if (dataResponse == null) {
                                    handleFinished();
                                } else {
                                    LogUtil.i(TAG, "onResponse: " + dataResponse.toString());

                                    if (dataResponse.getResult() == RESPONSE_SUCCESS) {
                                        // Cancellation is checked again after parsing, so a call
                                        // canceled meanwhile posts no update.
                                        if (call.isCanceled()){
                                            return;
                                        }
                                        Message message = mBaseActivityHandler.obtainMessage();
                                        message.what = HANDLE_GET_MAIN_DATA;
                                        message.arg1 = HANDLE_GET_MAIN_DATA_SUCCESS;
                                        Bundle data = new Bundle();
                                        // handleMessage casts this value back with
                                        // getSerializable, so VideoSquareDataResponse must stay
                                        // Serializable.
                                        data.putSerializable(KEY_RESPONSE, dataResponse);
                                        message.setData(data);
                                        mBaseActivityHandler.sendMessage(message);
                                    } else {
                                        if (! call.isCanceled()){
                                            handleFinished();
                                        }
                                    }
                                }
                            }
                        } catch (IllegalStateException e) {
                            // These branches print the error and post no message, so neither
                            // handleFinished nor an update follows.
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Closing releases the connection when the body of a failed response is
                        // not read.
                        response.close();
                        handleFinished();
                    }
                } else {
                    response.close();
                }
            }

            // Posts a FINISHED message with no data, which handleMessage uses only to dismiss the
            // loading dialog.
            private void handleFinished() {
                Message message = mBaseActivityHandler.obtainMessage();
                message.what = HANDLE_GET_MAIN_DATA;
                message.arg1 = HANDLE_GET_MAIN_DATA_FINISHED;
                mBaseActivityHandler.sendMessage(message);
            }
        });
    }

    private void updateDatabase(List<DemoVideoInfo> datas){
        // The database receives exactly the list from the server response, including the image
        // URLs with the version appended.
        DatabaseManager.updateDemoInfos(datas);
    }

    //==================================demo点播播放================================================

    public void play(int type,int index) throws IllegalArgumentException{
        if (!CanClickUtil.isCanClick(500)){
            return;
        }
        LogUtil.d("WIFI_TAG", "27");
        // The player is opened only when GlobalDefines.canRequestDataFromNetwork allows it;
        // otherwise a no-network toast is shown.
        if (GlobalDefines.canRequestDataFromNetwork(this)){
            if (type == TYPE_POINT_MORE) {
                if (mPointList != null && mPointList.size() > 0){
                    Intent intent = new Intent(this, DemoPointPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_SELECTED_INDEX, index);
                    // The cast holds because the list fields start as ArrayList and this class
                    // never reassigns them. The player receives the whole point list and the index
                    // to start from.
                    bundle.putParcelableArrayList(KEY_SELECTED_LIST_DATA,(ArrayList<DemoVideoInfo>)mPointList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }else if (type == TYPE_COURSE_MORE){
                if (mCourseList != null && mCourseList.size() > 0){
                    Intent intent = new Intent(this, DemoCoursePlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_SELECTED_INDEX, index);
                    // Same as the point branch, with the course list and DemoCoursePlayerActivity.
                    bundle.putParcelableArrayList(KEY_SELECTED_LIST_DATA,(ArrayList<DemoVideoInfo>)mCourseList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }else{
                // Only types 1 and 2 are accepted. Grid taps pass the adapter's type straight
                // through, so the adapter must report one of these values.
                throw new IllegalArgumentException("play type error!!!");
            }
        }else{
            showToast(getString(R.string.str_no_network), Toast.LENGTH_SHORT);
        }

    }

    //===================================刷新数据=========================

    /**
     * 刷新列表
     * @param type 列表类型 1.更多监控 2.更多课程
     */
    private void updateGridView(int type) {

        // The adapter is built once, so the type of the first grid shown picks the list it starts
        // with. Later calls swap lists through updateData instead of building a new adapter.
        if (mGridViewAdapter == null){
            if (type == TYPE_COURSE_MORE){
                mGridViewAdapter = new VideoSquareGridViewAdapter(mCourseList, new VideoSquareGridViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int type,int position) {
                        // The type here comes from the adapter, not from the type passed to
                        // updateGridView.
                        play(type,position);
                    }
                });
            }else{
                mGridViewAdapter = new VideoSquareGridViewAdapter(mPointList, new VideoSquareGridViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int type,int position) {
                        play(type,position);
                    }
                });
            }
            binding.gridViewVideoSquare.setAdapter(mGridViewAdapter);
        }else{
            if (type == TYPE_COURSE_MORE){
                mGridViewAdapter.updateData(mCourseList);
            }else{
                mGridViewAdapter.updateData(mPointList);
            }
        }
    }

}
