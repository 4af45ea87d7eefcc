/*
 * Runs a time-unit converter: the number typed into the input field is passed to a UnitAdapter
 * along with a source unit, and the adapter is given a list of units to show. Two popup menus
 * drive it. The filter menu sets unitIndex, which updateItems turns into either all eight units or
 * just one. The source menu sets timeUnit. updateItems refills the items list the adapter was
 * built with, while refreshAdapter parses the input and pushes the value and unit to the adapter,
 * but only when the field is non-empty. The open popup is kept in a field so that a menu click can
 * dismiss it.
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

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class TimeActivity extends BaseActivity {

    /**
     * These static accessors let the anonymous listeners below read and write the activity, popup,
     * unitIndex and timeUnit fields. Each one simply returns or assigns its field.
     */
    public static final Activity access$getActivity$p(TimeActivity timeActivity) {
        return timeActivity.activity;
    }

    public static final QMUIPopup access$getPopup$p(TimeActivity timeActivity) {
        return timeActivity.popup;
    }

    public static final void access$setPopup$p(TimeActivity timeActivity, QMUIPopup popup) {
        timeActivity.popup = popup;
    }

    public static final void access$setUnitIndex$p(TimeActivity timeActivity, int unitIndex) {
        timeActivity.unitIndex = unitIndex;
    }

    public static final void access$setTimeUnit$p(TimeActivity timeActivity, AreaUnitType.AreaUnit areaUnit) {
        timeActivity.timeUnit = areaUnit;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).setTitle("时间单位换算");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TimeActivity.this.finish();
            }
        });
        // The status bar is set up before the ad banner is placed into the bannerView container.
        initStatusBar();
        initAdBanner((FrameLayout) findViewCached(ViewIds.bannerView));
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapter(this.adapter);
        // The adapter starts with the default source unit TM_DAY, before any input has been typed.
        this.adapter.setUnit(this.timeUnit);
        ((RecyclerView) findViewCached(ViewIds.rv)).addItemDecoration(new DividerItemDecoration(this.activity, 0, DensityUtils.dpToPx(this.activity, 0.5f), getResources().getColor(R.color.color_f1)));
        ((TextView) findViewCached(ViewIds.tv_mb)).setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // In the filter menu, position 0 means all units and positions 1 to 8 each pick
                // one unit, matching the cases in updateItems. For example, tapping 时（h） gives
                // position 4, so only TM_H is listed.
                ArrayList menuItems = new ArrayList();
                menuItems.add("全部单位 ");
                menuItems.add("年（yr）");
                menuItems.add("周（week）");
                menuItems.add("天（day）");
                menuItems.add("时（h）");
                menuItems.add("分（min³）");
                menuItems.add("秒（s）");
                menuItems.add("毫秒（ms）");
                menuItems.add("微秒（μs）");
                ArrayAdapter arrayAdapter = new ArrayAdapter(TimeActivity.access$getActivity$p(TimeActivity.this), R.layout.simple_list_item, menuItems);
                AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

                    @Override // android.widget.AdapterView.OnItemClickListener
                    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The popup field holds the menu shown by the last tap. It is null only if
                        // no menu has been shown yet.
                        QMUIPopup currentPopup = TimeActivity.access$getPopup$p(TimeActivity.this);
                        if (currentPopup != null) {
                            currentPopup.dismiss();
                        }
                        // unitIndex must be set before updateItems, because updateItems reads it
                        // to rebuild items. refreshAdapter then pushes the parsed input and the
                        // current timeUnit.
                        TimeActivity.access$setUnitIndex$p(TimeActivity.this, position);
                        TimeActivity.this.updateItems();
                        TextView textView = (TextView) TimeActivity.this.findViewCached(ViewIds.tv_mb);
                        textView.setText((CharSequence) menuItems.get(position));
                        TimeActivity.this.refreshAdapter();
                        // Empty input skips the notify in refreshAdapter, so the rebuilt list is
                        // announced here.
                        TimeActivity.this.getAdapter().notifyDataSetChanged();
                    }
                };
                TimeActivity timeActivity = TimeActivity.this;
                // The popup size is 150 by 300 dp, converted to pixels for this screen. When the
                // popup opens above its anchor, it is shifted by 5 dp.
                QMUIPopup listPopup = QMUIPopups.listPopup(TimeActivity.access$getActivity$p(TimeActivity.this), QMUIDisplayHelper.dp2px(TimeActivity.access$getActivity$p(TimeActivity.this), 150), QMUIDisplayHelper.dp2px(TimeActivity.access$getActivity$p(TimeActivity.this), 300), arrayAdapter, itemClickListener).animStyle(3).preferredDirection(1);
                listPopup.shadow(true);
                listPopup.offsetYIfTop(QMUIDisplayHelper.dp2px(TimeActivity.access$getActivity$p(TimeActivity.this), 5));
                // show(v) anchors the popup to the tapped label. Its return value is stored in
                // popup so that the item handler can dismiss it. The dismiss listener does
                // nothing.
                TimeActivity.access$setPopup$p(timeActivity, listPopup.skinManager(QMUISkinManager.defaultInstance(TimeActivity.access$getActivity$p(TimeActivity.this))).onDismiss(UnitMenuDismissListener.INSTANCE).show(v));
            }
        });
        ((TextView) findViewCached(ViewIds.tv_dqdw)).setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // The source menu has no "all" entry, so positions 0 to 7 map straight to units.
                // For example, position 2 picks TM_DAY here, whereas position 2 in the filter menu
                // means week.
                ArrayList values = new ArrayList();
                values.add("年（yr）");
                values.add("周（week）");
                values.add("天（day）");
                values.add("时（h）");
                values.add("分（min³）");
                values.add("秒（s）");
                values.add("毫秒（ms）");
                values.add("微秒（μs）");
                ArrayAdapter arrayAdapter = new ArrayAdapter(TimeActivity.access$getActivity$p(TimeActivity.this), R.layout.simple_list_item, values);
                AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

                    @Override // android.widget.AdapterView.OnItemClickListener
                    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        QMUIPopup currentPopup = TimeActivity.access$getPopup$p(TimeActivity.this);
                        if (currentPopup != null) {
                            currentPopup.dismiss();
                        }
                        TextView textView = (TextView) TimeActivity.this.findViewCached(ViewIds.tv_dqdw);
                        textView.setText((CharSequence) values.get(position));
                        switch (position) {
                            case 0:
                                TimeActivity.access$setTimeUnit$p(TimeActivity.this, AreaUnitType.AreaUnit.TM_YR);
                                break;
                            case 1:
                                TimeActivity.access$setTimeUnit$p(TimeActivity.this, AreaUnitType.AreaUnit.TM_WEEK);
                                break;
                            case 2:
                                TimeActivity.access$setTimeUnit$p(TimeActivity.this, AreaUnitType.AreaUnit.TM_DAY);
                                break;
                            case 3:
                                TimeActivity.access$setTimeUnit$p(TimeActivity.this, AreaUnitType.AreaUnit.TM_H);
                                break;
                            case 4:
                                TimeActivity.access$setTimeUnit$p(TimeActivity.this, AreaUnitType.AreaUnit.TM_MIN);
                                break;
                            case 5:
                                TimeActivity.access$setTimeUnit$p(TimeActivity.this, AreaUnitType.AreaUnit.TM_S);
                                break;
                            case 6:
                                TimeActivity.access$setTimeUnit$p(TimeActivity.this, AreaUnitType.AreaUnit.TM_MS);
                                break;
                            case 7:
                                TimeActivity.access$setTimeUnit$p(TimeActivity.this, AreaUnitType.AreaUnit.TM_US);
                                break;
                        }
                        // refreshAdapter only sends the new unit when the input is non-empty. With
                        // empty input, timeUnit is stored and reaches the adapter on the next
                        // refresh.
                        TimeActivity.this.refreshAdapter();
                        TimeActivity.this.updateItems();
                    }
                };
                TimeActivity timeActivity = TimeActivity.this;
                QMUIPopup listPopup = QMUIPopups.listPopup(TimeActivity.access$getActivity$p(TimeActivity.this), QMUIDisplayHelper.dp2px(TimeActivity.access$getActivity$p(TimeActivity.this), 150), QMUIDisplayHelper.dp2px(TimeActivity.access$getActivity$p(TimeActivity.this), 300), arrayAdapter, itemClickListener).animStyle(3).preferredDirection(1);
                listPopup.shadow(true);
                listPopup.offsetYIfTop(QMUIDisplayHelper.dp2px(TimeActivity.access$getActivity$p(TimeActivity.this), 5));
                TimeActivity.access$setPopup$p(timeActivity, listPopup.skinManager(QMUISkinManager.defaultInstance(TimeActivity.access$getActivity$p(TimeActivity.this))).onDismiss(UnitSelectDismissListener.INSTANCE).show(v));
            }
        });
        ((EditText) findViewCached(ViewIds.edinput)).addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // Non-empty text rebuilds items and refreshes the value and unit. Clearing the field
            // sets the value to zero and redraws the rows without calling updateItems, so the
            // listed units stay as they were.
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    TimeActivity.this.updateItems();
                    TimeActivity.this.refreshAdapter();
                    return;
                }
                TimeActivity.this.getAdapter().setValue(0.0d);
                TimeActivity.this.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * This cache map is created lazily on the first findViewCached call.
     */
    private HashMap _$_findViewCache;
    /**
     * This is the list instance handed to UnitAdapter's constructor. updateItems clears and
     * refills this same instance rather than replacing it.
     */
    private final ArrayList<namemolde> items = new ArrayList<>();
    private final UnitAdapter adapter = new UnitAdapter(this.items);
    private QMUIPopup popup;
    /**
     * Holds the filter menu position, from 0 to 8. The default 0 selects all units in updateItems.
     */
    private int unitIndex;
    /**
     * The source unit the input is read in, which defaults to days. Only refreshAdapter and
     * initView pass it to the adapter.
     */
    private AreaUnitType.AreaUnit timeUnit = AreaUnitType.AreaUnit.TM_DAY;

    /**
     * Looks up each id once and remembers the result by id. A null result is stored but treated as
     * a miss, so a missing view is searched for again on the next call.
     */
    public View findViewCached(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }


    public final UnitAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Clears items, then adds all eight time units for index 0 or the single matching unit for
     * indexes 1 to 8. Any other index leaves the list empty. It does not notify the adapter
     * itself.
     */
    public final void updateItems() {
        this.items.clear();
        switch (this.unitIndex) {
            case 0:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_YR));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_WEEK));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_DAY));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_H));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_MIN));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_S));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_MS));
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_US));
                return;
            case 1:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_YR));
                return;
            case 2:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_WEEK));
                return;
            case 3:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_DAY));
                return;
            case 4:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_H));
                return;
            case 5:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_MIN));
                return;
            case 6:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_S));
                return;
            case 7:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_MS));
                return;
            case 8:
                this.items.add(new namemolde(AreaUnitType.AreaUnit.TM_US));
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing when the field is empty. Otherwise it parses the text as a double (for example,
     * "2.5" gives 2.5), then sets the value, then the unit, and finally notifies the adapter.
     */
    public final void refreshAdapter() {
        EditText editText = (EditText) findViewCached(ViewIds.edinput);
        if (!TextUtils.isEmpty(editText.getText())) {
            UnitAdapter unitAdapter = this.adapter;
            EditText editText2 = (EditText) findViewCached(ViewIds.edinput);
            try {
                unitAdapter.setValue(Double.parseDouble(editText2.getText().toString()));
            } catch (NumberFormatException e) {
                // A lone "." or "-" is no number yet, so it shows zero like empty input.
                unitAdapter.setValue(0.0D);
            }
            this.adapter.setUnit(this.timeUnit);
            this.adapter.notifyDataSetChanged();
        }
    }
}
