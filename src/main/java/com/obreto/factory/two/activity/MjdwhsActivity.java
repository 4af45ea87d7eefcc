/*
 * Converts an area typed into an input field into other area units and shows the results in a
 * list. Two popup lists set the state: one picks the source unit of the typed value, stored in
 * unit, and the other picks which target units to show, stored in unitIndex. refreshItems turns
 * unitIndex into the rows in items, and updateConversion parses the input and hands the value and
 * source unit to the adapter before redrawing. A text watcher reruns both on each edit. Views are
 * looked up once by id and then served from a cache.
 */
package com.obreto.factory.two.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreto.factory.two.R;
import com.obreto.factory.two.ViewIds;
import com.obreto.factory.two.base.BaseActivity;
import com.obreto.factory.two.adapter.UnitAdapter;
import com.obreto.factory.two.util.AreaUnitType.AreaUnit;
import com.obreto.factory.two.util.DensityUtils;
import com.obreto.factory.two.entity.namemolde;
import com.obreto.factory.two.view.DividerItemDecoration;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 面积单位换算
 */
public final class MjdwhsActivity extends BaseActivity {
    /**
     * List handed to the adapter at construction; refreshItems refills this same instance rather
     * than replacing it.
     */
    private final ArrayList<namemolde> items = new ArrayList<>();
    private final UnitAdapter adapter = new UnitAdapter(items);
    /**
     * Lazily created map from view id to the view found for it; see getView.
     */
    private HashMap viewCache;

    /**
     * Popup from the latest show call of either selector, kept so the item-click handler can close
     * it after a pick.
     */
    private QMUIPopup popupWindow;
    /**
     * Target choice: 0 means all ten units and 1 to 10 one unit each, matching the cases in
     * refreshItems.
     */
    private int unitIndex;
    /**
     * Source unit of the typed value; it starts as AR_KM, the same unit that position 0 of the
     * source popup selects.
     */
    private AreaUnit unit = AreaUnit.AR_KM;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mjdwhs;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        MjdwhsActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) getView(ViewIds.topbar)).setTitle(
                "面积单位换算");
        initStatusBar();
        initAdBanner((FrameLayout) getView(ViewIds.bannerContainer));
        RecyclerView rv = (RecyclerView) getView(ViewIds.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView rv2 = (RecyclerView) getView(ViewIds.rv);
        rv2.setAdapter(adapter);
        // Only the unit is given to the adapter here; no typed value reaches it until the input
        // changes or a unit is picked.
        adapter.setUnit(unit);
        RecyclerView rv3 = (RecyclerView) getView(ViewIds.rv);
        // Thin divider between rows, 0.5dp converted to pixels, in color_f1.
        rv3.addItemDecoration(new DividerItemDecoration(activity, 0, DensityUtils.dpToPx(activity, 0.5f), getResources().getColor(R.color.color_f1)));
        ((TextView) getView(ViewIds.tv_mb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Eleven target choices: position 0 is all units, and positions 1 to 10 list the
                // units in the same order as refreshItems cases 1 to 10, so the position can be
                // stored directly as unitIndex.
                final ArrayList units = new ArrayList();
                units.add("全部单位 ");
                units.add("平方千米（k㎡）");
                units.add("平方米（㎡）");
                units.add("平方分米（d㎡）");
                units.add("平方厘米（c㎡）");
                units.add("平方毫米（m㎡）");
                units.add("亩（公亩）");
                units.add("顷（ha）");
                units.add("英亩（acre）");
                units.add("平方英里（sq.mi）");
                units.add("平方英尺（sq.ft）");
                ArrayAdapter adapter = new ArrayAdapter(MjdwhsActivity.this.activity, R.layout.simple_list_item, units);
                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                        // Closes the popup stored by the last show call; if none was stored there
                        // is nothing to close.
                        QMUIPopup popup = popupWindow;
                        if (popup != null) {
                            popup.dismiss();
                        }
                        // Example: tapping 平方米 at position 2 sets unitIndex to 2, and refreshItems
                        // then leaves a single AR_M row.
                        MjdwhsActivity.this.unitIndex = position;
                        MjdwhsActivity.this.refreshItems();
                        TextView textView = (TextView) MjdwhsActivity.this.getView(ViewIds.tv_mb);
                        textView.setText((CharSequence) units.get(position));
                        MjdwhsActivity.this.updateConversion();
                        // updateConversion redraws only when the input is non-empty, so this
                        // notify makes the new rows appear even with empty input.
                        MjdwhsActivity.this.getAdapter().notifyDataSetChanged();
                    }
                };
                // List popup 150dp wide and at most 300dp tall, anchored to the tapped label when
                // shown.
                QMUIPopup popup = QMUIPopups.listPopup(MjdwhsActivity.this.activity, QMUIDisplayHelper.dp2px(MjdwhsActivity.this.activity, 150), QMUIDisplayHelper.dp2px(MjdwhsActivity.this.activity, 300), adapter, listener);
                popup.animStyle(3);
                popup.preferredDirection(1);
                popup.shadow(true);
                popup.offsetYIfTop(QMUIDisplayHelper.dp2px(MjdwhsActivity.this.activity, 5));
                popup.skinManager(QMUISkinManager.defaultInstance(MjdwhsActivity.this.activity));
                popup.onDismiss(ResetDismissListener.INSTANCE);
                // show returns the popup, and it is kept so the item listener can dismiss it.
                MjdwhsActivity.this.popupWindow = popup.show(view);
            }
        });
        ((TextView) getView(ViewIds.tv_dqdw)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Ten source units with no all-units entry, so position 0 here is already a unit
                // and the positions are not shifted as in the target list.
                final ArrayList units = new ArrayList();
                units.add("平方千米（k㎡）");
                units.add("平方米（㎡）");
                units.add("平方分米（d㎡）");
                units.add("平方厘米（c㎡）");
                units.add("平方毫米（m㎡）");
                units.add("亩（公亩）");
                units.add("顷（ha）");
                units.add("英亩（acre）");
                units.add("平方英里（sq.mi）");
                units.add("平方英尺（sq.ft）");
                ArrayAdapter adapter = new ArrayAdapter(MjdwhsActivity.this.activity, R.layout.simple_list_item, units);
                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                        QMUIPopup popup = popupWindow;
                        if (popup != null) {
                            popup.dismiss();
                        }
                        TextView textView = (TextView) MjdwhsActivity.this.getView(ViewIds.tv_dqdw);
                        textView.setText((CharSequence) units.get(position));
                        // Positions 0 to 9 map to units in list order, for example 7 selects AR_YM
                        // (acre); any other position leaves unit as it was.
                        if (position == 0) {
                            unit = AreaUnit.AR_KM;
                        } else if (position == 1) {
                            unit = AreaUnit.AR_M;
                        } else if (position == 2) {
                            unit = AreaUnit.AR_FM;
                        } else if (position == 3) {
                            unit = AreaUnit.AR_LM;
                        } else if (position == 4) {
                            unit = AreaUnit.AR_HM;
                        } else if (position == 5) {
                            unit = AreaUnit.AR_CM;
                        } else if (position == 6) {
                            unit = AreaUnit.AR_Q;
                        } else if (position == 7) {
                            unit = AreaUnit.AR_YM;
                        } else if (position == 8) {
                            unit = AreaUnit.AR_YL;
                        } else if (position == 9) {
                            unit = AreaUnit.AR_YC;
                        }
                        // Pushes the new source unit to the adapter and redraws only when the
                        // input is non-empty; with empty input the unit waits in the field until
                        // the next edit.
                        MjdwhsActivity.this.updateConversion();
                        MjdwhsActivity.this.refreshItems();
                    }
                };
                QMUIPopup popup = QMUIPopups.listPopup(MjdwhsActivity.this.activity, QMUIDisplayHelper.dp2px(MjdwhsActivity.this.activity, 150), QMUIDisplayHelper.dp2px(MjdwhsActivity.this.activity, 300), adapter, listener);
                popup.animStyle(3);
                popup.preferredDirection(1);
                popup.shadow(true);
                popup.offsetYIfTop(QMUIDisplayHelper.dp2px(MjdwhsActivity.this.activity, 5));
                popup.skinManager(QMUISkinManager.defaultInstance(MjdwhsActivity.this.activity));
                popup.onDismiss(CloseDismissListener.INSTANCE);
                MjdwhsActivity.this.popupWindow = popup.show(view);
            }
        });
        ((EditText) getView(ViewIds.edinput)).addTextChangedListener(new TextWatcher() {
            
            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text rebuilds the rows for the current target choice and converts the
                // new value.
                if (!TextUtils.isEmpty(editable)) {
                    MjdwhsActivity.this.refreshItems();
                    MjdwhsActivity.this.updateConversion();
                    return;
                }
                // Empty input skips updateConversion, which ignores empty text; the value is set
                // to 0 and the list redrawn here instead.
                MjdwhsActivity.this.getAdapter().setValue(0.0d);
                MjdwhsActivity.this.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });
    }

    /**
     * Looks up each id once with findViewById and serves later calls from viewCache. A null result
     * is also stored, but get then returns null again, so a missing id is searched for on every
     * call.
     */
    @SuppressWarnings("unchecked")
    public View getView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    public final UnitAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rebuilds items from unitIndex: 0 gives all ten units in popup order, 1 to 10 give a single
     * unit, and any other index leaves the list empty. It does not notify the adapter itself.
     */
    public final void refreshItems() {
        // Clearing first means repeated calls never add duplicate rows.
        items.clear();
        switch (unitIndex) {
            case 1:
                items.add(new namemolde(AreaUnit.AR_KM));
                return;
            case 2:
                items.add(new namemolde(AreaUnit.AR_M));
                return;
            case 3:
                items.add(new namemolde(AreaUnit.AR_FM));
                return;
            case 4:
                items.add(new namemolde(AreaUnit.AR_LM));
                return;
            case 5:
                items.add(new namemolde(AreaUnit.AR_HM));
                return;
            case 6:
                items.add(new namemolde(AreaUnit.AR_CM));
                return;
            case 7:
                items.add(new namemolde(AreaUnit.AR_Q));
                return;
            case 8:
                items.add(new namemolde(AreaUnit.AR_YM));
                return;
            case 9:
                items.add(new namemolde(AreaUnit.AR_YL));
                return;
            case 10:
                items.add(new namemolde(AreaUnit.AR_YC));
                return;
            case 0:
                items.add(new namemolde(AreaUnit.AR_KM));
                items.add(new namemolde(AreaUnit.AR_M));
                items.add(new namemolde(AreaUnit.AR_FM));
                items.add(new namemolde(AreaUnit.AR_LM));
                items.add(new namemolde(AreaUnit.AR_HM));
                items.add(new namemolde(AreaUnit.AR_CM));
                items.add(new namemolde(AreaUnit.AR_Q));
                items.add(new namemolde(AreaUnit.AR_YM));
                items.add(new namemolde(AreaUnit.AR_YL));
                items.add(new namemolde(AreaUnit.AR_YC));
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing on empty input. Otherwise it parses the text as a double and hands the value
     * and the current source unit to the adapter, then redraws; for example, input 2 with unit
     * AR_KM gives the adapter 2.0 and AR_KM.
     */
    public final void updateConversion() {
        EditText edinput = (EditText) getView(ViewIds.edinput);
        if (!TextUtils.isEmpty(edinput.getText())) {
            UnitAdapter unitAdapter = adapter;
            EditText edinput2 = (EditText) getView(ViewIds.edinput);
            try {
                unitAdapter.setValue(Double.parseDouble(edinput2.getText().toString()));
            } catch (NumberFormatException e) {
                // A lone "." or "-" is no number yet, so it shows zero like empty input.
                unitAdapter.setValue(0.0D);
            }
            // The unit is pushed on every call, so a source pick made while the input was empty
            // reaches the adapter on the next non-empty edit.
            adapter.setUnit(unit);
            adapter.notifyDataSetChanged();
        }
    }


    public static final Activity getActivity(MjdwhsActivity mjdwhsActivity) {
        return mjdwhsActivity.activity;
    }

    public static final QMUIPopup getPopupWindow(MjdwhsActivity mjdwhsActivity) {
        return mjdwhsActivity.popupWindow;
    }

    /**
     * Replaces the stored popup without dismissing the one stored before.
     */
    public static final void setPopupWindow(MjdwhsActivity mjdwhsActivity, QMUIPopup popup) {
        mjdwhsActivity.popupWindow = popup;
    }

    /**
     * Sets unitIndex only; the rows change at the next refreshItems call.
     */
    public static final void setUnitIndex(MjdwhsActivity mjdwhsActivity, int index) {
        mjdwhsActivity.unitIndex = index;
    }

    /**
     * Sets the source unit only; the adapter gets it at the next updateConversion call with
     * non-empty input.
     */
    public static final void setUnit(MjdwhsActivity mjdwhsActivity, AreaUnit areaUnit) {
        mjdwhsActivity.unit = areaUnit;
    }
}
