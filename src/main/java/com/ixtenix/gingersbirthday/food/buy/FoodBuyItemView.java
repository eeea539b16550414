/*
 * Renders one FoodBuyItem as a list row and turns a touch release into a buy request. The owning
 * list adapter calls init once when the row is inflated, which looks up the child views and
 * installs the touch listener, then calls updateView each time the row is bound to an item. The
 * listener reads the item stored by the last updateView, so binding must happen before the first
 * release. The enabled state, toggled through onActivate and onDeactivate, decides whether a
 * release does anything, and a release that passes its checks fires BUY_GC_ITEM with the bound
 * item on the UiStateManager.
 */
package com.ixtenix.gingersbirthday.food.buy;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.gingersbirthday.food.FoodPack;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single item in Buy Gold Coins dialog, e.g. amount and price of a
 * purchasable food pack. Clicking on an item fires the buy action for it.
 */
public class FoodBuyItemView extends RelativeLayout implements ActivateListener {

    /**
     * Makes init run its view lookups and listener setup only once, even if called again for a
     * recycled row.
     */
    private boolean init = false;

    private ImageView icon;
    private TextView priceText;

    private TextView amountText;

    private TextView captionText;

    private ImageView numberIcon;

    /**
     * Set by updateView and read by the touch listener on release.
     */
    private FoodBuyItem buyItem;

    public FoodBuyItemView(Context context) {
        super(context);
    }

    public FoodBuyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodBuyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout editor preview has no adapter to call init, so it is called here with a null
        // state manager.
        if (isInEditMode()) {
            init(null);
        }
    }

    /**
     * Must run after inflation so findViewById can resolve the child views; the stateManager is
     * captured by the touch listener.
     */
    public void init(final UiStateManager stateManager) {

        if (init) {
            return;
        }
        init = true;

        icon = findViewById(R.id.foodBuyItemIcon);
        priceText = findViewById(R.id.foodBuyItemPrice);
        amountText = findViewById(R.id.foodBuyItemNumber);
        captionText = findViewById(R.id.foodBuyItemCaption);
        numberIcon = findViewById(R.id.foodBuyItemNumberIcon);

        // added clickListener
        this.setOnTouchListener(new ButtonOnActionTouchListener(true,
                Color.LTGRAY) {

            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);

                // A disabled row still gets the press feedback from the superclass call above but
                // fires nothing.
                if (!FoodBuyItemView.this.isEnabled()) {
                    return;
                }
                // check offers
                switch (buyItem.getPack()) {
                case SMALL:
                case MEDIUM:
                case BIG:
                case INFINITY:
                case UNLOCK:
                    // For these packs two dialog checks on the hosting MainProxy run first, and a
                    // non-null result means the purchase action is skipped; the context must be a
                    // MainProxy or the cast throws ClassCastException.
                    if (((MainProxy) FoodBuyItemView.this.getContext()).checkAndOpenDialog(-11) != null) {
                        return;
                    }
                    if (((MainProxy) FoodBuyItemView.this.getContext()).checkAndOpenDialog(-14) != null) {
                        return;
                    }
                    break;
                // Every other pack, such as CLIP and DAILY_REMINDER, goes straight to the action.
                default:
                    break;
                }

                // FoodBuyState.onAction handles BUY_GC_ITEM by casting this argument back to
                // FoodBuyItem.
                stateManager.fireAction(WardrobeAction.BUY_GC_ITEM, buyItem);

            }
        });
    }

    public void updateView(FoodBuyItem buyItem) {

        this.buyItem = buyItem;

        String price = buyItem.getPrice();
        // A null price marks a free item, so the localized free label is shown instead.
        if (price == null) {
            priceText.setText(R.string.wardrobe_buy_gc_free);
        } else {
            priceText.setText(price);
        }

        Integer amount = buyItem.getAmount();
        // A null amount leaves the number text as it was; the amount text and pack switch below
        // may still overwrite it.
        if (amount != null) {
            amountText.setText(NumberFormat.getInstance().format(amount));
        }

        String amountTextValue = buyItem.getAmountText();
        if (amountTextValue != null) {
            // Integer.parseInt throws for a digit run beyond int range, such as ten nines, and the
            // catch then shows the raw text unchanged.
            try {
                StringBuffer stringBuffer = new StringBuffer();
                // Reformats each run of digits with the locale's grouping and keeps the other
                // characters, e.g. in an English locale "1500+" becomes "1,500+"; the result
                // replaces any text set from the numeric amount.
                Matcher m = Pattern.compile("\\d+").matcher(amountTextValue);
                while (m.find()) {
                    m.appendReplacement(stringBuffer, NumberFormat.getInstance()
                            .format(Integer.parseInt(m.group())));
                }
                m.appendTail(stringBuffer);
                amountText.setText(stringBuffer.toString());
            } catch (Exception e) {
                // we mustn't crash because of formatting
                amountText.setText(amountTextValue);
            }
        }

        // infinity number icon
        numberIcon.setVisibility(View.VISIBLE);

        // The number icon was just made visible because a recycled row may have had it hidden; the
        // pack settings run last so they override the price and amount text set above.
        FoodPack pack = buyItem.getPack();
        switch (pack) {
        case SMALL:
            icon.setImageResource(R.drawable.snack_purchase_small);
            break;
        case MEDIUM:
            icon.setImageResource(R.drawable.snack_purchase_medium);
            break;
        case BIG:
            icon.setImageResource(R.drawable.snack_purchase_big);
            break;
        case INFINITY:
            icon.setImageResource(R.drawable.snack_purchase_infinite);
            amountText.setText(R.string.ginger_unlimited);
            break;
        case UNLOCK:
            icon.setImageResource(R.drawable.unlock_puzzles);
            amountText.setText(R.string.puzzle_unlock_all_puzzles);
            numberIcon.setVisibility(View.GONE);
            break;
        case CLIP:
            priceText.setText(R.string.watch_ad);
            icon.setImageResource(R.drawable.daily_double);
            break;
        case DAILY_REMINDER:
            icon.setImageResource(R.drawable.daily_reminder);
            // Shows the amount per day, e.g. 3 becomes "3/" followed by the localized day string;
            // this formats amount directly, so such an item needs a non-null amount.
            amountText.setText(new StringBuilder(NumberFormat.getInstance().format(amount)).append("/")
                    .append(getContext().getString(R.string.brush_reminder_offer_day)));
            break;

        default:
            // A pack missing from this switch makes binding throw, so each FoodPack value shown in
            // the list needs a case here.
            throw new IllegalStateException("Unknown pack " + pack);
        }

        // Passes true only for non-free packs other than UNLOCK.
        setCaptionVisible(!pack.isFree() && pack != FoodPack.UNLOCK);
    }

    @Override
    public void onActivate() {
        // FoodBuyView.onActivate calls this for each attached row; the release handler checks the
        // resulting enabled flag.
        setEnabled(true);
    }

    @Override
    public void onDeactivate() {
        setEnabled(false);
    }

    public void setCaptionText(String text) {
    }

    public void setCaptionVisible(boolean visible) {
    }

}
