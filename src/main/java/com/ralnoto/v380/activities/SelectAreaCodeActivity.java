/*
 * Fetches the area-code list from the server in the app's language and keeps it in mAll. The
 * RecyclerView shows mShown, the subset that matches the search box. Each change of the search
 * text and each completed load run filter, which rebuilds mShown and refreshes both the list and
 * the empty label. Tapping a row returns that entry to the caller and closes the screen; the back
 * button closes it without a result.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivitySelectAreaCodeBinding;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Picks a phone area code from the server's list (country, code, how codes are sent there);
 * returns result 102 with AREA_CODE (digits, no "+") and AREA_MSG_SORT.
 */
public class SelectAreaCodeActivity extends BaseActivity<ActivitySelectAreaCodeBinding> {
    private static final String TAG = "SelectAreaCodeActivity";
    public static final int REQUEST_CODE = 101;
    public static final int RESULT_CODE = 102;
    private static final String KEY_CURRENT_AREA_CODE = "KEY_CURRENT_AREA_CODE";

    /**
     * One entry of the server list. msgSort comes from msg_sort and is 0 when that field is
     * missing.
     */
    private static class AreaCode {
        final String country;
        final String name;
        final String code;
        final int msgSort;

        AreaCode(String country, String name, String code, int msgSort) {
            this.country = country;
            this.name = name;
            this.code = code;
            this.msgSort = msgSort;
        }
    }

    /**
     * mAll is the full downloaded list and mShown is the filtered view the adapter reads. They
     * change only in the posted load result and in filter.
     */
    private final List<AreaCode> mAll = new ArrayList<>();
    private final List<AreaCode> mShown = new ArrayList<>();
    /**
     * The code the caller marked as current. Rows whose code equals it exactly are shown selected.
     * Row codes have no plus sign (the row text adds one), so a value passed as "+86" selects no
     * row.
     */
    private String mCurrentAreaCode;

    public static void actionStart(Activity activity, String currentAreaCode) {
        Intent intent = new Intent(activity, SelectAreaCodeActivity.class);
        intent.putExtra(KEY_CURRENT_AREA_CODE, currentAreaCode);
        // Callers read the pick in onActivityResult under REQUEST_CODE with RESULT_CODE. Leaving
        // by back sets no result, so the caller gets RESULT_CANCELED.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        mCurrentAreaCode = intent.getStringExtra(KEY_CURRENT_AREA_CODE);
        binding.tvTitle.setText(R.string.select_area_code_title);
        binding.tvEmpty.setVisibility(View.GONE);
        binding.rvAreaCode.setLayoutManager(new LinearLayoutManager(this));
        binding.rvAreaCode.setAdapter(new Adapter());
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        loadAreaCodes();
    }

    private void loadAreaCodes() {
        // OkHttpUtil::cancelGetAreaCodeList is handed to the loading dialog as its cancel action.
        // A cancelled call then reaches onFailure, which shows no error for it.
        showLoadingDialog(true, "", OkHttpUtil::cancelGetAreaCodeList);
        OkHttpUtil.getAreaCodeList(getString(R.string.common_language_code), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e(TAG, "getAreaCodeList: " + e);
                // OkHttp calls back off the UI thread, so the dialog and toast work is posted to
                // mBaseActivityHandler.
                if (!call.isCanceled()) {
                    mBaseActivityHandler.post(() -> {
                        dismissLoadingDialog();
                        showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read before the status check. A non-success status is turned into an
                // exception, so it takes the same error path as bad JSON.
                String body = response.body() != null ? response.body().string() : null;
                List<AreaCode> list = new ArrayList<>();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    JSONArray data = new JSONObject(body).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject o = data.getJSONObject(i);
                        // getString throws when country, name or code is missing, which drops the
                        // whole list rather than one entry. Only msg_sort may be absent.
                        list.add(new AreaCode(o.getString("country"), o.getString("name"), o.getString("code"), o.optInt("msg_sort")));
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "getAreaCodeList parse: " + e);
                    mBaseActivityHandler.post(() -> {
                        dismissLoadingDialog();
                        showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    });
                    return;
                }
                mBaseActivityHandler.post(() -> {
                    dismissLoadingDialog();
                    mAll.clear();
                    mAll.addAll(list);
                    // Filtering with the text already in the box keeps a search typed during
                    // loading in effect.
                    filter(binding.etSearch.getText().toString());
                });
            }
        });
    }

    private void filter(String text) {
        // Matching ignores case and has three tests: the name contains the key, the code starts
        // with the key minus any plus sign, or the country equals the key. For example, "+86" is
        // tested against codes as "86". A lone "+" becomes an empty prefix that every code
        // matches, and an empty key shows everything.
        String key = text.trim().toLowerCase(Locale.ROOT);
        mShown.clear();
        for (AreaCode area : mAll) {
            if (key.isEmpty() || area.name.toLowerCase(Locale.ROOT).contains(key) || area.code.startsWith(key.replace("+", ""))
                    || area.country.equalsIgnoreCase(key)) {
                mShown.add(area);
            }
        }
        // If mAll is still empty because the load has not finished, any typed text makes the empty
        // label appear.
        binding.tvEmpty.setVisibility(mShown.isEmpty() ? View.VISIBLE : View.GONE);
        binding.rvAreaCode.getAdapter().notifyDataSetChanged();
    }

    private void select(AreaCode area) {
        Intent data = new Intent();
        // AREA_CODE carries the code as the server sent it, and AREA_MSG_SORT carries its msg_sort
        // number.
        data.putExtra("AREA_CODE", area.code);
        data.putExtra("AREA_MSG_SORT", area.msgSort);
        setResult(RESULT_CODE, data);
        finish();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.iv_back};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use a bare ViewHolder and look up their views on every bind.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_country_group_area, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AreaCode area = mShown.get(position);
            boolean selected = area.code.equals(mCurrentAreaCode);
            TextView tv = holder.itemView.findViewById(R.id.txt_select_region);
            tv.setText(area.name + "  +" + area.code);
            tv.setSelected(selected);
            holder.itemView.findViewById(R.id.iv_select_region).setVisibility(selected ? View.VISIBLE : View.GONE);
            // The listener holds the entry bound here, not a position.
            holder.itemView.setOnClickListener(v -> select(area));
        }

        @Override
        public int getItemCount() {
            return mShown.size();
        }
    }
}
