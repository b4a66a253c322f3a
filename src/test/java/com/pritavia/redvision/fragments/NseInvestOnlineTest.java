/*
 * Exercises the three NSE Invest Online forms (purchase, SIP and redemption), which are tiles 0, 1
 * and 2 of the hub grid. Each GoesToTheCartAndComesOut test fills a form as the RAHUL account,
 * hits one validation message, adds an item, sees the cart badge read 1 and deletes the item in
 * the cart. Each ChecksOut test uses the second account, whose cart already holds an item, and
 * goes through the terms gate to checkout. The helpers share the dashboard field that open sets,
 * and click, type and pick wait until AppHost is no longer busy before they touch a view.
 */
package com.pritavia.redvision.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;

import java.time.Duration;
import java.util.Calendar;

import host.AdviserServer;
import host.Launch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * NSE Invest Online, reached through its hub: each form adds an item (J67 purchase, J69 SIP, J71
 * redemption) and removes it in its cart; Sneha's carts each start with one item to check out (J68,
 * J70, J72), behind the terms (J63).
 */
@RunWith(RobolectricTestRunner.class)
public class NseInvestOnlineTest {

    /**
     * Set by open and read by every helper, so open must run first in each test.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        // setUp then switches off BSE for agent 101, so the Invest Online tile opens the NSE hub
        // directly.
        AppHost.start();
        // Rahul's adviser offers BSE too, which the Invest Online tile opens first: NSE alone here.
        AdviserServer.setAgentField("101", "BSE_enable", "0");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, passed or failed, and puts the adviser's BSE flag back to 1.
        AdviserServer.setAgentField("101", "BSE_enable", "1");
    }

    /** Signs in, opens the NSE hub from the dashboard's Invest Online tile, and taps a tile of it. */
    private void open(String email, String password, int tile) throws Exception {
        AppHost.signIn(email, password);
        dashboard = AppHost.investOnline();
        // The hub loads asynchronously; tapping the grid while it is still busy could hit a grid
        // that is not yet filled.
        AppHost.waitUntil("the hub", () -> !AppHost.busy());
        ((GridView) dashboard.findViewById(R.id.invest_online_grid_view)).performItemClick(null, tile, tile);
        // Lets the tapped tile's form come up before the first helper looks for its views.
        AppHost.shown(dashboard);
    }

    private void click(int id) throws Exception {
        // Waiting for idle keeps the click from landing on a screen that is still loading its
        // data.
        AppHost.waitUntil("the screen", () -> !AppHost.busy());
        dashboard.findViewById(id).performClick();
    }

    /** Taps the field, as a user does until its list has come, and picks the row showing the text. */
    private void pick(final int field, final String row) throws Exception {
        // Each attempt taps the field, scans the popup's rows by their rendered text and clicks
        // the match. With no match it dismisses the popup and returns false, so waitUntil retries;
        // this covers lists that arrive from the server after the first tap. No tap is made while
        // the screen is busy.
        AppHost.waitUntil(row, () -> {
            if (AppHost.busy()) {
                return false;
            }
            dashboard.findViewById(field).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may not be a list popup; list is then null, the loop is skipped
            // and that dialog is dismissed.
            ListView list = dialog.findViewById(R.id.list_view);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                // Each row is built fresh from the adapter with no recycled view, and it matches
                // when its texts contain the wanted one.
                if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains(row)) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            // Dismissing the unmatched popup keeps the next attempt's latest dialog the one that
            // its own tap opened.
            dialog.dismiss();
            return false;
        });
    }

    private void type(int field, String text) throws Exception {
        // The text is set directly rather than typed, so it replaces whatever the field held, such
        // as an amount from an earlier attempt.
        AppHost.waitUntil("the screen", () -> !AppHost.busy());
        ((EditText) dashboard.findViewById(field)).setText(text);
    }

    private String textOf(int id) {
        // Does not wait for idle, because it is called inside waitUntil conditions that do their
        // own polling.
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    private void waitFor(final String text) throws Exception {
        // Dialogs are searched before the screen. A matching dialog is acknowledged through an
        // alert's positive button and then dismissed, so each message is used up once it is found
        // and cannot block the next step.
        AppHost.waitUntil(text, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && Launch.visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                    if (dialog instanceof AlertDialog) {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    }
                    // Also dismisses non-alert dialogs, and any alert that is still open after its
                    // positive button was clicked.
                    dialog.dismiss();
                    return true;
                }
            }
            // No dialog matched, so the text is looked for in the dashboard's visible text.
            return AppHost.shown(dashboard).contains(text);
        });
    }

    /** Opens the field's date picker and sets the date, as a user does. */
    private void date(int field, Calendar date) throws Exception {
        // The pickers take their minimum from the app's Calendar (the JVM's clock) and their date from
        // the framework's clock, one clock on a device: Robolectric's is set to just after the JVM's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
        // click waits for idle before the field opens its picker.
        click(field);
        AppHost.shown(dashboard);
        // The latest dialog after the tap must be the field's date picker; any other dialog makes
        // this cast fail.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePicker's month is, so it is passed on unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The date reaches the form's field only through the picker's positive button, as it would
        // for a user.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.shown(dashboard);
    }

    /**
     * The second account; its purchase, SIP and redemption carts each start with one item.
     */
    private static final String SNEHA = "sneha.iyer@mail.example";
    private static final String SNEHA_PASSWORD = "Sneha@123";

    @Test
    public void purchaseGoesToTheCartAndComesOut() throws Exception {
        open(AppHost.RAHUL, AppHost.RAHUL_PASSWORD, 0);
        pick(R.id.tv_nse_purchase_family_mem_spinner, "Rahul Mehta");
        pick(R.id.tv_nse_purchase_mode_of_holding, "5011223344");
        pick(R.id.tv_nse_purchase_demat_user, "No");
        pick(R.id.tv_nse_purchase_payment_option, "Debit Mandate");
        pick(R.id.et_nse_purchase_umrn_no, "HDFC7000000012345");
        pick(R.id.tv_nse_purchase_amc_spinner, "Sunrise");
        pick(R.id.tv_nse_purchase_scheme_type_spinner, "Equity");
        // Marks the purchase as additional, which brings the folio field into play before the
        // scheme is picked.
        click(R.id.radio_nse_purchase_additional);
        pick(R.id.tv_nse_purchase_folio_spinner, "1023456/78");
        pick(R.id.tv_nse_purchase_scheme_name, "Sunrise Bluechip");
        // The scheme's minimum fresh amount must show 1000 before typing. The next steps straddle
        // it: 500 is refused with the minimum message, and 1000 is accepted.
        AppHost.waitUntil("the limits", () -> textOf(R.id.tv_nse_purchase_min_fresh_amount).equals("1000"));
        type(R.id.et_nse_purchase_invest_amount, "500");
        click(R.id.btn_nse_purchase_add_to_cart);
        waitFor("Amount Should Be Equal or Greater Than Minimum Amount");
        type(R.id.et_nse_purchase_invest_amount, "1000");
        click(R.id.btn_nse_purchase_add_to_cart);
        waitFor("Added to your cart");
        AppHost.waitUntil("the cart count", () -> textOf(R.id.tv_cart_count).equals("1"));
        // With an item already in the cart under one holding account, picking another one raises
        // the mismatch message; the item stays and is deleted below.
        pick(R.id.tv_nse_purchase_mode_of_holding, "5011223366");
        waitFor("You have already item in cart with different mode of holding");
        click(R.id.cart_icon);
        waitFor("Sunrise Bluechip");
        click(R.id.nse_purchase_cart_delete_button);
        // Both messages follow a single delete, because the cart held only the one item.
        waitFor("Cart Item Deleted Successfully");
        waitFor("No items in the cart");
    }

    @Test
    public void purchaseCartChecksOutToThePaymentPage() throws Exception {
        open(SNEHA, SNEHA_PASSWORD, 0);
        // The badge reads 1 without any form being filled, since this account's cart already holds
        // an item.
        AppHost.waitUntil("the cart count", () -> textOf(R.id.tv_cart_count).equals("1"));
        click(R.id.radio_nse_purchase_additional);
        // Choosing an additional purchase without an AMC gives this message; it is checked here on
        // the way to the cart.
        waitFor("Please Select AMC");
        click(R.id.cart_icon);
        // The cart shows the pre-existing item's amount as 10000.0.
        waitFor("10000.0");
        click(R.id.tv_nse_purchase_check_out);
        // Checking out before the terms box is ticked is refused.
        waitFor("Please accept terms and conditions");
        click(R.id.nse_purhace_terms_conditon);
        // Ticking the terms shows the cut-off notice, which waitFor acknowledges before the second
        // checkout.
        waitFor("Orders placed after the cut-off time");
        click(R.id.tv_nse_purchase_check_out);
        // A purchase checkout opens a payment web view instead of placing the order directly; the
        // wait ends once that view exists.
        AppHost.waitUntil("the payment page", () -> dashboard.findViewById(R.id.bse_purchase_web_view) != null);
        // Only the URL's prefix, the portal's payment path, is checked.
        assertTrue(shadowOf((WebView) dashboard.findViewById(R.id.bse_purchase_web_view)).getLastLoadedUrl().startsWith("https://advisorportal.example/payment/"));
        // Back, once the page's "Please wait" has gone after 5 s, passes the form the cart came from,
        // with its late cart reply, on the way to a fresh one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The count of messages is taken before Back, so the assert below proves that the late
        // cart reply adds none.
        int alerts = AppHost.messages().size();
        dashboard.findViewById(R.id.back).performClick();
        // The form is fresh when the web view has gone and nothing is loading.
        AppHost.waitUntil("the fresh form", () -> !AppHost.busy() && dashboard.findViewById(R.id.bse_purchase_web_view) == null);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NsePurchaseFragment);
        assertEquals(alerts, AppHost.messages().size());
    }

    @Test
    public void aChequeNeedsItsDematAndInstrumentDetails() throws Exception {
        open(AppHost.RAHUL, AppHost.RAHUL_PASSWORD, 0);
        pick(R.id.tv_nse_purchase_family_mem_spinner, "Rahul Mehta");
        pick(R.id.tv_nse_purchase_mode_of_holding, "5011223344");
        pick(R.id.tv_nse_purchase_demat_user, "Yes");
        pick(R.id.tv_nse_purchase_payment_option, "Cheque");
        click(R.id.btn_nse_purchase_add_to_cart);
        // With demat Yes and payment by cheque, the DP id is checked first.
        waitFor("Please Enter DP Id");
        type(R.id.et_nse_purchase_dp_id, "IN300123");
        type(R.id.et_nse_purchase_instrument_no, "456789");
        click(R.id.btn_nse_purchase_add_to_cart);
        // The instrument date is checked next, after the DP id and instrument number are in place.
        waitFor("Please select Instrument date");
        Calendar day = Calendar.getInstance();
        // A date two days ahead is picked for the instrument date.
        day.add(Calendar.DATE, 2);
        date(R.id.tv_nse_purchase_instrument_date, day);
        type(R.id.et_nse_purchase_instrument_branch, "Powai");
        type(R.id.et_nse_purchase_micr_no, "400240015");
        click(R.id.btn_nse_purchase_add_to_cart);
        // Once every cheque field passes, validation moves on to the AMC, which shows that the
        // cheque fields were accepted.
        waitFor("Please select AMC");
        // The field shows day-month-year without zero padding and with the month plus one; for
        // example, day 5 of month index 2 reads "5-3-" followed by the year.
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR), textOf(R.id.tv_nse_purchase_instrument_date));
    }

    @Test
    public void sipGoesToTheCartAndComesOut() throws Exception {
        open(AppHost.RAHUL, AppHost.RAHUL_PASSWORD, 1);
        pick(R.id.tv_nse_sip_family_mem_spinner, "Rahul Mehta");
        pick(R.id.tv_nse_sip_moh_spinner, "5011223344");
        pick(R.id.tv_nse_sip_umrn_no_spinner, "HDFC7000000012345");
        pick(R.id.tv_nse_sip_amc_spinner, "Sunrise");
        pick(R.id.tv_nse_sip_scheme_type_spinner, "Equity");
        pick(R.id.tv_nse_sip_scheme_spinner, "Sunrise Bluechip");
        AppHost.waitUntil("the limits", () -> textOf(R.id.tv_nse_sip_min_sip_amount).equals("1000"));
        pick(R.id.tv_nse_sip_frequency_spinner, "Monthly");
        pick(R.id.tv_nse_sip_sip_date_spinner, "10");
        Calendar from = Calendar.getInstance();
        // The from date starts at least eight days ahead and is moved forward to the next 10th of
        // a month. Adding 5 then puts it on the 15th, which differs from the SIP date of 10. For
        // example, a start on the 25th moves to the 3rd of the next month, then to the 10th, then
        // to the 15th.
        from.add(Calendar.DATE, 8);
        while (from.get(Calendar.DAY_OF_MONTH) != 10) {
            from.add(Calendar.DATE, 1);
        }
        from.add(Calendar.DATE, 5);
        date(R.id.tv_nse_sip_from_date_spinner, from);
        click(R.id.btn_nse_sip_add_to_cart);
        // The mismatch between the 15th and the SIP date is refused.
        waitFor("SIP Date and SIP from Date should be same");
        // Back to the 10th, so the from date matches the SIP date.
        from.add(Calendar.DATE, -5);
        date(R.id.tv_nse_sip_from_date_spinner, from);
        // Answering No to "until cancelled" requires an end date.
        pick(R.id.tv_nse_sip_until_cancelled_spinner, "No");
        // The same Calendar is moved on by two years, making the end date two years after the from
        // date.
        from.add(Calendar.YEAR, 2);
        date(R.id.tv_nse_sip_end_date_spinner, from);
        type(R.id.et_nse_sip_total_amount, "1000");
        click(R.id.btn_nse_sip_add_to_cart);
        // The SIP is accepted once the from date, the end date and the amount are all valid.
        waitFor("Added to your cart");
        AppHost.waitUntil("the cart count", () -> textOf(R.id.tv_cart_count).equals("1"));
        click(R.id.cart_icon);
        waitFor("Sunrise Bluechip");
        click(R.id.nse_sip_cart_delete_button);
        waitFor("Cart Item Deleted Successfully");
        waitFor("No items in the cart");
    }

    @Test
    public void sipCartChecksOut() throws Exception {
        open(SNEHA, SNEHA_PASSWORD, 1);
        AppHost.waitUntil("the cart count", () -> textOf(R.id.tv_cart_count).equals("1"));
        click(R.id.cart_icon);
        // The cart's pre-existing SIP shows an amount of 2000.
        waitFor("2000");
        click(R.id.tv_nse_sip_check_out);
        waitFor("Please accept terms and conditions");
        click(R.id.nse_sip_terms_conditon);
        waitFor("Orders placed after the cut-off time");
        click(R.id.tv_nse_sip_check_out);
        // Unlike purchase, the SIP checkout places the order without a payment page, and the cart
        // is then empty.
        waitFor("has been placed");
        waitFor("No items in the cart");
    }

    @Test
    public void redemptionGoesToTheCartAndComesOut() throws Exception {
        open(AppHost.RAHUL, AppHost.RAHUL_PASSWORD, 2);
        pick(R.id.tv_nse_redemption_family_mem_spinner, "Rahul Mehta");
        pick(R.id.tv_nse_redemption_scheme_name_spinner, "Banyan Tax Saver");
        // This scheme refuses redemption, so a second scheme is picked next.
        waitFor("Redemption Is Not Allowed");
        pick(R.id.tv_nse_redemption_scheme_name_spinner, "Sunrise Liquid");
        pick(R.id.tv_nse_redemption_mode_of_holding_spinner, "5011223344");
        click(R.id.radio_nse_redemption_amount);
        type(R.id.et_nse_redemption_total_amount, "50000");
        click(R.id.btn_nse_redemption_add_to_cart);
        // 50000 is over the holding's current value; 2000 is accepted below.
        waitFor("Amount should be equal or less then current value");
        type(R.id.et_nse_redemption_total_amount, "2000");
        click(R.id.btn_nse_redemption_add_to_cart);
        waitFor("Added to your cart");
        AppHost.waitUntil("the cart count", () -> textOf(R.id.tv_cart_count).equals("1"));
        click(R.id.cart_icon);
        waitFor("Sunrise Liquid");
        click(R.id.nse_redemption_cart_delete_button);
        waitFor("Cart Item Deleted Successfully");
        waitFor("No items in the cart");
    }

    @Test
    public void redemptionCartChecksOut() throws Exception {
        open(SNEHA, SNEHA_PASSWORD, 2);
        AppHost.waitUntil("the cart count", () -> textOf(R.id.tv_cart_count).equals("1"));
        click(R.id.cart_icon);
        // The pre-existing redemption item is for this scheme.
        waitFor("Sunrise Bluechip");
        click(R.id.tv_nse_redemption_check_out);
        waitFor("Please accept terms and conditions");
        click(R.id.nse_redemption_terms_conditon);
        waitFor("Orders placed after the cut-off time");
        click(R.id.tv_nse_redemption_check_out);
        // Redemption checkout also places the order directly, leaving the cart empty.
        waitFor("has been placed");
        waitFor("No items in the cart");
    }
}
