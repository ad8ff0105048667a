package com.ralnoto.v380.fragments;

import android.app.Activity;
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

import com.ralnoto.v380.utils.LogUtil;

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
    protected T binding;
    protected Activity mAttachActivity;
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
        binding = inflateBinding(getClass(), inflater, container);
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int[] ids = bindClickId();
        if (ids != null) {
            for (int id : ids) {
                View v = view.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(this);
                }
            }
        }
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBaseFragmentHandler != null) {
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

    public void initViews(View view) {
    }

    protected void handleMessage(Message msg) {
    }

    /** Inflates the binding class that the first subclass naming a type argument gives. */
    @SuppressWarnings("unchecked")
    static <B extends ViewBinding> B inflateBinding(Class<?> cls, LayoutInflater inflater, ViewGroup container) {
        Class<?> c = cls;
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    try {
                        Method method = ((Class<?>) arg).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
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
            super(Looper.getMainLooper());
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseFragment<?> fragment = mFragment.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.handleMessage(msg);
            }
        }
    }
}
