/*
 * Hosts the buy dialog: a header with the gold coin balance and a ListView of FoodBuyItemView rows
 * backed by an ArrayAdapter. init must run once before updateView, removeItem or updateNumber,
 * because it resolves the child views and creates the adapter. Rows are inflated and initialized
 * by the adapter when first needed and bound to an item on every getView call. Activation and
 * deactivation are passed on to the header and to the rows currently attached to the list.
 */
package com.ixtenix.gingersbirthday.food.buy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeHeaderView;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.util.List;

/**
 * A view for Buy Gold Coins dialog, shows a list of {@link FoodBuyItemView}s.
 */
public class FoodBuyView extends RelativeLayout implements ActivateListener {

    /**
     * Makes init run only once.
     */
    private boolean init = false;

    private WardrobeHeaderView headerView;
    private ListView listView;
    private View emptyListView;
    private ArrayAdapter<FoodBuyItem> listAdapter;
    /**
     * When true, updateView leaves out items whose pack is free.
     */
    private boolean showOnlyPaidItems = false;

    public FoodBuyView(Context context) {
        super(context);
    }

    public FoodBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodBuyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            init(null);
        }
    }

    public void init(final UiStateManager stateManager) {
        if (init) {
            return;
        }
        init = true;

        headerView = findViewById(R.id.foodBuyHeaderInclude);
        listView = findViewById(R.id.foodBuyList);
        emptyListView = findViewById(R.id.foodBuyListEmptyView);

        headerView.init(stateManager);
        headerView.showCurrentGoldCoinsBalance(false);
        headerView.setPriceLineClickable(false);

        // Resource id 0 is passed because getView inflates the rows itself and never uses the
        // adapter's own layout.
        listAdapter = new ArrayAdapter<FoodBuyItem>(getContext(), 0) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View res = convertView;
                // Only newly inflated rows are initialized, while recycled rows keep their
                // listener and are just rebound; the root of the inflated layout must be a
                // FoodBuyItemView.
                if (res == null) {
                    res = View.inflate(FoodBuyView.this.getContext(), R.layout.food_buy_item, null);
                    ((FoodBuyItemView) res).init(stateManager);
                }

                FoodBuyItem buyItem = getItem(position);
                ((FoodBuyItemView) res).updateView(buyItem);

                return res;
            }
        };
        listView.setAdapter(listAdapter);
        listView.setEmptyView(emptyListView);
    }

    public void updateView(List<FoodBuyItem> foodBuyItems) {

        // Notification is paused so the clear and the adds cause one refresh at the end;
        // notifyDataSetChanged also turns automatic notification back on.
        listAdapter.setNotifyOnChange(false);
        listAdapter.clear();
        for (FoodBuyItem foodBuyItem : foodBuyItems) {
            if (!showOnlyPaidItems || !foodBuyItem.getPack().isFree()) {
                listAdapter.add(foodBuyItem);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    public void removeItem(FoodBuyItem buyItem) {
        // ArrayAdapter matches by equals, which FoodBuyItem does not override, so the same
        // instance passed to the last updateView must be given here.
        listAdapter.remove(buyItem);
    }

    public void updateNumber(int number) {
        headerView.setCurrentGoldCoinsBalance(number);
    }

    @Override
    public void onActivate() {
        headerView.onActivate();

        // Only rows currently attached to the ListView are reached.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof FoodBuyItemView) {
                FoodBuyItemView freeFoodItemView = (FoodBuyItemView) child;
                freeFoodItemView.onActivate();
            }
        }
    }

    @Override
    public void onDeactivate() {
        headerView.onDeactivate();

        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof FoodBuyItemView) {
                FoodBuyItemView freeFoodItemView = (FoodBuyItemView) child;
                freeFoodItemView.onDeactivate();
            }
        }
    }

    public void setShowOnlyPaidItems(boolean showOnlyPaidItems) {
        this.showOnlyPaidItems = showOnlyPaidItems;
    }
}
