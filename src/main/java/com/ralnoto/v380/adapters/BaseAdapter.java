/*
 * This generic RecyclerView adapter gives each row a view binding. onCreateViewHolder wraps the
 * binding from getViewBinding in a BindingHolder. onBindViewHolder unwraps it and passes it, with
 * the position, to onSuperBindViewHolder. The item count comes from getDataList, so subclasses
 * supply only these three hooks.
 */
package com.ralnoto.v380.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;

/**
 * A RecyclerView adapter whose rows are view bindings: subclasses name their data, inflate a row
 * binding and fill it.
 */
public abstract class BaseAdapter<VB extends ViewBinding> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the size of this raw ArrayList is read here, and null counts as empty.
     */
    protected abstract ArrayList getDataList();

    protected abstract VB getViewBinding(ViewGroup parent);

    protected abstract void onSuperBindViewHolder(RecyclerView.ViewHolder holder, VB binding, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BindingHolder<>(getViewBinding(parent));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder always builds a BindingHolder. A
        // subclass that overrides it with another holder type would get a ClassCastException here.
        onSuperBindViewHolder(holder, ((BindingHolder<VB>) holder).binding, position);
    }

    @Override
    public int getItemCount() {
        ArrayList list = getDataList();
        return list == null ? 0 : list.size();
    }

    static class BindingHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        final VB binding;

        BindingHolder(VB binding) {
            // The binding's root becomes the row view, so getViewBinding must inflate it without
            // attaching it to the parent; RecyclerView rejects item views that are already
            // attached.
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
