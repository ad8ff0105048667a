/*
 * Each subclass names its view binding class as T. onCreateView finds that class through the
 * subclass's generic superclass and calls its static inflate method by reflection. Once the view
 * exists, the views with the ids from bindClickId get onClick as their listener, which hands each
 * click to onClicked. initView runs after that, so it sees binding and the listeners already in
 * place.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import com.ralnoto.v380.utils.LogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The base of the app's dialog fragments: T, the view binding the subclass names, is inflated into
 * binding; the ids from bindClickId() send their clicks to onClicked; initView runs once the view
 * exists (the dialog exists by then).
 */
public abstract class BaseDialogFragment<T extends ViewBinding> extends DialogFragment implements View.OnClickListener {
    protected T binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        // When inflation fails, no view is returned and the dialog gets no content view.
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int[] ids = bindClickId();
        if (ids != null) {
            // Ids with no matching view in this layout are skipped without error.
            for (int id : ids) {
                View v = view.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(this);
                }
            }
        }
        initView(view);
    }

    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    /** The ids of the views whose clicks go to onClicked; null for none. */
    protected int[] bindClickId() {
        return null;
    }

    protected void initView(View view) {
    }

    protected void onClicked(View v) {
    }

    @SuppressWarnings("unchecked")
    private T inflateBinding(LayoutInflater inflater, ViewGroup container) {
        Class<?> c = getClass();
        // Walks up from the concrete class until a superclass is declared with a concrete type
        // argument. E.g. for Bar extends Foo, where Foo extends
        // BaseDialogFragment<DialogFooBinding>: Bar's superclass Foo is not parameterized, so the
        // loop moves to Foo and finds DialogFooBinding.
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Only the first type argument is taken, so the binding must be the first type
                // parameter declared.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    try {
                        Method method = ((Class<?>) arg).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                        // Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean)
                        // with attachToRoot false, because the fragment's returned root is added
                        // to the container for it.
                        return (T) method.invoke(null, inflater, container, false);
                    } catch (Exception e) {
                        LogUtil.e(getClass().getSimpleName(), "inflate binding: " + e);
                        return null;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
