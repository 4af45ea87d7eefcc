/*
 * Screen that converts a typed length between units. The user picks a source unit and which target
 * rows to show from two list popups, types a number, and a UnitAdapter renders the rows in a
 * RecyclerView. The items list is handed to the adapter at construction and is rebuilt in place by
 * buildUnitList from unitIndex. refreshConversion pushes the parsed input and selectedUnit into
 * the adapter and notifies it. Every edit and every popup choice calls one or both of these, so
 * the list stays empty until one of them runs; view lookups go through findViewCached.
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
import com.obreto.factory.two.adapter.UnitAdapter;
import com.obreto.factory.two.base.BaseActivity;
import com.obreto.factory.two.entity.namemolde;
import com.obreto.factory.two.util.AreaUnitType;
import com.obreto.factory.two.util.DensityUtils;
import com.obreto.factory.two.view.DividerItemDecoration;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.skin.QMUISkinManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class LghsActivity extends BaseActivity {

    /**
     * Maps a boxed view id to the view found for it; findViewCached creates it on first use.
     */
    private HashMap viewCache;

    /**
     * Same list object the adapter was built with, so buildUnitList's clear-and-add changes what
     * the adapter shows without handing it a new list.
     */
    private final ArrayList<namemolde> items = new ArrayList<>();
    /**
     * Starts as LG_KM, which matches position 0 of the source popup, and is handed to the adapter
     * in initView.
     */
    private AreaUnitType.AreaUnit selectedUnit = AreaUnitType.AreaUnit.LG_KM;
    private final UnitAdapter adapter = new UnitAdapter(items);
    /**
     * Last popup shown by either unit picker; both pickers share this one field, and their item
     * handlers dismiss it before acting.
     */
    private QMUIPopup popupWindow;
    /**
     * Position picked in the target popup: 0 lists all nine units, 1 to 9 list just one. Defaults
     * to 0.
     */
    private int  unitIndex;

    /**
     * Only wires the top bar, ad banner, list and the three inputs and does not build the list, so
     * rows appear after the first edit or popup choice.
     */
    @Override
    protected void initView() {


        ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).setTitle("长度单位换算");
        initStatusBar();

        this.initAdBanner((FrameLayout) this.findViewCached(ViewIds.container));
        RecyclerView rv = (RecyclerView) this.findViewCached(ViewIds.recyclerView);
        // The list needs a layout manager before it can lay out rows; the second lookup returns
        // the same cached view.
        rv.setLayoutManager(new LinearLayoutManager(this.activity));
        rv = (RecyclerView) this.findViewCached(ViewIds.recyclerView);
        rv.setAdapter(this.adapter);
        // Gives the adapter the starting unit so rows have one before any source choice is made.
        this.adapter.setUnit(this.selectedUnit);
        ((RecyclerView) this.findViewCached(ViewIds.recyclerView)).addItemDecoration(new DividerItemDecoration(this.activity,
                0, DensityUtils.dpToPx(this.activity, 0.5f),
                getResources().getColor(R.color.color_f1)));

        TextView unitView = (TextView) this.findViewCached(ViewIds.targetUnit);
        unitView.setOnClickListener(new View.OnClickListener() {


            public final void onClick(View it) {
                // An all-units entry precedes the nine unit labels, so a picked position lines up
                // with the cases of buildUnitList: position 3, the dm label, makes it keep only
                // LG_Dm.
                final ArrayList layers = new ArrayList();
                layers.add("全部单位 ");
                layers.add("千米（km）");
                layers.add("米（m）");
                layers.add("分米（dm）");
                layers.add("厘米（cm）");
                layers.add("毫米（mm）");
                layers.add("微米（um）");
                layers.add("纳米（nm）");
                layers.add("英寸（inch）");
                layers.add("英尺（ft）");
                final ArrayAdapter adapter = new ArrayAdapter(getHostActivity(LghsActivity.this), R.layout.simple_list_item, layers);
                AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

                    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        QMUIPopup popup = getPopupWindow(LghsActivity.this);
                        if (popup != null) {
                            popup.dismiss();
                        }

                        // The index must be stored before buildUnitList reads it.
                        setUnitIndex(LghsActivity.this, index);
                        buildUnitList();
                        TextView targetView = (TextView) findViewCached(ViewIds.targetUnit);
                        // Reads the label from the same list the popup showed, so the field text
                        // matches the chosen position.
                        targetView.setText((CharSequence) layers.get(index));
                        refreshConversion();
                        // Empty input skips the notify in refreshConversion, so the rebuilt list is
                        // announced here.
                        getAdapter().notifyDataSetChanged();
                    }
                };

                // List popup 150 dp wide and 300 dp tall, anchored on the tapped view, shown 5 dp
                // lower when it opens above it; show returns the popup, which is saved so a later
                // item click can dismiss it.
                QMUIPopup popup = QMUIPopups.listPopup(getHostActivity(LghsActivity.this), QMUIDisplayHelper.dp2px(getHostActivity(LghsActivity.this), 150), QMUIDisplayHelper.dp2px(getHostActivity(LghsActivity.this), 300), adapter, itemListener);
                popup.animStyle(3);
                popup.preferredDirection(1);
                popup.shadow(true);
                popup.offsetYIfTop(QMUIDisplayHelper.dp2px(getHostActivity(LghsActivity.this), 5));
                popup.skinManager(QMUISkinManager.defaultInstance(getHostActivity(LghsActivity.this)));
                popup.onDismiss(TargetUnitDismissListener.INSTANCE);
                setPopupWindow(LghsActivity.this, popup.show(it));
            }
        });
        unitView = (TextView) this.findViewCached(ViewIds.sourceUnit);
        unitView.setOnClickListener(new View.OnClickListener() {


            public final void onClick(View it) {
                // Nine labels with no all-units entry, so index 0 here is km while index 0 in the
                // target popup means all units.
                final ArrayList layers = new ArrayList();

                layers.add("千米（km）");
                layers.add("米（m）");
                layers.add("分米（dm）");
                layers.add("厘米（cm）");
                layers.add("毫米（mm）");
                layers.add("微米（um）");
                layers.add("纳米（nm）");
                layers.add("英寸（inch）");
                layers.add("英尺（ft）");
                final ArrayAdapter adapter = new ArrayAdapter(getHostActivity(LghsActivity.this), R.layout.simple_list_item, layers);
                AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

                    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        QMUIPopup popup = getPopupWindow(LghsActivity.this);
                        if (popup != null) {
                            popup.dismiss();
                        }
                        TextView sourceView = (TextView) findViewCached(ViewIds.sourceUnit);
                        sourceView.setText((CharSequence) layers.get(index));
                        // Maps the list position to the conversion source unit; index 7 gives
                        // LG_INCH and index 8 gives LG_INC. Any other position leaves the unit
                        // unchanged.
                        switch (index) {
                            case 0:
                                setSelectedUnit(LghsActivity.this, AreaUnitType.AreaUnit.LG_KM);
                                break;
                            case 1:
                                setSelectedUnit(LghsActivity.this, AreaUnitType.AreaUnit.LG_M);
                                break;
                            case 2:
                                setSelectedUnit(LghsActivity.this, AreaUnitType.AreaUnit.LG_Dm);
                                break;
                            case 3:
                                setSelectedUnit(LghsActivity.this, AreaUnitType.AreaUnit.LG_CM);
                                break;
                            case 4:
                                setSelectedUnit(LghsActivity.this, AreaUnitType.AreaUnit.LG_MM);
                                break;
                                case 5:
                            setSelectedUnit(LghsActivity.this, AreaUnitType.AreaUnit.LG_UM);
                            break;
                                case 6:
                                    setSelectedUnit(LghsActivity.this, AreaUnitType.AreaUnit.LG_NM);
                                    break;
                                case 7:
                                    setSelectedUnit(LghsActivity.this, AreaUnitType.AreaUnit.LG_INCH);
                                    break;

                                case 8:
                            setSelectedUnit(LghsActivity.this, AreaUnitType.AreaUnit.LG_INC);
                            break;
                    }

                        // With empty input refreshConversion does nothing, so selectedUnit is
                        // stored but the adapter keeps its old unit until the next non-empty edit.
                        refreshConversion();
                        buildUnitList();

                    }
                };
                QMUIPopup popup = QMUIPopups.listPopup(getHostActivity(LghsActivity.this), QMUIDisplayHelper.dp2px(getHostActivity(LghsActivity.this), 150),QMUIDisplayHelper.dp2px(getHostActivity(LghsActivity.this), 300), adapter, itemListener);
                popup.animStyle(3);
                popup.preferredDirection(1);
                popup.shadow(true);
                popup.offsetYIfTop(QMUIDisplayHelper.dp2px(getHostActivity(LghsActivity.this), 5));
                popup.skinManager(QMUISkinManager.defaultInstance(getHostActivity(LghsActivity.this)));
                popup.onDismiss(SourceUnitDismissListener.INSTANCE);
                setPopupWindow(LghsActivity.this, popup.show(it));
            }
        });


        ((EditText) this.findViewCached(ViewIds.input)).addTextChangedListener(new TextWatcher() {
            // Non-empty text rebuilds the rows and reconverts. Clearing the field keeps the
            // current rows but sets the value to 0.0 and redraws them.
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                buildUnitList();
                    refreshConversion();
                } else {
                  getAdapter().setValue(0.0d);
                  getAdapter().notifyDataSetChanged();
                  }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


    }
    /**
     * Static accessors let the anonymous listeners reach the activity's fields through an explicit
     * instance; activity is inherited from BaseActivity.
     */
    public static final Activity getHostActivity(LghsActivity instance) {
        return instance.activity;
    }



    public static final QMUIPopup getPopupWindow(LghsActivity instance){
        return instance.popupWindow;
    }

    public static final void  setPopupWindow(LghsActivity instance,QMUIPopup p){
         instance.popupWindow=p;
    }
    public static final void  setUnitIndex(LghsActivity instance,int  p){
        instance.unitIndex=p;
    }
    public static final void  setSelectedUnit(LghsActivity instance,AreaUnitType.AreaUnit p){
        instance.selectedUnit=p;
    }
    /**
     * Returns the cached view for id, calling findViewById on first use. A null result is stored
     * too, but since get then returns null, such an id is looked up again on every call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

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
     * Refills items from unitIndex. 0 adds all nine units in source-picker order; 1 to 9 add only
     * the unit one position earlier in the source list, so 5 gives LG_MM. Any other index leaves
     * items empty. It never notifies the adapter, so callers must.
     */
    public final void buildUnitList() {
        this.items.clear();
        namemolde x;
        switch (this.unitIndex) {
            case 0:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.LG_KM));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.LG_M));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.LG_Dm));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.LG_CM));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.LG_MM));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.LG_UM));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.LG_NM));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.LG_INCH));
                x = new namemolde(AreaUnitType.AreaUnit.LG_INC);
                this.items.add(x);
                break;
            case 1:
                x = new namemolde(AreaUnitType.AreaUnit.LG_KM);
                this.items.add(x);
                break;
            case 2:
                x = new namemolde(AreaUnitType.AreaUnit.LG_M);
                this.items.add(x);
                break;
            case 3:
                x = new namemolde(AreaUnitType.AreaUnit.LG_Dm);
                this.items.add(x);
                break;
            case 4:
                x = new namemolde(AreaUnitType.AreaUnit.LG_CM);
                this.items.add(x);
                break;
            case 5:
                x = new namemolde(AreaUnitType.AreaUnit.LG_MM);
                this.items.add(x);
                break;
            case 6:
                x = new namemolde(AreaUnitType.AreaUnit.LG_UM);
                this.items.add(x);
                break;
            case 7:
                x = new namemolde(AreaUnitType.AreaUnit.LG_NM);
                this.items.add(x);
                break;
            case 8:
                x = new namemolde(AreaUnitType.AreaUnit.LG_INCH);
                this.items.add(x);
                break;
            case 9:
                x = new namemolde(AreaUnitType.AreaUnit.LG_INC);
                this.items.add(x);
        }

    }

    /**
     * Does nothing when the input is empty. Double.parseDouble throws NumberFormatException on
     * text that is not a number, such as a lone '.'.
     * Such text then shows zero like empty input.
     */
    public final void refreshConversion() {
        EditText edinput = (EditText) this.findViewCached(ViewIds.input);
        if (!TextUtils.isEmpty(edinput.getText()) ) {
            // Double.parseDouble trims surrounding whitespace and accepts forms such as 2.5 or
            // 1e3, which gives 1000.0.
            try {
                adapter.setValue(Double.parseDouble(((EditText) this.findViewCached(ViewIds.input)).getText().toString()));
            } catch (NumberFormatException e) {
                adapter.setValue(0.0D);
            }
            // The unit is set after the value, and one notify then redraws all rows with both.
            adapter.setUnit(selectedUnit);
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lghs;
    }
}
