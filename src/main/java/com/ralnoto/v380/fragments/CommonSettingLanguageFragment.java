/*
 * Shows the strings in common_setting_language_list as a one-column list and ticks the entry whose
 * position equals the index saved under KEY_APP_LANGUAGE_INDEX. If nothing has been saved, entry 0
 * is ticked. Tapping another row passes its position to LocalManageUtil.setLocal, raises the
 * static sSettingLanguage flag and recreates the hosting activity. The adapter keeps the index it
 * was built with, so the tick moves only when that recreate rebuilds the list.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.FragmentCommonSettingLanguageBinding;
import com.ralnoto.v380.databinding.ItemCommonSettingOptionBinding;
import com.ralnoto.v380.utils.LocalManageUtil;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;

/**
 * Lists the app's languages (in LocalManageUtil's order: the system's, Chinese, English) with the
 * chosen one ticked. Picking another saves and applies it and recreates the settings screen;
 * sSettingLanguage then tells the screens below it to recreate too when they come back.
 */
public class CommonSettingLanguageFragment extends BaseFragment<FragmentCommonSettingLanguageBinding> {
    private static final String TAG = "CommonSettingLanguageFragment";
    /** Set once a language was picked, until the home screen has recreated itself. */
    public static boolean sSettingLanguage = false;

    public static CommonSettingLanguageFragment newInstance() {
        return new CommonSettingLanguageFragment();
    }

    /** The chosen language's index in common_setting_language_list, as LocalManageUtil saved it. */
    static int getSelectLanguageIndex(Context context) {
        // Reads the app preferences directly and returns 0, the array's first entry, when nothing
        // is saved yet. It does no range check, so callers that index an array with it must check
        // the range themselves, as CommonSettingMainFragment does.
        return SPUtil.getAppSharePreferences(context).getInt("KEY_APP_LANGUAGE_INDEX", 0);
    }

    @Override
    public void initViews(View rootView) {
        String[] languages = getResources().getStringArray(R.array.common_setting_language_list);
        binding.rvLanguageList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The selected index is read once here, and onBindViewHolder compares every row with that
        // snapshot.
        binding.rvLanguageList.setAdapter(new LanguageAdapter(languages, getSelectLanguageIndex(requireContext())));
    }

    @Override
    protected int[] bindClickId() {
        return new int[0];
    }

    @Override
    protected void onClicked(View v) {
    }

    private void selectLanguage(int index) {
        LogUtil.d(TAG, "selectLanguage index=" + index);
        // The language is stored before the activity is recreated, so the rebuilt screens read the
        // new index and locale.
        LocalManageUtil.setLocal(requireContext(), index);
        // The flag is static, so it outlives this fragment and the activity instance that
        // recreate() replaces.
        sSettingLanguage = true;
        requireActivity().recreate();
    }

    private class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {
        private final String[] mLanguages;
        /**
         * Position of the ticked row, fixed for the adapter's life.
         */
        private final int mSelected;

        LanguageAdapter(String[] languages, int selected) {
            mLanguages = languages;
            mSelected = selected;
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemCommonSettingOptionBinding item;

            Holder(ItemCommonSettingOptionBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemCommonSettingOptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.item.tvOptionName.setText(mLanguages[position]);
            // INVISIBLE rather than GONE keeps the tick's space, so every row's text lines up at
            // the same width.
            holder.item.ivOptionSelected.setVisibility(position == mSelected ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than at bind time. NO_POSITION means
                // the holder is leaving the list, and tapping the already ticked row does nothing.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos != mSelected) {
                    selectLanguage(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mLanguages.length;
        }
    }
}
