/*
 * Lets the user type a weight value and pick a source unit and a set of target units, and feeds
 * all of them to a RecyclerView adapter. The activity owns a units list and the UnitAdapter built
 * on it in the constructor. populateUnits refills that list from selectedIndex, and updateResult
 * passes the parsed input and the source unit to the adapter, then notifies it. Two list popups
 * drive this state: one chooses which target units are listed, the other chooses the source unit.
 * The text watcher on the input repeats the refresh on every edit, or zeroes the value when the
 * field is cleared.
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
import com.obreto.factory.two.util.AreaUnitType;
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
 * 重量单位换算
 */
public final class JldwhsActivity extends BaseActivity {
    /**
     * Built once in the constructor over units and never replaced. initView binds it to the
     * RecyclerView, and the methods below send it value, unit and notify calls.
     */
    private final UnitAdapter adapter;
    /**
     * Backing list for the rows. populateUnits clears and refills this same object instead of
     * assigning a new list, so the adapter built over it only needs a notify. It stays empty until
     * the first non-empty input or the first target-unit choice, because initView never calls
     * populateUnits.
     */
    private final ArrayList<namemolde> units;
    /**
     * Position chosen in the target-unit popup, from 0 to 8. Position 0 means every unit, and 1 to
     * 8 each mean one unit in the popup's order. It starts at 0 and is read only by populateUnits.
     */
    private int selectedIndex;
    /**
     * Source unit of the typed value. It is EG_KG from the constructor until the source popup
     * changes it, and is handed to the adapter in initView and in updateResult.
     */
    private AreaUnitType.AreaUnit unit;
    /**
     * Holds the last popup shown by either dropdown. The item click of the open popup dismisses it
     * through this field, and each new show overwrites it.
     */
    private QMUIPopup popup;
    /**
     * Raw map from boxed view id to View, created on first use by getCachedView.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jldwhs;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.getCachedView(ViewIds.topBar)).setTitle("重量单位换算");
        ((QMUITopBarLayout) this.getCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                JldwhsActivity.this.finish();
            }
        });
        this.initStatusBar();
        this.initAdBanner((FrameLayout) this.getCachedView(ViewIds.adContainer));
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView = (RecyclerView) this.getCachedView(ViewIds.recyclerView);
        recyclerView.setAdapter(this.adapter);
        // Gives the adapter the default source unit before any input, so the unit is set even if
        // updateResult never runs.
        this.adapter.setUnit(this.unit);
        RecyclerView dividerTarget = (RecyclerView) this.getCachedView(ViewIds.recyclerView);
        Activity activity = this.activity;
        // Row divider is 0.5dp thick, converted to pixels through DensityUtils, and drawn in
        // color_f1.
        dividerTarget.addItemDecoration(new DividerItemDecoration(activity, 0, DensityUtils.dpToPx(activity, 0.5F), this.getResources().getColor(R.color.color_f1)));
        ((TextView) this.getCachedView(ViewIds.tvMb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View anchor) {
                // Nine entries whose positions match the cases of populateUnits. Position 0 lists
                // all eight units, while position 3 (grams) sets selectedIndex to 3, so only EG_G
                // is listed.
                final ArrayList<String> items = new ArrayList<>();
                items.add("全部单位 ");
                items.add("吨（t）");
                items.add("千克（kg）");
                items.add("克（g）");
                items.add("毫克（mg）");
                items.add("微克（μg）");
                items.add("磅（lb）");
                items.add("盎司（oz）");
                items.add("克拉（ct）");
                ArrayAdapter<String> listAdapter = new ArrayAdapter<>(JldwhsActivity.getActivity(JldwhsActivity.this), R.layout.simple_list_item, items);
                AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        QMUIPopup popup = JldwhsActivity.getPopup(JldwhsActivity.this);
                        if (popup != null) {
                            popup.dismiss();
                        }

                        // selectedIndex must be stored before populateUnits, which reads it to
                        // rebuild the list. The chosen label is then shown in tvMb.
                        JldwhsActivity.setSelectedIndex(JldwhsActivity.this, pos);
                        JldwhsActivity.this.populateUnits();
                        TextView tvMb = (TextView) JldwhsActivity.this.getCachedView(ViewIds.tvMb);
                        tvMb.setText(items.get(pos));
                        JldwhsActivity.this.updateResult();
                        // Empty input skips that notify, so the rebuilt list is announced here.
                        JldwhsActivity.this.getAdapter().notifyDataSetChanged();
                    }
                };
                // Popup is 150dp wide with its height capped at 300dp, both converted to pixels.
                // It is shown with a 5dp offsetYIfTop.
                QMUIPopup listPopup = QMUIPopups.listPopup(JldwhsActivity.getActivity(JldwhsActivity.this), QMUIDisplayHelper.dp2px(JldwhsActivity.getActivity(JldwhsActivity.this), 150), QMUIDisplayHelper.dp2px(JldwhsActivity.getActivity(JldwhsActivity.this), 300), listAdapter, itemClickListener);
                listPopup.animStyle(3);
                listPopup.preferredDirection(1);
                listPopup.shadow(true);
                listPopup.offsetYIfTop(QMUIDisplayHelper.dp2px(JldwhsActivity.getActivity(JldwhsActivity.this), 5));
                listPopup.skinManager(QMUISkinManager.defaultInstance(JldwhsActivity.getActivity(JldwhsActivity.this)));
                listPopup.onDismiss(UnitDismissListener.INSTANCE);
                // show returns the popup, which is stored so the item click above can dismiss it.
                JldwhsActivity.setPopup(JldwhsActivity.this, listPopup.show(anchor));
            }
        });
        ((TextView) this.getCachedView(ViewIds.tvDqdw)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View anchor) {
                // Eight entries with no all-units row, so each position is one lower than in the
                // target popup. For example, kilograms is position 1 here but position 2 there.
                final ArrayList<String> items = new ArrayList<>();
                items.add("吨（t）");
                items.add("千克（kg）");
                items.add("克（g）");
                items.add("毫克（mg）");
                items.add("微克（μg）");
                items.add("磅（lb）");
                items.add("盎司（oz）");
                items.add("克拉（ct）");
                ArrayAdapter<String> listAdapter = new ArrayAdapter<>(JldwhsActivity.getActivity(JldwhsActivity.this), R.layout.simple_list_item, items);
                AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        QMUIPopup popup = JldwhsActivity.getPopup(JldwhsActivity.this);
                        if (popup != null) {
                            popup.dismiss();
                        }

                        TextView tvDqdw = (TextView) JldwhsActivity.this.getCachedView(ViewIds.tvDqdw);
                        tvDqdw.setText(items.get(pos));
                        // Maps positions 0 to 7 onto EG_T through EG_CT in list order. Any other
                        // position leaves unit unchanged.
                        switch(pos) {
                            case 0:
                                JldwhsActivity.setUnit(JldwhsActivity.this, AreaUnitType.AreaUnit.EG_T);
                                break;
                            case 1:
                                JldwhsActivity.setUnit(JldwhsActivity.this, AreaUnitType.AreaUnit.EG_KG);
                                break;
                            case 2:
                                JldwhsActivity.setUnit(JldwhsActivity.this, AreaUnitType.AreaUnit.EG_G);
                                break;
                            case 3:
                                JldwhsActivity.setUnit(JldwhsActivity.this, AreaUnitType.AreaUnit.EG_MG);
                                break;
                            case 4:
                                JldwhsActivity.setUnit(JldwhsActivity.this, AreaUnitType.AreaUnit.EG_UG);
                                break;
                            case 5:
                                JldwhsActivity.setUnit(JldwhsActivity.this, AreaUnitType.AreaUnit.EG_LB);
                                break;
                            case 6:
                                JldwhsActivity.setUnit(JldwhsActivity.this, AreaUnitType.AreaUnit.EG_OZ);
                                break;
                            case 7:
                                JldwhsActivity.setUnit(JldwhsActivity.this, AreaUnitType.AreaUnit.EG_CT);
                        }

                        // updateResult hands the new unit to the adapter and notifies it, but only
                        // while the input field holds text.
                        JldwhsActivity.this.updateResult();
                        JldwhsActivity.this.populateUnits();
                    }
                };
                QMUIPopup listPopup = QMUIPopups.listPopup(JldwhsActivity.getActivity(JldwhsActivity.this), QMUIDisplayHelper.dp2px(JldwhsActivity.getActivity(JldwhsActivity.this), 150), QMUIDisplayHelper.dp2px(JldwhsActivity.getActivity(JldwhsActivity.this), 300), listAdapter, itemClickListener);
                listPopup.animStyle(3);
                listPopup.preferredDirection(1);
                listPopup.shadow(true);
                listPopup.offsetYIfTop(QMUIDisplayHelper.dp2px(JldwhsActivity.getActivity(JldwhsActivity.this), 5));
                listPopup.skinManager(QMUISkinManager.defaultInstance(JldwhsActivity.getActivity(JldwhsActivity.this)));
                listPopup.onDismiss(UnitDismissListener2.INSTANCE);
                JldwhsActivity.setPopup(JldwhsActivity.this, listPopup.show(anchor));
            }
        });
        ((EditText) this.getCachedView(ViewIds.edInput)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text rebuilds the rows first and then lets updateResult notify, so the
                // adapter sees the refilled list together with the new value.
                if (!TextUtils.isEmpty(s)) {
                    JldwhsActivity.this.populateUnits();
                    JldwhsActivity.this.updateResult();
                } else {
                    // Cleared input shows zero without rebuilding the rows or changing the unit.
                    JldwhsActivity.this.getAdapter().setValue(0.0D);
                    JldwhsActivity.this.getAdapter().notifyDataSetChanged();
                }

            }
        });
    }

    // 缓存 findViewById 的结果
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from findViewById is also stored, so an id absent from the layout is looked up
        // again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final UnitAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Clears and refills units from selectedIndex. For example, index 0 adds all eight units from
     * EG_T to EG_CT, and index 2 adds only EG_KG. An index outside 0 to 8 leaves the list empty.
     * This method never notifies the adapter, so callers must follow it with a notify.
     */
    public final void populateUnits() {
        this.units.clear();
        switch(this.selectedIndex) {
        case 0:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_T));
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_KG));
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_G));
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_MG));
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_UG));
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_LB));
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_OZ));
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_CT));
            break;
        case 1:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_T));
            break;
        case 2:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_KG));
            break;
        case 3:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_G));
            break;
        case 4:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_MG));
            break;
        case 5:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_UG));
            break;
        case 6:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_LB));
            break;
        case 7:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_OZ));
            break;
        case 8:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.EG_CT));
        }

    }

    /**
     * Does nothing while the input is empty, leaving the adapter's value, unit and rows as they
     * were. Otherwise it parses the text, sets the value and the unit, then notifies.
     */
    public final void updateResult() {
        EditText input = (EditText) this.getCachedView(ViewIds.edInput);
        if (!TextUtils.isEmpty(input.getText())) {
            UnitAdapter unitAdapter = this.adapter;
            EditText valueInput = (EditText) this.getCachedView(ViewIds.edInput);
            try {
                // For example, "2.5" sets the value 2.5, and "1e3" gives 1000.0 because
                // Double.parseDouble accepts exponent form.
                unitAdapter.setValue(Double.parseDouble(valueInput.getText().toString()));
            } catch (NumberFormatException e) {
                // A lone "." or "-" is no number yet, so it shows zero like empty input.
                unitAdapter.setValue(0.0D);
            }
            this.adapter.setUnit(this.unit);
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * units is assigned before the adapter is built over it. unit starts as EG_KG.
     */
    public JldwhsActivity() {
        this.units = new ArrayList<>();
        this.unit = AreaUnitType.AreaUnit.EG_KG;
        this.adapter = new UnitAdapter(this.units);
    }

    /**
     * These static helpers take the instance and let the anonymous listeners read and write popup,
     * unit, selectedIndex and the base class activity field.
     */
    public static final Activity getActivity(JldwhsActivity activity) {
        return activity.activity;
    }

    public static final QMUIPopup getPopup(JldwhsActivity activity) {
        return activity.popup;
    }

    public static final void setPopup(JldwhsActivity activity, QMUIPopup popup) {
        activity.popup = popup;
    }

    public static final void setUnit(JldwhsActivity activity, AreaUnitType.AreaUnit unit) {
        activity.unit = unit;
    }

    public static final void setSelectedIndex(JldwhsActivity activity, int selectedIndex) {
        activity.selectedIndex = selectedIndex;
    }
}
