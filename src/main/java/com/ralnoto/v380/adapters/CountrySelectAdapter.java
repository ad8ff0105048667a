/*
 * Letter groups are flattened into one sequence: each group gives its letter row, then its
 * countries. itemAt walks the groups to find a position, and the count is the number of groups
 * plus the number of countries. Letter and country rows use different layouts, chosen through
 * getItemViewType. The selection is a numeric code and a two-letter code set from outside. A tap
 * only reports the country, so the caller must call the setters to move the mark.
 */
package com.ralnoto.v380.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CountrySelectActivity;
import com.ralnoto.v380.defines.CountryDefines.Country;

import java.util.List;

/**
 * The country list grouped by first letter: each group is a letter row followed by its countries.
 * The selected country (by numeric or two-letter code) is marked.
 */
public class CountrySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LETTER = 0;
    private static final int TYPE_COUNTRY = 1;

    public interface OnCountrySelectedListener {
        void onCountrySelected(Country country);
    }

    private final Context mContext;
    private final List<CountrySelectActivity.GroupedCountry> mGroups;
    private OnCountrySelectedListener mListener;
    private int mSelectedIntCode = -1;
    private String mSelectedTwoLetterCode = "";

    public CountrySelectAdapter(Context context, List<CountrySelectActivity.GroupedCountry> groups) {
        mContext = context;
        mGroups = groups;
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        mListener = listener;
    }

    public void setSelectedIntCode(int intCode) {
        mSelectedIntCode = intCode;
        notifyDataSetChanged();
    }

    public int getSelectedIntCode() {
        return mSelectedIntCode;
    }

    public void setSelectedTwoLetterCode(String twoLetterCode) {
        // Null is stored as an empty string so the equals in onBindViewHolder has a non-null
        // argument.
        mSelectedTwoLetterCode = twoLetterCode == null ? "" : twoLetterCode;
        notifyDataSetChanged();
    }

    public String getSelectedTwoLetterCode() {
        return mSelectedTwoLetterCode;
    }

    /** The letter (String) or the Country at this adapter position. */
    private Object itemAt(int position) {
        // Each group's size is subtracted in turn. With group A of 2 countries and group B of 3,
        // position 0 is "A", positions 1-2 are A's countries, 3 is "B" and 4-6 are B's. Position 7
        // or more falls out of the loop and returns null. Each call is linear in the number of
        // groups.
        for (CountrySelectActivity.GroupedCountry group : mGroups) {
            if (position == 0) {
                return group.getLetter();
            }
            position--;
            if (position < group.getCountries().size()) {
                return group.getCountries().get(position);
            }
            position -= group.getCountries().size();
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a Country is treated as a letter row, including the null for an
        // out-of-range position.
        return itemAt(position) instanceof Country ? TYPE_COUNTRY : TYPE_LETTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The letter layout's root must be a TextView, because onBindViewHolder casts itemView to
        // TextView.
        View view = viewType == TYPE_LETTER ? inflater.inflate(R.layout.item_letter_index, parent, false)
                : inflater.inflate(R.layout.item_country_group_area, parent, false);
        // The anonymous subclass exists because RecyclerView.ViewHolder is abstract. Views are
        // looked up by id on each bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = itemAt(position);
        if (item instanceof Country) {
            Country country = (Country) item;
            // Either code alone marks a country, so matching only the two-letter code is enough.
            // Every country needs a non-null twoLetterCountryCode, since equals is called on it.
            boolean selected = country.intCountryCode == mSelectedIntCode || country.twoLetterCountryCode.equals(mSelectedTwoLetterCode);
            TextView tv = holder.itemView.findViewById(R.id.txt_select_region);
            // The Chinese name is used only when the language-code resource is "cn"; otherwise the
            // English name is used.
            tv.setText("cn".equals(mContext.getString(R.string.common_language_code)) ? country.name_zh : country.name_en);
            tv.setSelected(selected);
            // The icon is set in both states so a recycled row does not keep another row's check.
            holder.itemView.findViewById(R.id.iv_select_region).setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCountrySelected(country);
                }
            });
        } else {
            ((TextView) holder.itemView).setText(String.valueOf(item));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Each group adds one letter row plus its countries; groups of 2 and 3 countries give
        // (1+2)+(1+3)=7. This must agree with the walk in itemAt.
        for (CountrySelectActivity.GroupedCountry group : mGroups) {
            count += 1 + group.getCountries().size();
        }
        return count;
    }
}
