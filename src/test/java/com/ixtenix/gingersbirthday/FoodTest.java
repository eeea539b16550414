/*
 * Robolectric tests for the snack count and the food shop. They read the count from the home
 * screen's counter text and from FoodManager, open the shop list and find pack rows by their price
 * text, and route purchases through the billing layer to the payment SDK, whose listener is called
 * directly to simulate a paid answer. Other tests cover offer rewards queued until a FoodManager
 * has loaded, and a puzzle unlock that spends food as soon as enough arrives. A new game starts
 * with 8 snacks.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.run;
import static com.ixtenix.gingersbirthday.GameTestSupport.tap;
import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.gingersbirthday.food.FoodManager;
import com.ixtenix.gingersbirthday.food.FoodPack;
import com.ixtenix.gingersbirthday.food.FoodPurchaseHelper;
import com.ixtenix.gingersbirthday.food.buy.FoodBuyItemView;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;
import com.jkjoy.Initialization;
import com.jkjoy.PayListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startGame() {
        controller = GameTestSupport.startGame();
        main = controller.get();
    }

    @After
    public void endGame() {
        controller.destroy();
    }

    private String hudCount() {
        return ((TextView) main.findViewById(R.id.foodBuyButtonAboveCounterText)).getText().toString();
    }

    private ListView openShop() {
        tap(main.findViewById(R.id.buyFoodButton));
        // Lets the UI thread run for 100 ms before the list is looked up.
        run(100);
        return main.findViewById(R.id.foodBuyList);
    }

    /**
     * Free packs are matched by the wardrobe_buy_gc_free text and other packs by the helper's
     * price string. Only rows currently laid out are searched, and an AssertionError is thrown
     * when none matches.
     */
    private FoodBuyItemView row(ListView list, FoodPack pack) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView price = row.findViewById(R.id.foodBuyItemPrice);
            if (pack.isFree() ? price.getText().toString().equals(main.getString(R.string.wardrobe_buy_gc_free))
                    : price.getText().toString().equals(main.getFoodPurchaseHelper().getFoodPackPrice(pack))) {
                return (FoodBuyItemView) row;
            }
        }
        throw new AssertionError("no row for " + pack);
    }

    @Test
    public void foodCountIsSavedAndSurvivesARestart() {
        assertEquals("8", hudCount());
        // Consuming -3 takes the count from 8 to 5, and the counter text follows at once.
        main.getFoodManager().consumedFood(-3, true);
        assertEquals("5", hudCount());
        run(500);
        controller.destroy();

        // A fresh activity has to read 5 back, not the starting 8.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertEquals(5, main.getFoodManager().getNumber());
        assertEquals("5", hudCount());
    }

    @Test
    public void buyButtonOpensTheShopWithThePacksAndCloseHidesIt() {
        ListView list = openShop();
        assertEquals(View.VISIBLE, main.findViewById(R.id.softViewHolder).getVisibility());
        // The shop lists six packs; SMALL is priced ¥6 and BIG offers 150+.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("¥6", ((TextView) row(list, FoodPack.SMALL).findViewById(R.id.foodBuyItemPrice)).getText().toString());
        assertEquals("150+", ((TextView) row(list, FoodPack.BIG).findViewById(R.id.foodBuyItemNumber)).getText().toString());
        GameTestSupport.screenshot(main, "food_shop");

        View header = main.findViewById(R.id.foodBuyHeaderInclude);
        // The header's second child acts as the close control; after it, the list is gone from the
        // hierarchy.
        tap(((android.view.ViewGroup) header).getChildAt(1));
        assertEquals(View.GONE, main.findViewById(R.id.softViewHolder).getVisibility());
        assertEquals(null, main.findViewById(R.id.foodBuyList));
    }

    @Test
    public void buyingAPackAsksThePaymentSdkWhichAnswersUnpaid() {
        List<PurchaseUpdate> updates = new ArrayList<>();
        // Collects every purchase update, so the assertions can check exactly what billing
        // reported.
        main.getFelisBilling().addOnPurchaseUpdatedListener(updates::add);
        tap(row(openShop(), FoodPack.SMALL));
        // The payment SDK answers unpaid: one FAILED update for SMALL's id, the count stays 8 and
        // the user is not marked as paid.
        assertEquals(1, updates.size());
        assertEquals(PurchaseUpdate.State.FAILED, updates.get(0).getState());
        assertEquals(FoodPack.SMALL.getId(), updates.get(0).getProduct().getId());
        assertEquals(8, main.getFoodManager().getNumber());
        assertFalse(main.getFelisBilling().isPaidUser());
    }

    @Test
    public void aPaidPackAddsItsAmount() throws Exception {
        tap(row(openShop(), FoodPack.MEDIUM));
        // The payment SDK reports the payment as paid.
        Field listener = Initialization.class.getDeclaredField("payListener");
        listener.setAccessible(true);
        ((PayListener) listener.get(null)).onSuccess(0, "paid");

        // MEDIUM adds 50, so 8 becomes 58; the header then reads Snacks: 58 and a +50 text appears
        // within two seconds.
        assertEquals(58, main.getFoodManager().getNumber());
        assertTrue(main.getFelisBilling().isPaidUser());
        assertEquals("Snacks: 58", ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.foodBuyHeaderInclude)).getChildAt(0)).getText().toString());
        waitFor("the +50 bubble", 2000, () -> hasText(main.getWindow().getDecorView(), "+50"));
    }

    private boolean hasText(View view, String text) {
        // Matches with contains rather than equals and searches the whole tree depth-first,
        // stopping at the first hit.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void offerFoodIsAddedAndRewardsWaitUntilTheCountIsLoaded() {
        // An offer reward of 5 takes 8 to 13.
        main.getFoodPurchaseHelper().rewardOfferFood("clip", 5);
        assertEquals(13, main.getFoodManager().getNumber());
        assertEquals("13", hudCount());

        // A second manager that has not loaded yet: rewards given to it are queued, not counted.
        FoodManager notLoaded = new FoodManager(main, main.getEventBus());
        FoodPurchaseHelper helper = new FoodPurchaseHelper(main, main.getEventBus(), notLoaded,
                new com.ixtenix.talkingfriends.iap.IapPackManager(main));
        helper.rewardOfferFood("clip", 2);
        helper.rewardFoodPack(FoodPack.DAILY_REMINDER);
        assertFalse(notLoaded.isReady());
        notLoaded.afterPropertiesSet();
        helper.processEnqueuedItems();
        // After loading, the manager reads the saved 13, then the queued items add 2 for the offer
        // and 4 for DAILY_REMINDER, giving 19.
        assertEquals(13 + 2 + 4, notLoaded.getNumber());
    }

    @Test
    public void theShopOpenedForAPuzzleUnlocksItOnceTheFoodIsThere() {
        // The shop is opened as if for a puzzle unlock, with status (1, 1).
        main.getFoodBuyViewHelper().setCameFromPuzzleUnlock(true);
        main.getFoodBuyViewHelper().setPuzzleStatus(new ProgressPuzzleStatus(1, 1));
        assertTrue(main.checkAndOpenSoftView(SoftViews.FOOD_PURCHASE_PUZZLE_UNLOCK));
        main.getFoodPurchaseHelper().rewardOfferFood("clip", 5);
        // The reward takes 8 to 13 and the unlock then spends 10, leaving 3, one unlock recorded
        // and the shop closed.
        assertEquals(3, main.getFoodManager().getNumber());
        assertEquals(1, main.getProgressPuzzleViewHelper().getNumOfPuzzleUnlocks());
        assertEquals(View.GONE, main.findViewById(R.id.softViewHolder).getVisibility());
    }
}
