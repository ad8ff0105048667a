/*
 * Lets the user pick a country or region from an alphabetically grouped list, a side letter index,
 * or a free-text search, and returns the chosen codes to the caller. At creation it reads the
 * language and any preselected codes from the launching intent, resolves a suggested country,
 * sorts the shared country list and builds letter groups with their flat list offsets, then wires
 * the adapter and the search box. The letter index is built only after the first layout pass,
 * because its text size depends on the bar's height. The list scroll and the index touch listener
 * both drive the letter highlight and share the flag that stops one from overriding the other.
 * Every selection path ends in a confirmation dialog that finishes the activity.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.CountrySelectAdapter;
import com.ralnoto.v380.databinding.ActivityCountrySelectBinding;
import com.ralnoto.v380.defines.CountryDefines;
import com.ralnoto.v380.defines.CountryDefines.Country;
import com.ralnoto.v380.ui.CountryConfirmDialog;
import com.ralnoto.v380.utils.LogUtil;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class CountrySelectActivity extends BaseActivity<ActivityCountrySelectBinding> {
    private final String TAG = CountrySelectActivity.class.getSimpleName();

    /**
     * Receives the same groupedCountries list instance, and keeps the currently selected numeric
     * and two-letter codes that the search results read back.
     */
    private CountrySelectAdapter adapter;

    /**
     * Only the value "cn" switches names, sorting and grouping to the Chinese names; any other
     * value uses the English names.
     */
    private String language;
    private String twoLetterCountryCode;
    /**
     * Holds -1 when the intent does not carry a numeric code, which initLocationFound treats as
     * absent.
     */
    private int intCountryCode;
    /**
     * The suggested country matched from the intent codes; it stays null when neither code
     * matches, and the suggestion row is then hidden.
     */
    private Country locationFound;

    /**
     * One entry per first letter, in the order that letter first appears in the sorted country
     * list; each entry fills one header row plus one row per country in the flat list.
     */
    private List<GroupedCountry> groupedCountries = new ArrayList<>();

    /**
     * Maps a group letter to the flat list position of its header row, for example A to 0 and B to
     * 4 when the A group has three countries.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();

    /**
     * Child index in the letter index bar (A is 0, Z is 25) of the letter drawn highlighted, or -1
     * before the first highlight.
     */
    private int currentLetterIndex = -1;

    /**
     * Cleared while the user drags on the index or a scroll is triggered in code, so that
     * onScrolled does not move the highlight away from the letter chosen; it is set again 300 ms
     * later.
     */
    private boolean shouldUpdateLetterHighlight = true;

    /**
     * Pixel height of one index letter, measured after layout; while it is 0 the index ignores
     * touches.
     */
    private float letterHeight = 0;

    /**
     * Reads the intent extras and fills in defaults, then runs the setup steps in a fixed order:
     * the suggestion is resolved first, the groups are built before the adapter receives
     * groupedCountries, and the letter index waits for layout.
     */
    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent paramIntent) {
        LogUtil.d(TAG, "doInOnCreateMethod");
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);

        // Fields keep their defaults when there is no intent, so language falls back to the
        // resource below and intCountryCode stays 0 instead of -1.
        if (paramIntent != null) {
            language = paramIntent.getStringExtra("language");
            twoLetterCountryCode = paramIntent.getStringExtra("twoLetterCountryCode");
            intCountryCode = paramIntent.getIntExtra("intCountryCode", -1);
            LogUtil.d(TAG, "language: " + language);
            LogUtil.d(TAG, "twoLetterCountryCode: " + twoLetterCountryCode);
            LogUtil.d(TAG, "intCountryCode: " + intCountryCode);
        }

        if (language == null) {
            language = getResources().getString(R.string.common_language_code);
        }

        // An empty code makes initLocationFound skip the two-letter match and fall through to the
        // numeric code.
        if (twoLetterCountryCode == null) {
            twoLetterCountryCode = "";
        }

        binding.rlCommonTopBar.tvTextCommonTopBar.setText(getString(R.string.str_please_select_region));

        initLocationFound();
        initCountryGroup();
        initAdapter();
        initSearchArea();

        // llAreaIndex has no height until it is laid out, and initLetterIndex divides that height
        // among the letters, so the work waits for the first global layout.
        binding.llAreaIndex.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the index is built only once, even though later layout passes
                // fire this listener again.
                binding.llAreaIndex.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                initLetterIndex();

                // After the letters are sized from the constrained height, the bar is switched to
                // wrap its content while staying inside its constraints.
                ViewGroup.LayoutParams layoutParams = binding.llAreaIndex.getLayoutParams();
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
                    constraintLayoutParams.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP;
                    LogUtil.d(TAG, "Setting ll_area_index layout_constraintHeight_default to WRAP programmatically.");
                    binding.llAreaIndex.setLayoutParams(constraintLayoutParams);
                } else {
                    LogUtil.e(TAG, "ll_area_index is not a child of ConstraintLayout or its LayoutParams are not ConstraintLayout.LayoutParams");
                }
            }
        });
    }

    /**
     * Sorts the shared singleton country list in place, then walks it once to bucket countries by
     * first letter and record each header's flat position. Example: groups A (3 countries), B (2)
     * and C give A at 0, B at 0+1+3=4 and C at 4+1+2=7.
     */
    private void initCountryGroup() {
        groupedCountries.clear();
        letterPositions.clear();

        Map<String, List<Country>> groupedMap = new LinkedHashMap<>();

        // The Chinese comparator compares only the pinyin first letter, so it orders the groups
        // but does not order countries within a group.
        if ("cn".equals(language)) {
            CountryDefines.getInstance().countryList.sort((o1, o2) -> getChineseFirstLetter(o1.name_zh).compareTo(getChineseFirstLetter(o2.name_zh)));
        } else {
            // the list shows in English name order
            Collator collator = Collator.getInstance(Locale.ENGLISH);
            CountryDefines.getInstance().countryList.sort((o1, o2) -> collator.compare(o1.name_en, o2.name_en));
        }

        // The LinkedHashMap keeps buckets in the order their first country is met, which follows
        // the sort order above.
        for (Country country : CountryDefines.getInstance().countryList) {
            String letter;
            if ("cn".equals(language)) {
                letter = getChineseFirstLetter(country.name_zh);
            } else {
                letter = getEnglishFirstLetter(country.name_en);
            }

            if (!groupedMap.containsKey(letter)) {
                groupedMap.put(letter, new ArrayList<>());
            }
            groupedMap.get(letter).add(country);
        }

        int currentPosition = 0;
        for (Map.Entry<String, List<Country>> entry : groupedMap.entrySet()) {
            letterPositions.put(entry.getKey(), currentPosition);

            groupedCountries.add(new GroupedCountry(entry.getKey(), entry.getValue()));

            // Advances past the header row and every country row of this group.
            currentPosition += (1 + entry.getValue().size());
        }
    }

    /**
     * Looks up the suggested country by two-letter code first and by numeric code only if that
     * fails; the first match in list order wins.
     */
    private void initLocationFound() {
        LogUtil.d(TAG, "initLocationFound");
        if (!(twoLetterCountryCode == null || twoLetterCountryCode.isEmpty())) {
            for (Country countryItem : CountryDefines.getInstance().countryList) {
                if (twoLetterCountryCode.equals(countryItem.twoLetterCountryCode)) {
                    locationFound = countryItem;
                    break;
                }
            }
        }

        if (locationFound == null && intCountryCode != -1) {
            for (Country countryItem : CountryDefines.getInstance().countryList) {
                if (intCountryCode == countryItem.intCountryCode) {
                    locationFound = countryItem;
                    break;
                }
            }
        }

        if (locationFound == null) {
            binding.clLocationFound.setVisibility(View.GONE);
        } else {
            // Tapping the suggestion scrolls the list to that country, marks it selected and opens
            // the confirmation dialog.
            binding.tvUseLocationFound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCountryItem(locationFound);
                }
            });

            if ("cn".equals(language)) {
                binding.tvLocationFound.setText(getString(R.string.str_location_found, locationFound.name_zh));
            } else {
                binding.tvLocationFound.setText(getString(R.string.str_location_found, locationFound.name_en));
            }
        }
    }

    /**
     * Sizes and fills the A to Z index. From 14 sp down to 10 sp it measures a sample letter
     * unconstrained and keeps the first size whose height fits height/26. Example: a height of 780
     * px gives 30 px per letter, so the largest size whose letter measures at most 30 px is used.
     */
    private void initLetterIndex() {
        binding.llAreaIndex.removeAllViews();

        int availableHeight = binding.llAreaIndex.getHeight();
        int numLetters = 26;

        float maxHeightPerLetterPx = (float) availableHeight / numLetters;

        int defaultTextSizeSp = 14;
        float targetTextSizeSp = defaultTextSizeSp;

        // With no height the loop is skipped and the letters keep 14 sp.
        if (numLetters > 0 && availableHeight > 0) {
            for (int sizeSp = 14; sizeSp >= 10; sizeSp--) {
                TextView tempTv = createLetterIndexView('w');
                tempTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);

                tempTv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                LogUtil.d(TAG, "Measured tempTv height: " + tempTv.getMeasuredHeight() + "px" + "    maxHeightPerLetterPx: " + maxHeightPerLetterPx);
                // The first size that fits ends the loop, so the sizeSp == 10 branch is reached
                // only when even 10 sp is too tall, and 10 sp is then used anyway.
                if (tempTv.getMeasuredHeight() <= maxHeightPerLetterPx) {
                    targetTextSizeSp = sizeSp;
                    break;
                }

                if (sizeSp == 10) {
                    targetTextSizeSp = 10;
                }
            }
            LogUtil.d(TAG, "Calculated targetTextSizeSp: " + targetTextSizeSp);
        } else {
            LogUtil.w(TAG, "llAreaIndex height is 0 or numLetters is 0. Cannot adjust font size dynamically. Using default size.");
        }


        // Always adds 26 letters, whether or not a group exists for each letter; touches on
        // letters without a group fall through to the next letter that has one.
        for (char c = 'A'; c <= 'Z'; c++) {
            TextView tv = createLetterIndexView(c);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, targetTextSizeSp);
            tv.setGravity(Gravity.CENTER);
            binding.llAreaIndex.addView(tv);
        }

        if (binding.llAreaIndex.getChildCount() > 0) {
            // Posted so the height is read after the new children have been laid out; letterHeight
            // gates touch handling until then.
            binding.llAreaIndex.post(new Runnable() {
                @Override
                public void run() {
                    TextView firstLetterView = (TextView) binding.llAreaIndex.getChildAt(0);
                    letterHeight = firstLetterView.getHeight();

                    if (letterHeight == 0) {
                        LogUtil.e(TAG, "Calculated letterHeight is 0, touch detection might be inaccurate.");
                    } else {
                        LogUtil.d(TAG, "Successfully calculated individual letterHeight: " + letterHeight + "px");
                    }

                    // Starts with A highlighted.
                    updateHighlight(0);
                }
            });
        }

        // Each call installs a fresh listener, replacing any earlier one and its per-gesture
        // state.
        setupLetterIndexTouchListener();
    }

    /**
     * Inflated with the bar as parent but not attached, so the item's layout params apply while
     * the caller chooses whether to add it.
     */
    private TextView createLetterIndexView(char c) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_letter_index, binding.llAreaIndex, false);
        tv.setText(String.valueOf(c));
        return tv;
    }

    /**
     * Colours the letter at the given child index blue and resets the previously highlighted
     * letter to white; indexes outside the bar are logged and ignored, and repeating the current
     * index does nothing.
     */
    private void updateHighlight(int newLetterIndexInAlphabet) {
        if (newLetterIndexInAlphabet < 0 || newLetterIndexInAlphabet >= binding.llAreaIndex.getChildCount()) {
            LogUtil.w(TAG, "Invalid newLetterIndexInAlphabet for highlight: " + newLetterIndexInAlphabet);
            return;
        }
        if (newLetterIndexInAlphabet == currentLetterIndex) {
            return;
        }

        if (currentLetterIndex >= 0 && currentLetterIndex < binding.llAreaIndex.getChildCount()) {
            TextView prevTextView = (TextView) binding.llAreaIndex.getChildAt(currentLetterIndex);
            prevTextView.setTextColor(getColor(R.color.color_invariant_ffffff));
        }

        TextView currentTextView = (TextView) binding.llAreaIndex.getChildAt(newLetterIndexInAlphabet);
        currentTextView.setTextColor(getColor(R.color.ColorBlue));

        currentLetterIndex = newLetterIndexInAlphabet;
        LogUtil.d(TAG, "Updated letter highlight to: " + currentTextView.getText() + " (index: " + currentLetterIndex + ")");
    }

    /**
     * Places the target row at the top edge of the list (offset 0); -1, the not-found result of
     * the position lookups, is ignored.
     */
    private void scrollToPositionInRecyclerView(int targetPosition) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rvAreaList.getLayoutManager();
        if (layoutManager != null && targetPosition != -1) {
            LogUtil.d(TAG, "Scrolling RecyclerView to position: " + targetPosition);
            layoutManager.scrollToPositionWithOffset(targetPosition, 0);
        } else {
            LogUtil.w(TAG, "Cannot scroll RecyclerView. LayoutManager is null or targetPosition is -1.");
        }
    }

    /**
     * Computes a country's flat list position as its group's header position plus one plus its
     * index inside the group, for example 4 + 1 + 1 = 6 for the second country of a group whose
     * header is at 4. Countries are matched by two-letter code, and -1 is returned when the group
     * or the country cannot be found.
     */
    private int getRecyclerViewPositionForCountry(Country targetCountry) {
        if (targetCountry == null) {
            return -1;
        }

        String targetLetter;
        if ("cn".equals(language)) {
            targetLetter = getChineseFirstLetter(targetCountry.name_zh);
        } else {
            targetLetter = getEnglishFirstLetter(targetCountry.name_en);
        }

        int groupIndex = -1;
        for (int i = 0; i < groupedCountries.size(); i++) {
            if (groupedCountries.get(i).getLetter().equals(targetLetter)) {
                groupIndex = i;
                break;
            }
        }
        if (groupIndex == -1) {
            LogUtil.w(TAG, "Could not find group for country: " + ("cn".equals(language) ? targetCountry.name_zh : targetCountry.name_en));
            return -1;
        }

        List<Country> countriesInGroup = groupedCountries.get(groupIndex).getCountries();
        int countryIndexInGroup = -1;
        for (int i = 0; i < countriesInGroup.size(); i++) {
            if (countriesInGroup.get(i).twoLetterCountryCode.equals(targetCountry.twoLetterCountryCode)) {
                countryIndexInGroup = i;
                break;
            }
        }
        if (countryIndexInGroup == -1) {
            LogUtil.w(TAG, "Country not found within its reported group: " + ("cn".equals(language) ? targetCountry.name_zh : targetCountry.name_en));
            return -1;
        }

        // Each group occupies one header row followed by its countries
        int flatListPosition = letterPositions.get(targetLetter) + 1 + countryIndexInGroup;
        LogUtil.d(TAG, "Calculated RecyclerView position for " + ("cn".equals(language) ? targetCountry.name_zh : targetCountry.name_en) + ": " + flatListPosition);
        return flatListPosition;
    }

    /**
     * Returns the header position for a letter, or failing that the header of the next later
     * letter that has a group, for example Y and then Z when X has no group, and -1 when none
     * follows.
     */
    private int getRecyclerViewPositionForGroup(String letter) {
        Integer position = letterPositions.get(letter);
        if (position != null) {
            LogUtil.d(TAG, "Found group position for letter " + letter + ": " + position);
            return position;
        }

        // Counts up from the character after the first one, so for "#" the scan still reaches A to
        // Z.
        for (char c = (char) (letter.charAt(0) + 1); c <= 'Z'; c++) {
            String nextLetter = String.valueOf(c);
            position = letterPositions.get(nextLetter);
            if (position != null) {
                LogUtil.d(TAG, "Letter " + letter + " has no group. Falling back to next valid group: " + nextLetter + " at position: " + position);
                return position;
            }
        }

        LogUtil.w(TAG, "No group found for letter " + letter + " or any subsequent letters.");
        return -1;
    }

    /**
     * Finds which group contains the first visible row by walking the groups with the same offsets
     * initCountryGroup builds, then highlights that group's letter.
     */
    private void updateLetterIndexHighlight(int firstVisibleRecyclerViewPosition) {
        if (!shouldUpdateLetterHighlight) {
            return;
        }

        // Nothing is grouped yet, so there are no rows to map.
        if (groupedCountries.isEmpty() || letterPositions.isEmpty()) {
            return;
        }

        // A first visible position of -1, reported when no row is visible, falls in no group and
        // leaves the highlight unchanged.
        int currentListPosition = 0;
        int groupIndex = -1;
        for (int i = 0; i < groupedCountries.size(); i++) {
            int groupSize = 1 + groupedCountries.get(i).getCountries().size();
            if (firstVisibleRecyclerViewPosition >= currentListPosition && firstVisibleRecyclerViewPosition < (currentListPosition + groupSize)) {
                groupIndex = i;
                break;
            }
            currentListPosition += groupSize;
        }

        if (groupIndex != -1) {
            String newLetter = groupedCountries.get(groupIndex).getLetter();
            // The "#" group yields a negative index and is dropped by the range check, so
            // scrolling through it keeps the previous highlight.
            int newLetterIndexInAlphabet = newLetter.charAt(0) - 'A';
            if (newLetterIndexInAlphabet >= 0 && newLetterIndexInAlphabet < 26) {
                if (newLetterIndexInAlphabet != currentLetterIndex) {
                    updateHighlight(newLetterIndexInAlphabet);
                }
            }
        }
    }

    /**
     * Returns the uppercase first letter of the first listed pinyin reading of the name's first
     * character, or "#" when that character has no pinyin or reading it throws, as it does for a
     * null or empty name.
     */
    private String getChineseFirstLetter(String chinese) {
        try {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

            // Pinyin4j returns null for a character that is not a Chinese character, which leads
            // to the "#" result below.
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chinese.charAt(0), format);

            if (pinyinArray != null && pinyinArray.length > 0) {
                return String.valueOf(pinyinArray[0].charAt(0));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getChineseFirstLetter error: " + e.getMessage());
        }
        return "#";
    }

    /**
     * The Latin letter a name starts with, its accent set aside as the English sort does ("Åland
     * Islands" is an A); anything else, plus null or empty names, goes to the "#" group.
     */
    private String getEnglishFirstLetter(String english) {
        if (english == null || english.isEmpty()) {
            return "#";
        }
        // NFD decomposition splits a precomposed letter into its base letter followed by combining
        // marks, so index 0 holds the unaccented base.
        char firstChar = Character.toUpperCase(Normalizer.normalize(english, Normalizer.Form.NFD).charAt(0));
        if (firstChar >= 'A' && firstChar <= 'Z') {
            return String.valueOf(firstChar);
        }
        return "#";
    }

    /**
     * Attaches the grouped list to the RecyclerView and links list taps and scrolling to the
     * selection state and the letter highlight.
     */
    private void initAdapter() {
        adapter = new CountrySelectAdapter(this, groupedCountries);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvAreaList.setLayoutManager(layoutManager);

        // Stores the tapped country as selected in the adapter so search results can mark it, then
        // asks for confirmation.
        adapter.setOnCountrySelectedListener(new CountrySelectAdapter.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(Country clickedCountry) {

                adapter.setSelectedIntCode(clickedCountry.intCountryCode);
                adapter.setSelectedTwoLetterCode(clickedCountry.twoLetterCountryCode);
                showCountryConfirmDialog(clickedCountry);
            }
        });
        binding.rvAreaList.setAdapter(adapter);

        // Every scroll, user-driven or from scrollToPositionWithOffset, updates the highlight from
        // the first visible row unless shouldUpdateLetterHighlight is cleared.
        binding.rvAreaList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    updateLetterIndexHighlight(firstVisibleItemPosition);
                }
            }
        });
    }

    /**
     * Turns a touch or drag on the index into a letter: it highlights the letter, shows the large
     * letter overlay, and scrolls to that letter's group or the next one.
     */
    private void setupLetterIndexTouchListener() {
        binding.llAreaIndex.setOnTouchListener(new View.OnTouchListener() {
            // Reset on every finger lift so the next touch always scrolls, even on the same
            // letter.
            private int lastTouchedLetterIndex = -1;

            // Hides the overlay letter; it is rescheduled on each letter change, so the overlay
            // disappears 1.5 s after the last change.
            private Runnable hideHighlightRunnable = new Runnable() {
                @Override
                public void run() {
                    binding.tvHighlightedLetter.setVisibility(View.GONE);
                    LogUtil.d(TAG, "Highlighted letter view hidden.");
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are refused until letterHeight has been measured, since the letter is
                // found by dividing the touch y by it.
                if (binding.llAreaIndex.getChildCount() == 0 || letterHeight == 0) {
                    LogUtil.w(TAG, "llAreaIndex has no children or letterHeight is 0, cannot process touch.");
                    return false;
                }

                int action = event.getAction();
                float y = event.getY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Keeps scroll callbacks from moving the highlight during the drag.
                        shouldUpdateLetterHighlight = false;

                        // Example: with a letterHeight of 30 px, a y of 95 px gives index 3, the
                        // letter D; positions above or below the bar are clamped to A or Z.
                        int touchedIndex = (int) (y / letterHeight);

                        if (touchedIndex < 0) {
                            touchedIndex = 0;
                        } else if (touchedIndex >= binding.llAreaIndex.getChildCount()) {
                            touchedIndex = binding.llAreaIndex.getChildCount() - 1;
                        }

                        TextView tappedTextView = (TextView) binding.llAreaIndex.getChildAt(touchedIndex);
                        String touchedLetter = tappedTextView.getText().toString();

                        // A move within the same letter does nothing more, so the list is scrolled
                        // once per letter change.
                        if (touchedIndex != lastTouchedLetterIndex) {
                            LogUtil.d(TAG, "Touched letter changed to: " + touchedLetter + " (index: " + touchedIndex + ")");

                            binding.tvHighlightedLetter.setText(touchedLetter);
                            binding.tvHighlightedLetter.setVisibility(View.VISIBLE);
                            LogUtil.d(TAG, "Highlighted letter view shown: " + touchedLetter);

                            mBaseActivityHandler.removeCallbacks(hideHighlightRunnable);
                            mBaseActivityHandler.postDelayed(hideHighlightRunnable, 1500);

                            updateHighlight(touchedIndex);

                            int recyclerViewGroupPos = getRecyclerViewPositionForGroup(touchedLetter);
                            scrollToPositionInRecyclerView(recyclerViewGroupPos);

                            lastTouchedLetterIndex = touchedIndex;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        LogUtil.d(TAG, "Touch ended. Re-enabling automatic highlight updates.");

                        // Re-enabled after a delay so scroll callbacks still arriving from the
                        // last jump do not override the highlight.
                        binding.llAreaIndex.postDelayed(() -> shouldUpdateLetterHighlight = true, 300);

                        lastTouchedLetterIndex = -1;
                        return true;
                }
                // Other actions are also consumed so that the gesture stays with the index.
                return true;
            }
        });
    }

    /**
     * Wires the search box: while it has focus the search results replace the grouped list and the
     * index, and every text change rebuilds the results.
     */
    private void initSearchArea() {
        binding.etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil.d(TAG, "Search EditText gained focus");

                    binding.svSearchAreaList.setVisibility(View.VISIBLE);

                    binding.rvAreaList.setVisibility(View.GONE);
                    binding.llAreaIndex.setVisibility(View.GONE);

                } else {
                    LogUtil.d(TAG, "Search EditText lost focus");

                    binding.svSearchAreaList.setVisibility(View.GONE);

                    binding.rvAreaList.setVisibility(View.VISIBLE);
                    binding.llAreaIndex.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable searches for the empty string, which only clears the results.
                String searchQuery = "";
                if (s != null) {
                    searchQuery = s.toString();
                    binding.ivClean.setVisibility(searchQuery.isEmpty() ? View.GONE : View.VISIBLE);
                }
                updateSearchArea(searchQuery);
            }
        });

        // Clearing the text empties the results, and clearing focus brings back the grouped list
        // and the index.
        binding.ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.etSearch.setText("");
                binding.etSearch.clearFocus();
            }
        });

        // Tapping the background leaves search only when the box is empty, so typed results stay
        // on screen.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.etSearch.getText().toString().isEmpty() && binding.etSearch.isFocused()) {
                    LogUtil.d(TAG, "Click outside the search area");
                    binding.etSearch.clearFocus();
                }
            }
        });
    }

    /**
     * Rebuilds the result rows from scratch: each country whose displayed name contains the query,
     * ignoring case, becomes a row, in the current order of the shared list.
     */
    private void updateSearchArea(String searchQuery) {
        LogUtil.d(TAG, "updateSearchArea: " + searchQuery);
        binding.llSearchAreaList.removeAllViews();

        if (searchQuery.isEmpty()) {
            return;
        }

        View lastView = null;
        // initCountryGroup has already sorted this list, so results appear in the same order as
        // the grouped list.
        for (Country countryItem : CountryDefines.getInstance().countryList) {
            String area = language.equals("cn") ? countryItem.name_zh : countryItem.name_en;
            if (area.toLowerCase().contains(searchQuery.toLowerCase())) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_country_group_area, binding.llSearchAreaList, false);
                TextView tvSelectRegion = item.findViewById(R.id.txt_select_region);
                tvSelectRegion.setText(area);
                // A row is marked selected when either its two-letter code or its numeric code
                // matches the adapter's selection.
                if (countryItem.twoLetterCountryCode.equals(adapter.getSelectedTwoLetterCode()) ||
                        countryItem.intCountryCode == adapter.getSelectedIntCode()) {
                    tvSelectRegion.setSelected(true);
                    item.findViewById(R.id.iv_select_region).setVisibility(View.VISIBLE);
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the marks on every row before marking the tapped one, so only one
                        // row appears selected.
                        for (int i = 0; i < binding.llSearchAreaList.getChildCount(); i++) {
                            View child = binding.llSearchAreaList.getChildAt(i);
                            if (child.findViewById(R.id.txt_select_region) != null) {
                                child.findViewById(R.id.txt_select_region).setSelected(false);
                                child.findViewById(R.id.iv_select_region).setVisibility(View.GONE);
                            }
                        }
                        item.findViewById(R.id.txt_select_region).setSelected(true);
                        item.findViewById(R.id.iv_select_region).setVisibility(View.VISIBLE);
                        adapter.setSelectedTwoLetterCode(countryItem.twoLetterCountryCode);
                        adapter.setSelectedIntCode(countryItem.intCountryCode);
                        showCountryConfirmDialog(countryItem);
                    }
                });
                binding.llSearchAreaList.addView(item);
                lastView = item;
            }
        }
        // Hides the divider under the last row only.
        if (lastView != null) {
            lastView.findViewById(R.id.view_line_bottom).setVisibility(View.GONE);
        }
    }

    /**
     * Jumps the grouped list to a country: it highlights its letter, scrolls to its row or its
     * group header, records it as selected, refreshes any search results and opens the
     * confirmation dialog.
     */
    private void gotoCountryItem(Country country) {
        LogUtil.d(TAG, "gotoCountryItem country= " + country);

        if (binding.llAreaIndex.getChildCount() > 0) {
            // Runs only once the index has letters, and is posted so that it runs after the work
            // already queued on the index view.
            binding.llAreaIndex.post(new Runnable() {
                @Override
                public void run() {
                    int initialTargetListPosition;
                    int initialTargetLetterIndex = 0;
                    String firstLetterOfCountry = "A";

                    if (country != null) {
                        if ("cn".equals(language)) {
                            firstLetterOfCountry = getChineseFirstLetter(country.name_zh);
                        } else {
                            firstLetterOfCountry = getEnglishFirstLetter(country.name_en);
                        }

                        // The "#" group and any failed pinyin lookup have no place in the A to Z
                        // bar, so the highlight falls back to A.
                        if (firstLetterOfCountry != null && !firstLetterOfCountry.isEmpty() && firstLetterOfCountry.charAt(0) >= 'A' && firstLetterOfCountry.charAt(0) <= 'Z') {
                            initialTargetLetterIndex = firstLetterOfCountry.charAt(0) - 'A';
                            LogUtil.d(TAG, "Found selected country: " + ("cn".equals(language) ? country.name_zh : country.name_en) + ", first letter: " + firstLetterOfCountry + ", index: " + initialTargetLetterIndex);
                        } else {
                            LogUtil.w(TAG, "Could not determine valid first letter for selected country (" + ("cn".equals(language) ? country.name_zh : country.name_en) + "), defaulting to 'A'.");
                            firstLetterOfCountry = "A";
                            initialTargetLetterIndex = 0;
                        }

                        // Falls back to the group header when the exact row is not found, and to
                        // the top of the list after that.
                        initialTargetListPosition = getRecyclerViewPositionForCountry(country);
                        if (initialTargetListPosition == -1) {
                            LogUtil.w(TAG, "Could not find exact RecyclerView position for selected country, falling back to group header.");
                            initialTargetListPosition = getRecyclerViewPositionForGroup(firstLetterOfCountry);
                        }

                        if (adapter != null) {
                            adapter.setSelectedIntCode(country.intCountryCode);
                            adapter.setSelectedTwoLetterCode(country.twoLetterCountryCode);
                        }

                    } else {
                        initialTargetLetterIndex = 0;
                        initialTargetListPosition = -1;
                    }

                    if (initialTargetListPosition == -1) {
                        LogUtil.w(TAG, "Initial scroll position still -1, defaulting to 0.");
                        initialTargetListPosition = 0;
                    }

                    // Stops scroll callbacks from replacing the highlight set here while the jump
                    // happens, and turns them back on 300 ms later.
                    shouldUpdateLetterHighlight = false;
                    updateHighlight(initialTargetLetterIndex);

                    scrollToPositionInRecyclerView(initialTargetListPosition);

                    binding.rvAreaList.postDelayed(() -> shouldUpdateLetterHighlight = true, 300);

                    // Redraws the search rows so their selection marks follow the new selection.
                    if (!binding.etSearch.getText().toString().isEmpty()) {
                        updateSearchArea(binding.etSearch.getText().toString());
                    }

                    showCountryConfirmDialog(locationFound);
                }
            });
        }
    }

    /**
     * Shows a confirmation dialog with the country's name in the current language; country must be
     * non-null because its fields are read when the dialog is built.
     */
    private void showCountryConfirmDialog(Country country) {
        CountryConfirmDialog dialog = new CountryConfirmDialog(
                this,
                "cn".equals(language) ? country.name_zh : country.name_en,
                new CountryConfirmDialog.CountryConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.putExtra("twoLetterCountryCode", country.twoLetterCountryCode);
                        intent.putExtra("intCountryCode", country.intCountryCode);
                        // Returns both codes as extras with the result code RESULT_CANCELED, then
                        // closes the screen.
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * One letter group: the header letter and its countries in list order, filling 1 +
     * countries.size() rows in the flat list.
     */
    public class GroupedCountry {
        private String letter;
        private List<Country> countries;

        public GroupedCountry(String letter, List<Country> countries) {
            this.letter = letter;
            this.countries = countries;
        }

        public String getLetter() {
            return letter;
        }

        public List<Country> getCountries() {
            return countries;
        }

        @Override
        public String toString() {
            return "GroupedCountry{" +
                    "letter='" + letter + '\'' +
                    ", countries=" + countries +
                    '}';
        }
    }

    /**
     * Registers the top bar's back button with the base activity's click handling.
     */
    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    /**
     * Back finishes the activity without setting a result.
     */
    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_left_common_top_bar) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts on the shared handler, such as the delayed hiding of the overlay
        // letter, so none run after destruction.
        mBaseActivityHandler.removeCallbacksAndMessages(null);
    }
}
