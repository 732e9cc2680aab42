/*
 * Robolectric tests of the upgrade store, the purchase recheck done when the main screen starts,
 * and the rating prompt. The billing service in use reports nothing offered and nothing owned. So
 * the store lists no products, and the tests either add a product by hand or feed onActivityResult
 * a crafted purchase, checking that nothing is granted without a signature that verifies. The
 * rating test moves the package's recorded install time and restarts the main screen to find the
 * day the prompt first appears, and checks that either answer stops it.
 */
package info.selmevia.expenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.selmevia.expenseManagercn.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StoreTest {
    @Before
    public void setUp() throws Exception {
        Fresh.statics();
    }

    @Test
    public void storeShowsWhatBillingOffersAndAnUnpaidPurchaseGrantsNothing() throws Exception {
        UpgradeActivity store = TransactionsTest.open(UpgradeActivity.class, new Intent());
        // Billing offers no products, so the list is empty and the empty view's text is shown.
        assertEquals(0, ((ListView) store.findViewById(R.id.lvProduct)).getAdapter().getCount());
        assertEquals("No product available", ((TextView) store.findViewById(R.id.emptyView)).getText().toString());

        TextRecord lock = new TextRecord();
        lock.value = UpgradeActivity.patternLockSku;
        lock.title = "Pattern lock";
        lock.subtitle = "Lock the app";
        lock.note = "$0.99";
        // The product is added straight to the activity's list, and the adapter is notified so the
        // row exists. Buying it must end in a toast and leave patternLockPurchased false.
        store.products.add(lock);
        store.productAdapter.notifyDataSetChanged();
        ListView list = (ListView) store.findViewById(R.id.lvProduct);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnOK).performClick();
        assertEquals("The purchase is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.patternLockPurchased);
    }

    @Test
    public void purchasesAreRecheckedOnStartAndABadSignatureIsNeverGranted() throws Exception {
        // AppPrefs is set up before both purchased flags are forced to true. Starting the main
        // screen must recheck with billing, which reports nothing owned, and clear both flags.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        AppPrefs.setPatternLockPurchased(true);
        AppPrefs.setRemoveAdPurchased(true);
        MainScreenTest.start();
        assertFalse(AppPrefs.patternLockPurchased);
        assertFalse(AppPrefs.removeAdPurchased);

        UpgradeActivity store = TransactionsTest.open(UpgradeActivity.class, new Intent());
        // A purchase record in the shape onActivityResult reads. putExtra replaces the signature
        // on the same intent between the two calls. The first signature fails verification, as the
        // last assertion checks directly, and the second is empty; neither call may grant the
        // lock.
        String data = "{\"productId\":\"" + UpgradeActivity.patternLockSku + "\",\"purchaseState\":0,\"purchaseToken\":\"t\"}";
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data);
        store.onActivityResult(0, Activity.RESULT_OK, result.putExtra("INAPP_DATA_SIGNATURE", "bm35DRCon6ymryK4qSWg"));
        assertEquals("Data signature verification failed", ShadowToast.getTextOfLatestToast());
        store.onActivityResult(0, Activity.RESULT_OK, result.putExtra("INAPP_DATA_SIGNATURE", ""));
        assertFalse(AppPrefs.patternLockPurchased);
        assertFalse(CommonUtils.verifySignature(UpgradeActivity.getLicenseKey(), data, "bm35DRCon6ymryK4qSWg"));
    }

    static void installedDaysAgo(int days) {
        Application app = RuntimeEnvironment.getApplication();
        // Backdates firstInstallTime by whole days plus one extra hour, so 14 gives 14 ×
        // 86,400,000 + 3,600,000 ms before now. The 24L keeps the product in long arithmetic, so
        // it does not overflow int.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - days * 24L * 3600 * 1000 - 3600 * 1000;
    }

    static AlertDialog ratePrompt() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) d.findViewById(android.R.id.message);
            // The prompt is recognised by its message prefix, and only while it is showing; null
            // means no prompt is up.
            if (d.isShowing() && message != null && message.getText().toString().startsWith("Do you like")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void ratingPromptFromFourteenDaysUntilAnswered() throws Exception {
        // 13 days shows no prompt and 14 days shows one, so 14 days is the threshold.
        installedDaysAgo(13);
        MainScreenTest.start();
        assertNull(ratePrompt());

        installedDaysAgo(14);
        MainActivity main = MainScreenTest.start();
        // After a negative answer, a reset and a restart show no prompt, so declining is
        // remembered.
        ratePrompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MainScreenTest.settle();
        ShadowDialog.reset();
        MainScreenTest.start();
        assertNull(ratePrompt());

        // Both the stored sp_ask_rate value and the static shouldAskRate are set back to true. A
        // positive answer must then start the store page for this package and clear shouldAskRate.
        android.preference.PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("sp_ask_rate", true).commit();
        AppPrefs.shouldAskRate = true;
        main = MainScreenTest.start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ratePrompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.settle();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=info.selmevia.expenseManagercn", market.getData().toString());
        assertFalse(AppPrefs.shouldAskRate);
        assertTrue(main != null);
    }
}
