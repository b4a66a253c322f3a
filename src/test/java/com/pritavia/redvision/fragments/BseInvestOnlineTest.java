/*
 * Walks Rahul, signed in as family head, through the BSE order screens of InvestOnlineFragment:
 * purchase with its cart and checkout, SIP, redemption, switch and NFO. Each test opens a hub tile
 * by index. Every step goes through small helpers that use the shared dashboard field. click and
 * pick tap a view and then call waitForReplies, which idles the main looper in 100 ms steps until
 * AppHost reports no busy dialog. add also waits for the cart badge to change. Tests that count
 * purchase items call emptyPurchaseCart first, because items left by earlier tests would shift the
 * counts.
 */
package com.pritavia.redvision.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.utils.ApiUrls;

import java.time.Duration;

import host.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J53-J66: the BSE order screens reached from InvestOnlineFragment, as Rahul (family head). */
@RunWith(RobolectricTestRunner.class)
public class BseInvestOnlineTest {

    /**
     * Full scheme name as it appears in cart rows and order answers; the SIP picker matches it by
     * the shorter word Bluechip.
     */
    private static final String BLUECHIP = "Sunrise Bluechip Fund - Regular Growth";
    /**
     * A regular expression, not a literal. The dots and the question mark are escaped, and the
     * order number is BSE1 followed by one or more digits, so a link ending in ?order=BSE1042
     * matches.
     */
    private static final String PAYMENT_LINK = "https://advisorportal\\.example/payment/\\?order=BSE1\\d+";

    /**
     * Reassigned by open and emptyPurchaseCart from the activity that AppHost.show returns; every
     * helper finds views through it.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
    }

    /** J53, with the minimum amount and one mode of holding a cart. */
    @Test
    public void aPurchaseGoesInTheCart() throws Exception {
        // Starting from an empty cart makes the badge read 1 and then 2 below.
        emptyPurchaseCart();
        open(0);
        choosePurchase("Rahul Mehta", "RM5001J");
        // 4999 is refused with the minimum-amount toast, and 5000 is accepted, so the minimum
        // fresh purchase here is 5000.
        type(R.id.et_purchase_invest_amount, "4999");
        click(R.id.btn_purchase_add_to_cart);
        assertEquals("Investment Amount Should be more than or equal to minimum fresh purchase amount",
                ShadowToast.getTextOfLatestToast());
        type(R.id.et_purchase_invest_amount, "5000");
        add(R.id.btn_purchase_add_to_cart);
        assertEquals("1", text(R.id.tv_cart_count));
        assertEquals("Added to cart Successfully", ShadowToast.getTextOfLatestToast());
        // Once the cart holds an item, the member field shows the member with its code and is
        // disabled, so later items keep the same member.
        assertEquals("Rahul Mehta[5001]", text(R.id.tv_purchase_family_mem_spinner));
        assertFalse(dashboard.findViewById(R.id.tv_purchase_family_mem_spinner).isEnabled());

        pick(R.id.tv_purchase_amc_spinner, "Sunrise Mutual Fund");
        pick(R.id.tv_purchase_scheme_type_spinner, "All");
        // Search scheme opens a dialog with a text field. Typing blue there filters the list
        // before choose taps the Bluechip row.
        click(R.id.tv_purchase_search_scheme);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_search_text)).setText("blue");
        choose(BLUECHIP);
        pick(R.id.tv_purchase_demate_physical, "PHYSICAL");
        // An additional purchase is tied to a folio, so a folio is picked, and 1000 is then
        // accepted where the fresh purchase needed 5000.
        click(R.id.radio_purchase_additional);
        pick(R.id.tv_purchase_folio_spinner, "1023456/78");
        type(R.id.et_purchase_invest_amount, "1000");
        add(R.id.btn_purchase_add_to_cart);
        assertEquals("2", text(R.id.tv_cart_count));

        // Choosing a different holding while the cart holds RM5001J items is refused with a toast,
        // and the field is cleared.
        pick(R.id.tv_purchase_mode_of_holding, "RM5001 ");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have already item in cart with different mode of holding"));
        assertEquals("", text(R.id.tv_purchase_mode_of_holding));
    }

    /** J54 and J55: the cart lists its items with their total and removes one. */
    @Test
    public void thePurchaseCartListsAndRemovesItems() throws Exception {
        emptyPurchaseCart();
        open(0);
        choosePurchase("Rahul Mehta", "RM5001J");
        type(R.id.et_purchase_invest_amount, "5000");
        add(R.id.btn_purchase_add_to_cart);
        assertEquals("1", text(R.id.tv_cart_count));
        pickScheme();
        type(R.id.et_purchase_invest_amount, "7000");
        add(R.id.btn_purchase_add_to_cart);
        assertEquals("2", text(R.id.tv_cart_count));
        click(R.id.cart_icon);
        // Rows are the RecyclerView's laid-out children, so these counts assume every item fits on
        // screen.
        RecyclerView rows = (RecyclerView) dashboard.findViewById(R.id.purchase_recycle_view);
        assertEquals(2, rows.getChildCount());
        assertTrue(AppHost.texts(rows.getChildAt(1)).contains(BLUECHIP + " Type FRESH Demat / Physical PHYSICAL Member ID BSE1101 Amount 7000"));
        // The total is 5000 + 7000 = 12000.0; after the first row is deleted it becomes 7000.0.
        assertTrue(text(R.id.tv_bse_purchase_total_amount).endsWith("12000.0"));

        rows.getChildAt(0).findViewById(R.id.purchase_cart_delete_button).performClick();
        AppHost.waitUntil("the reload", () -> text(R.id.tv_bse_purchase_total_amount).endsWith("7000.0"));
        assertTrue(shown().contains("Cart Item Deleted Successfully"));
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.purchase_cart_delete_button).performClick();
        // Deleting the last row shows the empty-cart text rather than a zero total.
        AppHost.waitUntil("the empty cart", () -> shown().contains("No items in the cart"));
    }

    /** J56 and J57: checking out opens the order's payment page, whose back leads to the emptied cart. */
    @Test
    public void checkingOutOpensThePaymentPage() throws Exception {
        // Here the cart is not emptied first; after checkout and back, the cart screen must show
        // no items.
        open(0);
        choosePurchase("Rahul Mehta", "RM5001J");
        type(R.id.et_purchase_invest_amount, "5000");
        add(R.id.btn_purchase_add_to_cart);
        click(R.id.cart_icon);
        click(R.id.tv_purchase_check_out);
        AppHost.waitUntil("the payment page", () -> fragment() instanceof PaymentWebFragment);
        WebView page = (WebView) dashboard.findViewById(R.id.bse_purchase_web_view);
        // The payment page must load a link matching PAYMENT_LINK, with any order number after
        // BSE1.
        assertTrue(shadowOf(page).getLastLoadedUrl().matches(PAYMENT_LINK));
        click(R.id.back);
        assertTrue(fragment() instanceof PurchaseCartFragment);
        assertTrue(shown().contains("No items in the cart"));
    }

    /** J56: BSE's rejection of an order is shown, as is a checkout that cannot reach BSE, and the cart stays for another try. */
    @Test
    public void aRejectedCheckoutShowsBsesAnswer() throws Exception {
        emptyPurchaseCart();
        open(0);
        // BSE rejects Priya's PM5002 holding for KYC, so checkout shows its failure text.
        choosePurchase("Priya Mehta", "PM5002");
        type(R.id.et_purchase_invest_amount, "5000");
        add(R.id.btn_purchase_add_to_cart);
        assertEquals("1", text(R.id.tv_cart_count));
        click(R.id.cart_icon);
        click(R.id.tv_purchase_check_out);
        assertTrue(shown().contains("FAILED: PAN OF CLIENT PM5002 IS NOT KYC COMPLIANT"));
        assertEquals(1, ((RecyclerView) dashboard.findViewById(R.id.purchase_recycle_view)).getChildCount());
        // The checkout URL is a mutable static field. The test points it at an unreachable host
        // and restores it in finally, so later tests use the normal endpoint even if the assertion
        // fails.
        String checkout = ApiUrls.BSE_PURCHASE_CHECKOUT_URL;
        ApiUrls.BSE_PURCHASE_CHECKOUT_URL = "https://unreachable.example/new_app_api/bse_api_order_purchase.php";
        try {
            click(R.id.tv_purchase_check_out);
            assertEquals("Something went wrong", AppHost.message());
        } finally {
            ApiUrls.BSE_PURCHASE_CHECKOUT_URL = checkout;
        }
        // Neither failed checkout removes the item, and the cart is emptied at the end so the item
        // does not carry into other tests.
        assertEquals(1, ((RecyclerView) dashboard.findViewById(R.id.purchase_recycle_view)).getChildCount());
        emptyPurchaseCart();
    }

    /** J58: a SIP with its generated dates goes in the cart; an ISIP without mandate and too many installments don't. */
    @Test
    public void aSipGoesInTheCart() throws Exception {
        open(1);
        pick(R.id.tv_sip_family_mem_spinner, "Rahul Mehta");
        pick(R.id.tv_sip_mode_of_holding_spinner, "RM5001J");
        type(R.id.et_sip_no_of_installment, "12");
        click(R.id.btn_sip_generate_date);
        // Generating dates without a frequency gives this message.
        assertEquals("Please Select SIP Frequency", AppHost.message());
        ((EditText) dashboard.findViewById(R.id.et_sip_no_of_installment)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The Done action on the installments field repeats the same check, making two copies of
        // the message in total.
        assertEquals(2, AppHost.messages().stream().filter("Please Select SIP Frequency"::equals).count());
        pick(R.id.tv_sip_type_spinner, "ISIP");
        // ISIP needs a mandate, and for this holding the mandate list shows Data not found.
        click(R.id.tv_sip_mandate_id_spinner);
        assertTrue(shown().contains("Data not found"));
        // 240 installments is outside the 6-to-120 range, so the dates are refused until 12 is
        // typed.
        chooseSip("240");
        click(R.id.btn_sip_generate_date);
        assertTrue(shown().contains("No.of Installment Should be more than 6 And less than 120"));
        type(R.id.et_sip_no_of_installment, "12");
        click(R.id.btn_sip_generate_date);
        // Both dates fall on day 10, the picked SIP date, in the form 10/MM/20YY.
        assertTrue(text(R.id.tv_sip_start_date_spinner).matches("10/\\d\\d/20\\d\\d"));
        assertTrue(text(R.id.tv_sip_end_date_spinner).matches("10/\\d\\d/20\\d\\d"));
        click(R.id.btn_sip_add_to_cart);
        assertEquals("Please Enter Installment Amount", AppHost.message());
        type(R.id.et_sip_invest_amount, "2000");
        add(R.id.btn_sip_add_to_cart);
        assertTrue(shown().contains("Added to cart Successfully"));
    }

    /** J59: the SIP cart lists and removes items, and checking out opens the SIP's payment page. */
    @Test
    public void theSipCartChecksOut() throws Exception {
        open(1);
        pick(R.id.tv_sip_family_mem_spinner, "Rahul Mehta");
        pick(R.id.tv_sip_mode_of_holding_spinner, "RM5001J");
        chooseSip("12");
        click(R.id.btn_sip_generate_date);
        type(R.id.et_sip_invest_amount, "2000");
        add(R.id.btn_sip_add_to_cart);
        chooseSipScheme("12");
        click(R.id.btn_sip_generate_date);
        type(R.id.et_sip_invest_amount, "3000");
        add(R.id.btn_sip_add_to_cart);
        click(R.id.cart_icon);
        RecyclerView rows = (RecyclerView) dashboard.findViewById(R.id.sip_recycle_view);
        // The SIP cart may already hold items from other tests, so the newest item is taken from
        // index items - 1 rather than a fixed row.
        int items = rows.getChildCount();
        assertTrue(AppHost.texts(rows.getChildAt(items - 1)).contains(BLUECHIP + " Type FRESH Demat / Physical PHYSICAL Member ID BSE1101 Amount 3000"));
        rows.getChildAt(items - 1).findViewById(R.id.sip_cart_delete_button).performClick();
        // Deleting reloads the list, so the test waits until there is one fewer child.
        AppHost.waitUntil("the reload", () -> rows.getChildCount() == items - 1);
        assertTrue(shown().contains("Cart Item Deleted Successfully"));
        click(R.id.tv_sip_check_out);
        AppHost.waitUntil("the payment page", () -> fragment() instanceof SipWebViewFragment);
        WebView page = (WebView) dashboard.findViewById(R.id.bse_purchase_web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().matches(PAYMENT_LINK));
    }

    /** J60: a redemption goes in the cart; a scheme BSE can't redeem and too large an amount don't. */
    @Test
    public void aRedemptionGoesInTheCart() throws Exception {
        open(2);
        pick(R.id.tv_redemption_family_mem_spinner, "Rahul Mehta");
        pick(R.id.tv_redemption_scheme_name_spinner, "Banyan Tax Saver Fund - Regular Growth");
        // This scheme is refused for redemption, and chooseRedemption then picks the Bluechip
        // holding instead.
        assertTrue(shown().contains("Scheme code is not available in BSE or redemption is not allowed."));
        chooseRedemption();
        // 183700 is above the holding's current value, so it is refused, and 2000 then passes.
        type(R.id.et_redemption_total_amount, "183700");
        click(R.id.btn_redemption_add_to_cart);
        assertTrue(shown().contains("Amount Should be less than or equal to current value"));
        type(R.id.et_redemption_total_amount, "2000");
        add(R.id.btn_redemption_add_to_cart);
        assertTrue(shown().contains("Added To Cart Successfully"));
    }

    /** J61: the redemption cart removes an item and places the rest, showing BSE's answer to each. */
    @Test
    public void theRedemptionCartChecksOut() throws Exception {
        open(2);
        pick(R.id.tv_redemption_family_mem_spinner, "Rahul Mehta");
        chooseRedemption();
        type(R.id.et_redemption_total_amount, "1500");
        add(R.id.btn_redemption_add_to_cart);
        pick(R.id.tv_redemption_family_mem_spinner, "Rahul Mehta");
        chooseRedemption();
        // The second item redeems 20 units, which the cart shows as worth 1708.40.
        click(R.id.radio_redemption_units);
        type(R.id.et_redemption_total_amount, "20");
        add(R.id.btn_redemption_add_to_cart);
        click(R.id.cart_relative_layout);
        RecyclerView rows = (RecyclerView) dashboard.findViewById(R.id.redemption_recycle_view);
        int items = rows.getChildCount();
        // The two newest items are the last two rows: first the 1500 amount, then the 20 units.
        assertTrue(AppHost.texts(rows.getChildAt(items - 2)).contains(BLUECHIP + " Type AMOUNT Demat / Physical P Amount 1500"));
        assertTrue(AppHost.texts(rows.getChildAt(items - 1)).contains(BLUECHIP + " Type UNITS Demat / Physical P Amount 1708.40"));
        // Deleting the 1500 amount item leaves only the units order, so BSE's answer must not
        // mention Rs 1500.
        rows.getChildAt(items - 2).findViewById(R.id.redemption_cart_delete_button).performClick();
        AppHost.waitUntil("the reload", () -> rows.getChildCount() == items - 1);
        click(R.id.tv_redemption_check_out);
        AppHost.waitUntil("BSE's answer", () -> shown().contains("ORDER PLACED: redemption of 20 units from " + BLUECHIP + ", folio 1023456/78"));
        assertFalse(shown().contains("Rs 1500"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("Check Out", text(R.id.tv_redemption_check_out));
        assertEquals("Rs. 0.00", text(R.id.tv_bse_redemption_total_amount));
    }

    /** J62 and J63: a switch is placed at once, after the terms, which the check box shows. */
    @Test
    public void aSwitchIsPlaced() throws Exception {
        open(3);
        pick(R.id.tv_switch_family_mem_spinner, "Rahul Mehta");
        pick(R.id.tv_switch_from_scheme_spinner, BLUECHIP);
        pick(R.id.tv_switch_bse_holding_spinner, "RM5001J");
        pick(R.id.tv_switch_unit_currency_holdin_spinner, "PHYSICAL");
        pick(R.id.tv_switch_scheme_type_spinner, "Liquid");
        pick(R.id.tv_switch_scheme_name_spinner, "Sunrise Liquid");
        type(R.id.et_switch_total_amount, "2000");
        // Without accepted terms the switch is refused. Ticking the box shows the terms text, and
        // the second tap places the order at once, with no cart.
        click(R.id.btn_switch_add_to_cart);
        assertTrue(shown().contains("Please Accept Terms & Condition"));
        click(R.id.chkbox_switch_accept_condition);
        AppHost.waitUntil("the terms", () -> shown().contains("Mutual fund investments are subject to market risks."));
        assertTrue(shown().contains("Terms and Conditions"));
        click(R.id.btn_switch_add_to_cart);
        assertTrue(shown().contains("ORDER PLACED: switch of Rs 2000 from " + BLUECHIP + " to Sunrise Liquid Fund - Regular Growth"));
        // After the order is placed, the from-scheme field is cleared.
        assertEquals("", text(R.id.tv_switch_from_scheme_spinner));
    }

    /** J64, J65 and J66: the open NFOs, one bought, and its payment page. */
    @Test
    public void anNfoIsBought() throws Exception {
        open(4);
        RecyclerView rows = (RecyclerView) dashboard.findViewById(R.id.nfo_purchase_recycle_view);
        // The first NFO row must list this fund with its minimum investment and its launch and
        // close dates.
        assertTrue(AppHost.texts(rows.getChildAt(0)).contains("Banyan Manufacturing Fund - Regular Growth Min. Investment 5000 Launch Date 11-03-2024 Close Date 25-03-2024"));
        rows.getChildAt(0).findViewById(R.id.btn_nfo_buy_now).performClick();
        waitForReplies();
        assertTrue(fragment() instanceof NfoPurchaseDetailFragment);
        pick(R.id.tv_nfo_family_mem_spinner, "Rahul Mehta");
        pick(R.id.tv_nfo_mode_of_holding_spinner, "RM5001S");
        // The RM5001S holding is not mapped to this AMC, so it is refused and RM5001J is picked
        // instead.
        assertTrue(shown().contains("This Amc Is Not Mapped With Selected Member Id."));
        pick(R.id.tv_nfo_mode_of_holding_spinner, "RM5001J");
        pick(R.id.tv_nfo_demat_spinner, "PHYSICAL");
        click(R.id.radio_nfo_additional);
        pick(R.id.tv_nfo_folio_spinner, "5566778");
        type(R.id.et_nfo_invested_amount, "5000");
        click(R.id.chkbox_nfo_accept_condition);
        AppHost.waitUntil("the terms", () -> shown().contains("Terms and Conditions"));
        click(R.id.btn_nfo_make_payment);
        // Make Payment goes straight to the payment web view, and back then returns to the NFO
        // list.
        assertTrue(fragment() instanceof WebViewFragment);
        WebView page = (WebView) dashboard.findViewById(R.id.nfo_purchase_web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().matches(PAYMENT_LINK));
        click(R.id.back);
        assertTrue(fragment() instanceof NfoPurchaseFragment);
    }

    /** J65: BSE's rejection of an NFO order is shown. */
    @Test
    public void aRejectedNfoOrderShowsBsesAnswer() throws Exception {
        open(4);
        ((RecyclerView) dashboard.findViewById(R.id.nfo_purchase_recycle_view)).getChildAt(0)
                .findViewById(R.id.btn_nfo_buy_now).performClick();
        waitForReplies();
        pick(R.id.tv_nfo_family_mem_spinner, "Priya Mehta");
        pick(R.id.tv_nfo_mode_of_holding_spinner, "PM5002");
        pick(R.id.tv_nfo_demat_spinner, "PHYSICAL");
        type(R.id.et_nfo_invested_amount, "5000");
        click(R.id.chkbox_nfo_accept_condition);
        AppHost.waitUntil("the terms", () -> shown().contains("Terms and Conditions"));
        click(R.id.btn_nfo_make_payment);
        // On rejection, the failure text is shown and the detail screen stays in the content
        // frame.
        assertTrue(shown().contains("FAILED: PAN OF CLIENT PM5002 IS NOT KYC COMPLIANT"));
        assertTrue(fragment() instanceof NfoPurchaseDetailFragment);
    }

    /**
     * Picks the member and holding, then the shared scheme fields through pickScheme.
     */
    private void choosePurchase(String member, String holding) throws Exception {
        pick(R.id.tv_purchase_family_mem_spinner, member);
        pick(R.id.tv_purchase_mode_of_holding, holding);
        pickScheme();
    }

    /**
     * Sunrise as the AMC, type All, the Bluechip scheme and physical units; reused after the first
     * item to add a second without touching member or holding.
     */
    private void pickScheme() throws Exception {
        pick(R.id.tv_purchase_amc_spinner, "Sunrise Mutual Fund");
        pick(R.id.tv_purchase_scheme_type_spinner, "All");
        pick(R.id.tv_purchase_scheme_name, BLUECHIP);
        pick(R.id.tv_purchase_demate_physical, "PHYSICAL");
    }

    /** The XSIP's mandate, the scheme, the schedule, and this many installments. */
    private void chooseSip(String installments) throws Exception {
        pick(R.id.tv_sip_type_spinner, "XSIP");
        pick(R.id.tv_sip_mandate_id_spinner, "HDFC Bank");
        chooseSipScheme(installments);
    }

    /**
     * Every SIP field after the mandate, so a second SIP item can reuse the type and mandate
     * already chosen.
     */
    private void chooseSipScheme(String installments) throws Exception {
        pick(R.id.tv_sip_amc_spinner, "Sunrise Mutual Fund");
        pick(R.id.tv_sip_scheme_type_spinner, "Equity");
        pick(R.id.tv_sip_scheme_name_spinner, "Bluechip");
        pick(R.id.tv_sip_demat_spinner, "PHYSICAL");
        pick(R.id.tv_sip_generate_first_order_spinner, "No");
        pick(R.id.tv_sip_sip_frequency_spinner, "MONTHLY");
        pick(R.id.tv_sip_date_spinner, "10");
        type(R.id.et_sip_no_of_installment, installments);
    }

    /** Rahul's joint Bluechip holding. */
    private void chooseRedemption() throws Exception {
        pick(R.id.tv_redemption_scheme_name_spinner, BLUECHIP);
        pick(R.id.tv_redemption_bse_mode_of_holding_spinner, "RM5001J");
        pick(R.id.tv_redemption_unit_currently_hold_in_spinner, "PHYSICAL");
    }

    /** Adds the item and waits for the cart's badge to change. */
    private void add(int button) throws Exception {
        // Reads the badge before the click and waits until its text differs, so it returns only
        // once the add has changed the count.
        String count = text(R.id.tv_cart_count);
        click(button);
        AppHost.waitUntil("the badge", () -> !text(R.id.tv_cart_count).equals(count));
        waitForReplies();
    }

    /** Deletes whatever the user's purchase cart holds, on its screen. */
    private void emptyPurchaseCart() throws Exception {
        dashboard = AppHost.show(new PurchaseCartFragment());
        waitForReplies();
        RecyclerView rows = (RecyclerView) dashboard.findViewById(R.id.purchase_recycle_view);
        // Deletes the first row until the empty text shows. Each pass waits for either fewer rows
        // or that text, since the last delete may leave no rows to count.
        while (!shown().contains("No items in the cart")) {
            int items = rows.getChildCount();
            rows.getChildAt(0).findViewById(R.id.purchase_cart_delete_button).performClick();
            AppHost.waitUntil("the reload", () -> rows.getChildCount() < items || shown().contains("No items in the cart"));
        }
    }

    /** Opens the BSE hub, waits for its family list and taps the tile. */
    private void open(int tile) throws Exception {
        dashboard = AppHost.show(new InvestOnlineFragment());
        waitForReplies();
        ((GridView) dashboard.findViewById(R.id.invest_online_grid_view)).performItemClick(null, tile, tile);
        waitForReplies();
    }

    private Fragment fragment() {
        // Reads the fragment now in the dashboard's content frame, to tell which screen a step led
        // to.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void click(int id) throws Exception {
        dashboard.findViewById(id).performClick();
        waitForReplies();
    }

    private void type(int id, String text) {
        ((EditText) dashboard.findViewById(id)).setText(text);
    }

    private String shown() {
        return AppHost.shown(dashboard);
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /** Waits, letting the screens' timers run, until no "Please wait" dialog shows. */
    private void waitForReplies() throws Exception {
        AppHost.waitUntil("the replies", () -> {
            // Each check advances the main looper by 100 ms, so delayed posts and timers fire
            // while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !AppHost.busy();
        });
    }

    /** Taps the field, then the row showing this text in the list dialog it opens, and waits for the replies. */
    private void pick(int field, String row) throws Exception {
        click(field);
        choose(row);
    }

    /** Taps the row showing this text in the list dialog on top, and waits for the replies. */
    private void choose(String row) throws Exception {
        ListView list = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last showing dialog that has a list_view, so the list on top is used when
            // several dialogs are stacked.
            list = dialog.isShowing() && dialog.findViewById(R.id.list_view) != null ? (ListView) dialog.findViewById(R.id.list_view) : list;
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built from the adapter to read its text, so rows that are not laid
            // out can still be found.
            View view = adapter.getView(i, null, list);
            if (AppHost.texts(view).contains(row)) {
                list.performItemClick(view, i, adapter.getItemId(i));
                waitForReplies();
                return;
            }
        }
        // Fails the test with the text it looked for when no row shows it.
        throw new AssertionError("No row " + row);
    }

}
