/*
 * Builds one object that holds typed references to the views of the inflated activity_course
 * layout, 27 lookups in all. These are a shared top bar wrapped in its own binding, a no-data
 * label, a scroll view with an inner linear layout, a course section with a "more" image and two
 * linear-layout/image/text groups, a point section with a "more" image and four such groups, and a
 * grid view. Both inflate overloads end in bind. bind does every lookup in a fixed order and then
 * either calls the private constructor or throws, naming the first id it could not find. All
 * fields are final and set once, so a binding stays tied to the one view tree it came from.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_course.
 */
public final class ActivityCourseBinding implements ViewBinding {
    /**
     * The layout's root as bind received it, cast to LinearLayout; it is private, so callers reach
     * it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a nested binding rather than a raw view, so the top bar's own children are reached
     * through this object's fields.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    @NonNull
    public final TextView tvVideoSquareMainNoData;

    @NonNull
    public final ScrollView svVideoSquareMain;

    @NonNull
    public final LinearLayout llVideoSquareMain;

    /**
     * Course section: its container and its "more" image, followed by two groups, each a
     * LinearLayout, an ImageView and a TextView with matching suffix 1 or 2.
     */
    @NonNull
    public final ConstraintLayout clVideoSquareMainCourse;

    @NonNull
    public final ImageView ivVideoSquareMainCourseMore;

    @NonNull
    public final LinearLayout llVideoSquareMainCourse1;

    @NonNull
    public final ImageView ivVideoSquareMainCourse1;

    @NonNull
    public final TextView tvVideoSquareMainCourse1;

    @NonNull
    public final LinearLayout llVideoSquareMainCourse2;

    @NonNull
    public final ImageView ivVideoSquareMainCourse2;

    @NonNull
    public final TextView tvVideoSquareMainCourse2;

    /**
     * Point section: the same pattern as the course section, but with four groups suffixed 1 to 4.
     */
    @NonNull
    public final ConstraintLayout clVideoSquareMainPoint;

    @NonNull
    public final ImageView ivVideoSquareMainPointMore;

    @NonNull
    public final LinearLayout llVideoSquareMainPoint1;

    @NonNull
    public final ImageView ivVideoSquareMainPoint1;

    @NonNull
    public final TextView tvVideoSquareMainPoint1;

    @NonNull
    public final LinearLayout llVideoSquareMainPoint2;

    @NonNull
    public final ImageView ivVideoSquareMainPoint2;

    @NonNull
    public final TextView tvVideoSquareMainPoint2;

    @NonNull
    public final LinearLayout llVideoSquareMainPoint3;

    @NonNull
    public final ImageView ivVideoSquareMainPoint3;

    @NonNull
    public final TextView tvVideoSquareMainPoint3;

    @NonNull
    public final LinearLayout llVideoSquareMainPoint4;

    @NonNull
    public final ImageView ivVideoSquareMainPoint4;

    @NonNull
    public final TextView tvVideoSquareMainPoint4;

    /**
     * Bound last, so if bind gets this far, every earlier lookup has already succeeded.
     */
    @NonNull
    public final GridView gridViewVideoSquare;

    /**
     * Private, so bind is the only way to create an instance, and every argument has already
     * passed a null check there.
     */
    private ActivityCourseBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding commonTopBar,
            @NonNull TextView tvVideoSquareMainNoData,
            @NonNull ScrollView svVideoSquareMain,
            @NonNull LinearLayout llVideoSquareMain,
            @NonNull ConstraintLayout clVideoSquareMainCourse,
            @NonNull ImageView ivVideoSquareMainCourseMore,
            @NonNull LinearLayout llVideoSquareMainCourse1,
            @NonNull ImageView ivVideoSquareMainCourse1,
            @NonNull TextView tvVideoSquareMainCourse1,
            @NonNull LinearLayout llVideoSquareMainCourse2,
            @NonNull ImageView ivVideoSquareMainCourse2,
            @NonNull TextView tvVideoSquareMainCourse2,
            @NonNull ConstraintLayout clVideoSquareMainPoint,
            @NonNull ImageView ivVideoSquareMainPointMore,
            @NonNull LinearLayout llVideoSquareMainPoint1,
            @NonNull ImageView ivVideoSquareMainPoint1,
            @NonNull TextView tvVideoSquareMainPoint1,
            @NonNull LinearLayout llVideoSquareMainPoint2,
            @NonNull ImageView ivVideoSquareMainPoint2,
            @NonNull TextView tvVideoSquareMainPoint2,
            @NonNull LinearLayout llVideoSquareMainPoint3,
            @NonNull ImageView ivVideoSquareMainPoint3,
            @NonNull TextView tvVideoSquareMainPoint3,
            @NonNull LinearLayout llVideoSquareMainPoint4,
            @NonNull ImageView ivVideoSquareMainPoint4,
            @NonNull TextView tvVideoSquareMainPoint4,
            @NonNull GridView gridViewVideoSquare) {
        // The constructor stores the arguments as given and checks none of them, so the non-null
        // guarantee rests entirely on bind.
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.tvVideoSquareMainNoData = tvVideoSquareMainNoData;
        this.svVideoSquareMain = svVideoSquareMain;
        this.llVideoSquareMain = llVideoSquareMain;
        this.clVideoSquareMainCourse = clVideoSquareMainCourse;
        this.ivVideoSquareMainCourseMore = ivVideoSquareMainCourseMore;
        this.llVideoSquareMainCourse1 = llVideoSquareMainCourse1;
        this.ivVideoSquareMainCourse1 = ivVideoSquareMainCourse1;
        this.tvVideoSquareMainCourse1 = tvVideoSquareMainCourse1;
        this.llVideoSquareMainCourse2 = llVideoSquareMainCourse2;
        this.ivVideoSquareMainCourse2 = ivVideoSquareMainCourse2;
        this.tvVideoSquareMainCourse2 = tvVideoSquareMainCourse2;
        this.clVideoSquareMainPoint = clVideoSquareMainPoint;
        this.ivVideoSquareMainPointMore = ivVideoSquareMainPointMore;
        this.llVideoSquareMainPoint1 = llVideoSquareMainPoint1;
        this.ivVideoSquareMainPoint1 = ivVideoSquareMainPoint1;
        this.tvVideoSquareMainPoint1 = tvVideoSquareMainPoint1;
        this.llVideoSquareMainPoint2 = llVideoSquareMainPoint2;
        this.ivVideoSquareMainPoint2 = ivVideoSquareMainPoint2;
        this.tvVideoSquareMainPoint2 = tvVideoSquareMainPoint2;
        this.llVideoSquareMainPoint3 = llVideoSquareMainPoint3;
        this.ivVideoSquareMainPoint3 = ivVideoSquareMainPoint3;
        this.tvVideoSquareMainPoint3 = tvVideoSquareMainPoint3;
        this.llVideoSquareMainPoint4 = llVideoSquareMainPoint4;
        this.ivVideoSquareMainPoint4 = ivVideoSquareMainPoint4;
        this.tvVideoSquareMainPoint4 = tvVideoSquareMainPoint4;
        this.gridViewVideoSquare = gridViewVideoSquare;
    }

    /**
     * Narrows the View return of ViewBinding to LinearLayout, so callers can use the root's layout
     * methods without casting it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attach, so the returned root is detached and the caller
     * decides where it goes.
     */
    @NonNull
    public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false here: the parent is used only to build layout parameters for the
        // root. Because the inflater returns the layout's own root rather than the parent, bind
        // below receives the right view.
        View root = inflater.inflate(R.layout.activity_course, parent, false);
        // Attaching is done by hand after inflation, so passing true requires a non-null parent;
        // with a null parent, addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view below rootView in a fixed order. Any view can be found only once
     * the layout has been inflated or set.
     */
    @NonNull
    public static ActivityCourseBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed.
        int id;
        // Any missing view breaks out of this block to the error code after it; the constructor is
        // reached only if every lookup succeeds.
        missingId: {
            // findChildViewById searches only the descendants of rootView, not the root itself. If
            // two of them share an id, the first match in child order is returned.
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // The top bar view is converted into its own binding at once, and that binding, not
            // the raw view, goes to the constructor.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            // Each later step repeats the same pattern: set id, look it up, and break on null. The
            // generic lookup result is cast to the declared type, so a view of another type under
            // this id throws ClassCastException.
            id = R.id.tv_video_square_main_no_data;
            TextView tvVideoSquareMainNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSquareMainNoData == null) {
                break missingId;
            }

            // The scroll view and the linear layout below are separate lookups, so each must carry
            // its own id in the layout.
            id = R.id.sv_video_square_main;
            ScrollView svVideoSquareMain = ViewBindings.findChildViewById(rootView, id);
            if (svVideoSquareMain == null) {
                break missingId;
            }

            id = R.id.ll_video_square_main;
            LinearLayout llVideoSquareMain = ViewBindings.findChildViewById(rootView, id);
            if (llVideoSquareMain == null) {
                break missingId;
            }

            // Course section container and its "more" image come first, then the two groups in
            // order 1, 2.
            id = R.id.cl_video_square_main_course;
            ConstraintLayout clVideoSquareMainCourse = ViewBindings.findChildViewById(rootView, id);
            if (clVideoSquareMainCourse == null) {
                break missingId;
            }

            id = R.id.iv_video_square_main_course_more;
            ImageView ivVideoSquareMainCourseMore = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSquareMainCourseMore == null) {
                break missingId;
            }

            // Each group is checked as linear layout, then image, then text, so for a partly
            // missing group the error names the first missing member of that order.
            id = R.id.ll_video_square_main_course_1;
            LinearLayout llVideoSquareMainCourse1 = ViewBindings.findChildViewById(rootView, id);
            if (llVideoSquareMainCourse1 == null) {
                break missingId;
            }

            id = R.id.iv_video_square_main_course_1;
            ImageView ivVideoSquareMainCourse1 = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSquareMainCourse1 == null) {
                break missingId;
            }

            id = R.id.tv_video_square_main_course_1;
            TextView tvVideoSquareMainCourse1 = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSquareMainCourse1 == null) {
                break missingId;
            }

            id = R.id.ll_video_square_main_course_2;
            LinearLayout llVideoSquareMainCourse2 = ViewBindings.findChildViewById(rootView, id);
            if (llVideoSquareMainCourse2 == null) {
                break missingId;
            }

            id = R.id.iv_video_square_main_course_2;
            ImageView ivVideoSquareMainCourse2 = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSquareMainCourse2 == null) {
                break missingId;
            }

            id = R.id.tv_video_square_main_course_2;
            TextView tvVideoSquareMainCourse2 = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSquareMainCourse2 == null) {
                break missingId;
            }

            // Point section: its container and "more" image, then groups 1 to 4, each checked as
            // layout, image, text.
            id = R.id.cl_video_square_main_point;
            ConstraintLayout clVideoSquareMainPoint = ViewBindings.findChildViewById(rootView, id);
            if (clVideoSquareMainPoint == null) {
                break missingId;
            }

            id = R.id.iv_video_square_main_point_more;
            ImageView ivVideoSquareMainPointMore = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSquareMainPointMore == null) {
                break missingId;
            }

            id = R.id.ll_video_square_main_point_1;
            LinearLayout llVideoSquareMainPoint1 = ViewBindings.findChildViewById(rootView, id);
            if (llVideoSquareMainPoint1 == null) {
                break missingId;
            }

            id = R.id.iv_video_square_main_point_1;
            ImageView ivVideoSquareMainPoint1 = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSquareMainPoint1 == null) {
                break missingId;
            }

            id = R.id.tv_video_square_main_point_1;
            TextView tvVideoSquareMainPoint1 = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSquareMainPoint1 == null) {
                break missingId;
            }

            id = R.id.ll_video_square_main_point_2;
            LinearLayout llVideoSquareMainPoint2 = ViewBindings.findChildViewById(rootView, id);
            if (llVideoSquareMainPoint2 == null) {
                break missingId;
            }

            id = R.id.iv_video_square_main_point_2;
            ImageView ivVideoSquareMainPoint2 = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSquareMainPoint2 == null) {
                break missingId;
            }

            id = R.id.tv_video_square_main_point_2;
            TextView tvVideoSquareMainPoint2 = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSquareMainPoint2 == null) {
                break missingId;
            }

            id = R.id.ll_video_square_main_point_3;
            LinearLayout llVideoSquareMainPoint3 = ViewBindings.findChildViewById(rootView, id);
            if (llVideoSquareMainPoint3 == null) {
                break missingId;
            }

            id = R.id.iv_video_square_main_point_3;
            ImageView ivVideoSquareMainPoint3 = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSquareMainPoint3 == null) {
                break missingId;
            }

            id = R.id.tv_video_square_main_point_3;
            TextView tvVideoSquareMainPoint3 = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSquareMainPoint3 == null) {
                break missingId;
            }

            // Group 4 is the final point group. If the layout lacked only
            // iv_video_square_main_point_4, the error would name that id after 24 successful
            // lookups.
            id = R.id.ll_video_square_main_point_4;
            LinearLayout llVideoSquareMainPoint4 = ViewBindings.findChildViewById(rootView, id);
            if (llVideoSquareMainPoint4 == null) {
                break missingId;
            }

            id = R.id.iv_video_square_main_point_4;
            ImageView ivVideoSquareMainPoint4 = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSquareMainPoint4 == null) {
                break missingId;
            }

            id = R.id.tv_video_square_main_point_4;
            TextView tvVideoSquareMainPoint4 = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSquareMainPoint4 == null) {
                break missingId;
            }

            // The grid view is looked up last. Its check is the final one before construction.
            id = R.id.grid_view_video_square;
            GridView gridViewVideoSquare = ViewBindings.findChildViewById(rootView, id);
            if (gridViewVideoSquare == null) {
                break missingId;
            }

            // Casts the root itself; a layout whose root element is not a LinearLayout throws
            // ClassCastException here even when every child is present.
            return new ActivityCourseBinding((LinearLayout) rootView, binding_commonTopBar, tvVideoSquareMainNoData, svVideoSquareMain, llVideoSquareMain, clVideoSquareMainCourse, ivVideoSquareMainCourseMore, llVideoSquareMainCourse1, ivVideoSquareMainCourse1, tvVideoSquareMainCourse1, llVideoSquareMainCourse2, ivVideoSquareMainCourse2, tvVideoSquareMainCourse2, clVideoSquareMainPoint, ivVideoSquareMainPointMore, llVideoSquareMainPoint1, ivVideoSquareMainPoint1, tvVideoSquareMainPoint1, llVideoSquareMainPoint2, ivVideoSquareMainPoint2, tvVideoSquareMainPoint2, llVideoSquareMainPoint3, ivVideoSquareMainPoint3, tvVideoSquareMainPoint3, llVideoSquareMainPoint4, ivVideoSquareMainPoint4, tvVideoSquareMainPoint4, gridViewVideoSquare);
        }
        // Reached only through a break. getResourceName turns the saved id into its full
        // package:type/entry name, so the message names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException with the text prefix followed by that resource name; for
        // example, a missing grid view gives the prefix plus the grid_view_video_square entry.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
