/*
 * The lifecycle fixes the order of setup: onAttach keeps the activity, onCreate makes the handler,
 * onCreateView inflates the binding by reflection, and onViewCreated wires the click ids before
 * calling initViews. onDestroy empties the handler's queue. Alongside sit toast helpers that skip
 * when no context is attached, and permission checks that either return true or start a request
 * through EasyPermissions and return false.
 */
package com.ralnoto.v380.fragments;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import pub.devrel.easypermissions.EasyPermissions;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The base of the app's fragments. T is the view binding the subclass names as its type argument:
 * it is inflated into binding, the ids from bindClickId() get this fragment as click listener
 * (clicks reach onClicked), initViews runs once the view exists, and mBaseFragmentHandler hands its
 * messages to handleMessage while the fragment is attached.
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView; stays null when inflation fails or no class type argument is found, and
     * then the fragment has no view.
     */
    protected T binding;
    /**
     * Set only when the context is an Activity; this class never clears it.
     */
    protected Activity mAttachActivity;
    /**
     * Created in onCreate, so a sendMsg call before then is dropped by its null check.
     */
    protected Handler mBaseFragmentHandler;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mAttachActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseFragmentHandler = new BaseFragmentHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getClass() is the concrete subclass, so its own type argument is the one looked up.
        binding = inflateBinding(getClass(), inflater, container);
        // With a null root Android creates no view, so onViewCreated and initViews do not run.
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int[] ids = bindClickId();
        if (ids != null) {
            for (int id : ids) {
                // An id with no matching view in this layout is skipped.
                View v = view.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(this);
                }
            }
        }
        // Runs after the click listeners are set, with binding already filled.
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBaseFragmentHandler != null) {
            // Drops queued messages so none reaches the fragment after destroy.
            mBaseFragmentHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    /** The ids of the views whose clicks go to onClicked; null for none. */
    protected int[] bindClickId() {
        return null;
    }

    protected void onClicked(View v) {
    }

    /** True when the fragment handled the back key itself; the base leaves it to the activity. */
    public boolean onBackPressed() {
        return false;
    }

    public void initViews(View view) {
    }

    protected void handleMessage(Message msg) {
    }

    public void sendMsg(int what, int arg1, int arg2) {
        if (mBaseFragmentHandler != null) {
            // Delivered later on the main looper, even when called from the main thread.
            mBaseFragmentHandler.obtainMessage(what, arg1, arg2).sendToTarget();
        }
    }

    /** Sends what/arg1/arg2 with obj as the message's obj. */
    public void sendMsg(int what, int arg1, int arg2, Object obj) {
        if (mBaseFragmentHandler != null) {
            mBaseFragmentHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    /** Sends what/arg1/arg2 with the bundle as the message's data. */
    public void sendMsgWithBundle(int what, int arg1, int arg2, Bundle data) {
        if (mBaseFragmentHandler != null) {
            Message msg = mBaseFragmentHandler.obtainMessage(what, arg1, arg2);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    public void showToast(String msg, int duration) {
        // getContext() is null once detached, and then the toast is skipped.
        if (getContext() != null) {
            ToastUtils.getInstance().showToast(getContext(), msg, duration);
        }
    }

    public void showToast(int msgId, int... args) {
        if (getContext() != null) {
            ToastUtils.getInstance().showToast(getContext(), msgId, args);
        }
    }

    public void showToastNew(String msg, int... args) {
        if (getContext() != null) {
            ToastUtils.getInstance().showToastNew(getContext(), msg, args);
        }
    }

    public void showToastNew(int msgId, int... args) {
        if (getContext() != null) {
            ToastUtils.getInstance().showToastNew(getContext(), msgId, args);
        }
    }

    public boolean checkPermissionForScanDeviceQRCode(Activity activity) {
        // A BaseActivity host does its own check instead.
        if (activity instanceof BaseActivity) {
            return ((BaseActivity<?>) activity).checkPermissionForScanDeviceQRCode();
        }
        return checkPermissions(activity, R.string.permission_description_content_scan_device_qrcode, 108, Manifest.permission.CAMERA);
    }

    public boolean checkPermissionForViewScreenshotsAndVideos(Activity activity) {
        // Android 13 (API 33) replaced READ_EXTERNAL_STORAGE with separate image and video
        // permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            return checkPermissions(activity, R.string.permission_description_content_save_screenshots_and_videos, 120,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        }
        return checkPermissions(activity, R.string.permission_description_content_save_screenshots_and_videos, 120,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The country code comes from the phone's location. */
    public boolean checkPermissionForCountryCode(Activity activity) {
        return checkPermissions(activity, R.string.permission_description_content_network_configuration, 121,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** True when granted; otherwise asks for the permissions (with why) and returns false. */
    private boolean checkPermissions(Activity activity, int descriptionId, int requestCode, String... perms) {
        // True only when every listed permission is granted.
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        }
        // The request goes through the activity, so its result comes back there and not to this
        // fragment.
        EasyPermissions.requestPermissions(activity, activity.getString(descriptionId), requestCode, perms);
        return false;
    }

    /** Inflates the binding class that the first subclass naming a type argument gives. */
    @SuppressWarnings("unchecked")
    static <B extends ViewBinding> B inflateBinding(Class<?> cls, LayoutInflater inflater, ViewGroup container) {
        Class<?> c = cls;
        // Climbs from the runtime class. For AutoTestHomeFragment the first step finds
        // BaseFragment<FragmentAutoTestHomeBinding>; a subclass of such a fragment has a
        // non-parameterized superclass there and climbs one more level.
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable passed on by a generic intermediate class is not a Class, so the
                // loop goes on upward; at BaseFragment the superclass Fragment is not
                // parameterized, and the loop ends at Object with null.
                if (arg instanceof Class) {
                    try {
                        Method method = ((Class<?>) arg).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                        // The generated static inflate(inflater, container, false) leaves
                        // attaching the view to the fragment manager; the null receiver fits a
                        // static method.
                        return (B) method.invoke(null, inflater, container, false);
                    } catch (Exception e) {
                        LogUtil.e(cls.getSimpleName(), "inflate binding: " + e);
                        return null;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    private static class BaseFragmentHandler extends Handler {
        private final WeakReference<BaseFragment<?>> mFragment;

        BaseFragmentHandler(BaseFragment<?> fragment) {
            // The main looper makes handleMessage run on the UI thread whatever thread sends.
            super(Looper.getMainLooper());
            // Held weakly, so queued messages do not keep a destroyed fragment in memory.
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseFragment<?> fragment = mFragment.get();
            // Messages that arrive after the fragment is removed are ignored.
            if (fragment != null && fragment.isAdded()) {
                fragment.handleMessage(msg);
            }
        }
    }
}
