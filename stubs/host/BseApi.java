// Stand-in for the adviser's server, its BSE ordering endpoints (/new_app_api/*.php), answered from the records.
package host;

import static host.AdviserServer.agent;
import static host.AdviserServer.array;
import static host.AdviserServer.client;
import static host.AdviserServer.data;
import static host.AdviserServer.family;
import static host.AdviserServer.list;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import host.AdviserServer.Endpoint;
import host.AdviserServer.Request;

/**
 * The adviser's BSE StAR MF ordering endpoints, /new_app_api/*.php: the family's online members,
 * their BSE accounts (modes of holding), the AMCs of a BSE member id, schemes, folios, mandates and
 * SIP dates, the purchase, SIP and redemption carts and their orders, switches and NFO orders. They
 * answer {"status": "1"|"0", "message": ...} (the orders "order_status") from the records under
 * "bse" and the shared clients, amcs, schemes, nfos and terms. Cart items are kept in data.carts
 * (bse_purchase, bse_sip, bse_redemption), placed orders in data.orders.
 */
final class BseApi {

    private static final String PURCHASE = "bse_purchase";
    private static final String SIP = "bse_sip";
    private static final String REDEMPTION = "bse_redemption";

    private static final DateTimeFormatter SIP_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private static int lastItemId;

    static void addTo(Map<String, Endpoint> routes) {
        String api = "/new_app_api/";
        routes.put(api + "bse_redemption_api_family_member_list.php", BseApi::familyMembers);
        routes.put(api + "bse_api_mode_of_holdings.php", BseApi::modesOfHolding);
        routes.put(api + "bse_api_sip_mode_of_holding.php", BseApi::modesOfHolding);
        routes.put(api + "bse_api_redemption_mode_of_holding.php", BseApi::redemptionModesOfHolding);
        routes.put(api + "bse_api_nfo_mode_of_holdings.php", BseApi::nfoModesOfHolding);
        routes.put(api + "bse_api_member_id_wise_amc.php", BseApi::memberAmcs);
        routes.put(api + "schemetype.php", request -> schemeTypes(request, false));
        routes.put(api + "switch_schemetype.php", request -> schemeTypes(request, false));
        routes.put(api + "sip_schemetype.php", request -> schemeTypes(request, true));
        routes.put(api + "schemeList.php", request -> schemeList(request, false));
        routes.put(api + "sip_schemelist.php", request -> schemeList(request, true));
        routes.put(api + "bse_api_switch_toschemelist.php", BseApi::switchToSchemes);
        routes.put(api + "additionalfolio.php", BseApi::folios);
        routes.put(api + "bse_api_sip_mandate_list.php", BseApi::mandates);
        routes.put(api + "sip_frequency.php", BseApi::sipFrequencies);
        routes.put(api + "sipdate.php", BseApi::sipDates);
        routes.put(api + "sip_dates.php", BseApi::sipStartAndEnd);
        routes.put(api + "redemption_schemelist.php", BseApi::redemptionSchemes);
        routes.put(api + "switch_fromscheme.php", BseApi::switchFromSchemes);
        routes.put(api + "bse_api_cartinfo.php", request -> cartInfo(request, PURCHASE));
        routes.put(api + "bse_api_cartinfo_sip.php", request -> cartInfo(request, SIP));
        routes.put(api + "bse_api_cartinfo_redemption.php", request -> cartInfo(request, REDEMPTION));
        routes.put(api + "bse_api_addtocart.php", BseApi::addPurchase);
        routes.put(api + "bse_api_addtocart_sip.php", BseApi::addSip);
        routes.put(api + "bse_api_addtocart_redemption.php", BseApi::addRedemption);
        routes.put(api + "deleteitem.php", BseApi::deleteItem);
        routes.put(api + "bse_api_order_purchase.php", BseApi::purchaseOrder);
        routes.put(api + "bse_api_sip_order_place.php", BseApi::sipOrder);
        routes.put(api + "bse_api_order_redemption.php", BseApi::redemptionOrder);
        routes.put(api + "bse_api_switch_post.php", BseApi::switchOrder);
        routes.put(api + "bse_api_nfo_schemes.php", BseApi::nfoSchemes);
        routes.put(api + "bse_api_order_nfo_purchase.php", BseApi::nfoOrder);
        routes.put(api + "term_n_conditions.php", BseApi::terms);
    }

    // ---- members, accounts, AMCs, schemes, folios, mandates ------------------------------------

    /**
     * The members who may invest online ("enable") and redeem; the family head gets the family,
     * anyone else only themselves. The BSE and NSE hubs and the order screens ask for it.
     */
    static Object familyMembers(Request request) throws JSONException {
        JSONObject client = member(request);
        if (client == null) {
            return reply("0", "Client not found");
        }
        String id = request.get("client_id");
        boolean head = id.equals(client.getString("family_head"));
        JSONArray members = new JSONArray();
        for (String member : head ? family(id) : Arrays.asList(id)) {
            JSONObject flags = bseClient(member);
            members.put(new JSONObject().put("name", client(member).optString("name")).put("client_id", member)
                    .put("enable", flags.optString("enable", "N"))
                    .put("redemption_allow", flags.optString("redemption_allow", "N")));
        }
        return reply("1", "Family members").put("type", head ? "Family Head" : "Family Member").put("data", members);
    }

    /** The client's BSE accounts; type "card" (a cart is open) keeps those of the cart's bse_member_id. */
    static Object modesOfHolding(Request request) throws JSONException {
        if (member(request) == null) {
            return reply("0", "Client not found");
        }
        String memberId = request.get("type").equals("card") ? request.get("bse_member_id") : null;
        return listed(accounts(request.get("client_id"), "bse_member_id", memberId), "No mode of holding is registered on BSE");
    }

    /** The client's BSE accounts of the mode of holding (client_holding) a folio is held in. */
    static Object redemptionModesOfHolding(Request request) throws JSONException {
        if (member(request) == null || request.lacks("client_holding")) {
            return reply("0", "Client not found");
        }
        JSONArray accounts = accounts(request.get("client_id"), "mode_of_holding", request.get("client_holding"));
        return listed(accounts, "No BSE account holds units in this mode of holding");
    }

    /** The client's BSE accounts, each with Allow "Y" when its member id carries the NFO's AMC (amc_code). */
    static Object nfoModesOfHolding(Request request) throws JSONException {
        if (member(request) == null) {
            return reply("0", "Client not found");
        }
        JSONArray accounts = accounts(request.get("client_id"), "bse_member_id", null);
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            account.put("Allow", empanelled(account.getString("bse_member_id"), request.get("amc_code")) ? "Y" : "N");
        }
        return listed(accounts, "No mode of holding is registered on BSE");
    }

    /** The AMCs the agent's BSE member id is empanelled with. */
    static Object memberAmcs(Request request) throws JSONException {
        JSONObject member = bse().getJSONObject("members").optJSONObject(request.get("bse_member_id"));
        if (member == null || !member.optString("agent_id").equals(request.get("agent_id"))) {
            return reply("0", "Member id not found");
        }
        JSONArray amcs = new JSONArray();
        for (JSONObject amc : list(data.getJSONArray("amcs"))) {
            if (empanelled(request.get("bse_member_id"), amc.getString("code"))) {
                amcs.put(new JSONObject().put("fund_name", amc.getString("name")).put("fund_code", amc.getString("code")));
            }
        }
        return listed(amcs, "No AMC is empanelled with this member id");
    }

    /** "All" (sent back as "0") and the scheme types of the AMC (fund); for SIP, of its SIP schemes. */
    static Object schemeTypes(Request request, boolean sip) throws JSONException {
        Set<String> types = new LinkedHashSet<>();
        for (JSONObject scheme : schemes(request.get("fund"), "0", sip)) {
            types.add(scheme.getString("type"));
        }
        if (types.isEmpty()) {
            return reply("0", "No scheme type found");
        }
        JSONArray rows = new JSONArray().put(new JSONObject().put("scheme_type", "All").put("scheme_type_code", "0"));
        for (String type : types) {
            rows.put(new JSONObject().put("scheme_type", type).put("scheme_type_code", type));
        }
        return reply("1", "Scheme types").put("data", rows);
    }

    /** The AMC's schemes of a type ("0" every type) with their BSE codes "code1,code2" and limits. */
    static Object schemeList(Request request, boolean sip) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject scheme : schemes(request.get("fund"), request.get("scheme_type"), sip)) {
            rows.put(new JSONObject().put("scheme_name", scheme.getString("name"))
                    .put("scheme_code", scheme.getString("bse_codes")).put("Scheme_type", scheme.getString("type"))
                    .put("nav", scheme.getString("nav")).put("minimum_purchase_amount", scheme.getString("min_purchase"))
                    .put("additional_purchase_amount_multiple", scheme.getString("additional_multiple"))
                    .put("purchase_amount_multiplier", scheme.getString("multiplier")));
        }
        return listed(rows, "No scheme found");
    }

    /** The schemes to switch to; none (status "1") when the member id is not empanelled with the AMC. */
    static Object switchToSchemes(Request request) throws JSONException {
        if (!empanelled(request.get("bse_member_id"), request.get("fund"))) {
            return reply("1", "This AMC is not empanelled with this member id").put("data", new JSONArray());
        }
        return schemeList(request, false);
    }

    /** The folios the client (client_id) holds with the AMC (fund). */
    static Object folios(Request request) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String folio : folios(request.get("client_id"), request.get("fund"))) {
            rows.put(new JSONObject().put("folioNumber", folio));
        }
        return listed(rows, "No folio found for this AMC");
    }

    /** The client's registered mandates of a type (XSIP or ISIP), for one of its BSE accounts (bse_client_id). */
    static Object mandates(Request request) throws JSONException {
        JSONObject client = member(request);
        if (client == null || accounts(request.get("client_id"), "bse_client_id", request.get("bse_client_id")).length() == 0) {
            return reply("0", "Client not found");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject mandate : list(array(client, "mandates"))) {
            if (mandate.optString("type").equals(request.get("mandate_type"))) {
                rows.put(new JSONObject().put("mandate_id", mandate.getString("mandate_id"))
                        .put("display_name", mandate.getString("display_name")));
            }
        }
        return listed(rows, "No " + request.get("mandate_type") + " mandate is registered");
    }

    // ---- SIP frequencies and dates -----------------------------------------------------------

    /** The SIP frequencies of the scheme with this BSE code, with the installment limits of each. */
    static Object sipFrequencies(Request request) throws JSONException {
        JSONObject scheme = schemeByCode(request.get("scheme_code"));
        JSONArray rows = new JSONArray();
        for (String name : scheme == null ? new ArrayList<String>() : codes(scheme.optString("sip_frequencies"))) {
            JSONObject frequency = bse().getJSONObject("sip_frequencies").getJSONObject(name);
            rows.put(new JSONObject().put("sip_frequency", name)
                    .put("sip_minimum_installment_amount", scheme.getString("sip_min"))
                    .put("sip_maximum_installment_amount", scheme.getString("sip_max"))
                    .put("sip_multiplier_amount", scheme.getString("multiplier"))
                    .put("sip_minimum_installment_numbers", scheme.getString("sip_min_installments"))
                    .put("sip_maximum_installment_numbers", frequency.getString("maximum_installments"))
                    .put("sip_minimum_gap", frequency.getString("minimum_gap")));
        }
        return listed(rows, "This scheme has no SIP");
    }

    /** The scheme's SIP dates for a frequency (freq); the app reads the status as "stutus". */
    static Object sipDates(Request request) throws JSONException {
        JSONObject scheme = schemeByCode(request.get("scheme_code"));
        if (scheme == null || !codes(scheme.optString("sip_frequencies")).contains(request.get("freq"))) {
            return new JSONObject().put("stutus", "0").put("message", "No SIP date found");
        }
        JSONArray rows = new JSONArray();
        for (String date : codes(scheme.getString("sip_dates"))) {
            rows.put(new JSONObject().put("sip_date", date));
        }
        return new JSONObject().put("stutus", "1").put("message", "SIP dates").put("data", rows);
    }

    /**
     * The first installment falls on the SIP date (sip_date_id) at least sip_minimum_gap days from
     * today, the last num_of_installment_1 - 1 periods of the frequency after it (dd/MM/yyyy).
     */
    static Object sipStartAndEnd(Request request) throws JSONException {
        JSONObject frequency = bse().getJSONObject("sip_frequencies").optJSONObject(request.get("sip_frequency_id"));
        double day = number(request.get("sip_date_id"));
        double installments = number(request.get("num_of_installment_1"));
        if (frequency == null || !(day >= 1 && day <= 28 && installments >= 1)) {
            return reply("0", "Please select the SIP frequency and date and enter the installments");
        }
        String gap = request.lacks("sip_minimum_gap") ? frequency.getString("minimum_gap") : request.get("sip_minimum_gap");
        LocalDate earliest = LocalDate.now().plusDays((long) number(gap));
        LocalDate start = earliest.withDayOfMonth((int) day);
        start = start.isBefore(earliest) ? start.plusMonths(1) : start;
        LocalDate end = start.plusMonths(frequency.getLong("months") * ((long) installments - 1));
        return reply("1", "SIP dates")
                .put("data", new JSONObject().put("start_date", start.format(SIP_DATE)).put("end_date", end.format(SIP_DATE)));
    }

    // ---- holdings to redeem or switch --------------------------------------------------------

    /** The client's holdings with their units, limits and first BSE code; forward "N" can't be redeemed on BSE. */
    static Object redemptionSchemes(Request request) throws JSONException {
        JSONObject client = member(request);
        JSONArray rows = new JSONArray();
        for (JSONObject holding : client == null ? new ArrayList<JSONObject>() : list(array(client, "holdings"))) {
            JSONObject limits = limits(holding);
            rows.put(new JSONObject().put("SchemeName", holding.getString("FundDesc")).put("folio", holding.getString("Folio"))
                    .put("mode_of_hold", holding.getJSONObject("FolioDetail").getString("mode_of_hold"))
                    .put("scheme_code", codes(scheme(holding.getString("Pcode")).getString("bse_codes")).get(0))
                    .put("forward", redeemable(holding) ? "Y" : "N")
                    .put("total_unit", holding.getString("Units")).put("free_available_unit", holding.getString("Units"))
                    .put("nav", holding.getString("Nav")).put("current_value", holding.getString("Current"))
                    .put("minimum_redemption_qty", limits.optString("minimum_redemption_qty"))
                    .put("redemption_qty_multiplier", limits.optString("redemption_qty_multiplier"))
                    .put("redemption_Amount_Minimum", limits.optString("redemption_amount_minimum"))
                    .put("redemption_amount_multiple", limits.optString("redemption_amount_multiple"))
                    .put("redemption_cut_off", limits.optString("redemption_cut_off")));
        }
        return listed(rows, "No holdings found");
    }

    /** The same holdings under the switch screen's names, with the AMC (fund) and the BSE codes. */
    static Object switchFromSchemes(Request request) throws JSONException {
        JSONObject client = member(request);
        JSONArray rows = new JSONArray();
        for (JSONObject holding : client == null ? new ArrayList<JSONObject>() : list(array(client, "holdings"))) {
            JSONObject scheme = scheme(holding.getString("Pcode"));
            JSONObject limits = limits(holding);
            rows.put(new JSONObject().put("SchemeName", holding.getString("FundDesc")).put("folio", holding.getString("Folio"))
                    .put("Mode_of_holding", holding.getJSONObject("FolioDetail").getString("mode_of_hold"))
                    .put("fund", scheme.getString("amc")).put("bse_scheme_code", scheme.getString("bse_codes"))
                    .put("available_in_bse", redeemable(holding) ? "Yes" : "No")
                    .put("total_unit", holding.getString("Units")).put("free_aval_unit", holding.getString("Units"))
                    .put("nav", holding.getString("Nav")).put("current_value", holding.getString("Current"))
                    .put("minimum_redemption_qty", limits.optString("minimum_redemption_qty"))
                    .put("redemption_qty_multiplier", limits.optString("redemption_qty_multiplier"))
                    .put("Redemption_Amount_Minimum", limits.optString("redemption_amount_minimum"))
                    .put("rdm_amt_multiple", limits.optString("redemption_amount_multiple"))
                    .put("rdm_cut_off", limits.optString("redemption_cut_off")));
        }
        return listed(rows, "No holdings found");
    }

    // ---- carts -------------------------------------------------------------------------------

    /** The user's cart (user_id, agent_id) with the member id of its items; an empty cart is status "0". */
    static Object cartInfo(Request request, String kind) throws JSONException {
        List<JSONObject> cart = cart(kind, request);
        if (cart.isEmpty()) {
            return reply("0", "Your cart is empty");
        }
        return reply("1", "Cart items").put("bse_member_id", cart.get(0).getString("bse_member_id"))
                .put("data", new JSONArray(cart));
    }

    /** A lumpsum purchase: the app reads "msg". */
    static Object addPurchase(Request request) throws JSONException {
        JSONObject scheme = schemeByCode(request.get("scheme_code_1"));
        String refusal = purchaseRefusal(request, PURCHASE, scheme);
        if (refusal != null) {
            return new JSONObject().put("status", "0").put("msg", refusal);
        }
        items(PURCHASE).put(item(request, "client_id", "bse_client_code", "holding_row_id", "bse_member_id", "scheme_code_1",
                "scheme_code_2", "amount", "tr_sub_type", "folio_number", "demat_physical")
                .put("scheme_name", scheme.getString("name")).put("Scheme_type", scheme.getString("type")));
        return new JSONObject().put("status", "1").put("msg", "Added to cart");
    }

    /** A SIP; the depository comes as P, C or N and is listed by name, as the checkout reads it. */
    static Object addSip(Request request) throws JSONException {
        JSONObject scheme = schemeByCode(request.get("scheme_code_1"));
        String refusal = purchaseRefusal(request, SIP, scheme, "sip_frequency", "num_of_installment", "start_date",
                "end_date", "mandate_id", "sip_type", "first_order_today");
        if (refusal != null) {
            return reply("0", refusal);
        }
        String code = request.get("demat_physical");
        items(SIP).put(item(request, "client_id", "bse_client_code", "holding_row_id", "bse_member_id", "scheme_code_1",
                "scheme_code_2", "amount", "tr_sub_type", "folio_number", "sip_frequency", "num_of_installment",
                "start_date", "end_date", "mandate_id", "first_order_today", "sip_type")
                .put("demat_physical", code.equals("P") ? "PHYSICAL" : code.equals("C") ? "CDSL"
                        : code.equals("N") ? "NSDL" : code)
                .put("scheme_name", scheme.getString("name")).put("Scheme_type", scheme.getString("type")));
        return reply("1", "Added to cart");
    }

    /** A redemption of an amount, of units (card_units) or of all units; a units order lists its value at the NAV. */
    static Object addRedemption(Request request) throws JSONException {
        String refusal = refusal(request, "scheme_code_1", "folio_number", "demat_physical");
        if (refusal != null) {
            return reply("0", refusal);
        }
        JSONObject holding = holding(request.get("client_id"), request.get("folio_number"), request.get("scheme_code_1"));
        if (holding == null || !redeemable(holding)) {
            return reply("0", "Scheme code is not available in BSE or redemption is not allowed");
        }
        boolean units = !request.lacks("card_units");
        double value = number(request.get(units ? "card_units" : "amount"));
        if (!(value > 0 && value <= holding.getDouble(units ? "Units" : "Current"))) {
            return reply("0", "Please enter an amount or units up to your holding");
        }
        String amount = units ? String.format(Locale.ENGLISH, "%.2f", value * holding.getDouble("Nav")) : request.get("amount");
        items(REDEMPTION).put(item(request, "client_id", "bse_client_code", "holding_row_id", "bse_member_id", "scheme_code_1",
                "folio_number", "demat_physical", "all_redeem")
                .put("scheme_name", holding.getString("FundDesc")).put("amount", amount)
                .put("unit", units ? request.get("card_units") : "")
                .put("tr_sub_type", request.get("all_redeem").equals("Y") ? "ALL UNITS" : units ? "UNITS" : "AMOUNT"));
        return reply("1", "Added to cart");
    }

    /** Removes an item (cart_item_id) from whichever BSE cart holds it. */
    static Object deleteItem(Request request) throws JSONException {
        for (String kind : new String[] {PURCHASE, SIP, REDEMPTION}) {
            JSONArray items = items(kind);
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("item_id").equals(request.get("cart_item_id"))) {
                    items.remove(i);
                    return reply("1", "Cart item deleted");
                }
            }
        }
        return reply("0", "Cart item not found");
    }

    // ---- orders ------------------------------------------------------------------------------

    /** Places the user's purchase cart (PostRequestTask sends its rows again). */
    static Object purchaseOrder(Request request) throws JSONException {
        List<JSONObject> cart = cart(PURCHASE, request);
        return cart.isEmpty() ? notPlaced("Your cart is empty") : placeCart(PURCHASE, request, cart, "purchase");
    }

    /** Places the user's SIP cart; the app shows "message" of a status "0" reply. */
    static Object sipOrder(Request request) throws JSONException {
        List<JSONObject> cart = cart(SIP, request);
        return cart.isEmpty() ? reply("0", "Your cart is empty") : placeCart(SIP, request, cart, "SIP registration");
    }

    /** Places the user's redemption cart: BSE answers each row in message.order_response, and the cart empties. */
    static Object redemptionOrder(Request request) throws JSONException {
        List<JSONObject> cart = cart(REDEMPTION, request);
        if (cart.isEmpty()) {
            return reply("0", "Your cart is empty");
        }
        String orderId = orderId();
        JSONArray responses = new JSONArray();
        for (int i = 0; i < cart.size(); i++) {
            JSONObject item = cart.get(i);
            String unit = item.getString("unit");
            String redeemed = unit.isEmpty() ? "Rs " + item.getString("amount") : unit + " units";
            String rejection = rejection(item.getString("client_id"), item.getString("bse_client_code"));
            responses.put(new JSONObject().put("bse_message", rejection != null ? rejection : "ORDER PLACED: redemption of "
                    + redeemed + " from " + item.getString("scheme_name") + ", folio " + item.getString("folio_number")
                    + " (order no " + orderId + "-" + (i + 1) + ")"));
        }
        data.getJSONArray("orders").put(new JSONObject().put("order_id", orderId).put("type", "BSE redemption")
                .put("user_id", request.get("user_id")).put("items", new JSONArray(cart)).put("order_response", responses));
        empty(REDEMPTION, request.get("user_id"));
        return new JSONObject().put("status", "1").put("message", new JSONObject().put("order_response", responses));
    }

    /** A switch of an amount, units or all units of a holding to a scheme of the same AMC; no cart. */
    static Object switchOrder(Request request) throws JSONException {
        if (member(request) == null || request.lacks("switch_from_scheme_code_1", "switch_to_scheme_code_1", "folio_number",
                "amount", "demat_physical", "show_client_radio_unit")) {
            return notPlaced("Please fill in all the details");
        }
        JSONObject holding = holding(request.get("client_id"), request.get("folio_number"),
                request.get("switch_from_scheme_code_1"));
        JSONObject target = schemeByCode(request.get("switch_to_scheme_code_1"));
        if (account(request) == null || holding == null || !redeemable(holding) || target == null
                || !target.getString("amc").equals(scheme(holding.getString("Pcode")).getString("amc"))) {
            return notPlaced("Scheme code is not available in BSE or switch is not allowed");
        }
        boolean amount = request.get("show_client_radio_unit").equals("amount");
        double value = number(request.get("amount"));
        if (!(value > 0 && value <= holding.getDouble(amount ? "Current" : "Units"))) {
            return notPlaced("Please enter an amount or units up to your holding");
        }
        String rejection = rejection(request.get("client_id"), request.get("bse_client_code"));
        if (rejection != null) {
            return rejected(new JSONArray().put(new JSONObject().put("bse_message", rejection)));
        }
        String orderId = orderId();
        String switched = amount ? "Rs " + request.get("amount") : request.get("amount") + " units";
        String message = "ORDER PLACED: switch of " + switched + " from " + holding.getString("FundDesc") + " to "
                + target.getString("name") + " (order no " + orderId + ")";
        data.getJSONArray("orders").put(record(request, "client_id", "bse_client_code", "holding_row_id", "bse_member_id",
                "folio_number", "switch_from_scheme_code_1", "switch_to_scheme_code_1", "amount", "show_client_radio_unit")
                .put("order_id", orderId).put("type", "BSE switch").put("bse_message", message));
        return new JSONObject().put("order_status", "1").put("data", new JSONObject().put("bse_message", message));
    }

    /** The NFOs on offer to a BSE-enabled agent. */
    static Object nfoSchemes(Request request) throws JSONException {
        JSONObject agent = agent(request.get("agent_id"));
        boolean bse = agent != null && "1".equals(agent.optString("BSE_enable"));
        JSONArray rows = new JSONArray();
        for (JSONObject nfo : bse ? list(data.getJSONArray("nfos")) : new ArrayList<JSONObject>()) {
            List<String> codes = codes(nfo.getString("bse_codes"));
            rows.put(new JSONObject().put("scheme_name", nfo.getString("scheme_name"))
                    .put("scheme_type", nfo.getString("scheme_type"))
                    .put("amc_code", nfo.getString("amc")).put("fund", nfo.getString("amc"))
                    .put("amc_name", amc(nfo.getString("amc")).getString("name"))
                    .put("scheme_code_1", codes.get(0)).put("scheme_code_2", codes.size() > 1 ? codes.get(1) : "")
                    .put("start date", nfo.getString("start date")).put("end date", nfo.getString("end date"))
                    .put("minimum_purchase_amount", nfo.getString("minimum_purchase_amount"))
                    .put("additional_purchase_amount_multiple", nfo.getString("additional_purchase_amount_multiple"))
                    .put("purchase_amount_multiplier", nfo.getString("purchase_amount_multiplier")));
        }
        return listed(rows, "No NFO is open now");
    }

    /** Orders an NFO at once: order_status "1" with its payment link (a string here), or BSE's message. */
    static Object nfoOrder(Request request) throws JSONException {
        JSONObject nfo = null;
        for (JSONObject offer : list(data.getJSONArray("nfos"))) {
            nfo = codes(offer.getString("bse_codes")).contains(request.get("scheme_code_1")) ? offer : nfo;
        }
        if (member(request) == null || nfo == null || account(request) == null
                || request.lacks("tr_sub_type", "demat_physical") || !(number(request.get("amount")) > 0)) {
            return notPlaced("Please fill in all the details");
        }
        if (!empanelled(request.get("bse_member_id"), nfo.getString("amc"))) {
            return notPlaced("This AMC is not mapped with the selected member id");
        }
        if (folioMissing(request, nfo.getString("amc"))) {
            return notPlaced("Folio not found");
        }
        String rejection = rejection(request.get("client_id"), request.get("bse_client_code"));
        if (rejection != null) {
            return new JSONObject().put("order_status", "0")
                    .put("data", new JSONObject().put("order_response", new JSONObject().put("bse_message", rejection)));
        }
        String orderId = orderId();
        data.getJSONArray("orders").put(record(request, "client_id", "bse_client_code", "holding_row_id", "bse_member_id",
                "scheme_code_1", "scheme_code_2", "amount", "tr_sub_type", "folio_number", "demat_physical")
                .put("order_id", orderId).put("type", "BSE NFO purchase").put("scheme_name", nfo.getString("scheme_name")));
        return new JSONObject().put("order_status", "1")
                .put("data", new JSONObject().put("Payment_links", paymentLink(orderId)));
    }

    static Object terms(Request request) throws JSONException {
        return reply("1", "Terms and conditions").put("data", new JSONArray().put(data.getJSONObject("terms")));
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static JSONObject reply(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    /** status "1" with the rows, or "0" with this message when there are none. */
    private static JSONObject listed(JSONArray rows, String none) throws JSONException {
        return rows.length() == 0 ? reply("0", none) : reply("1", "Found " + rows.length()).put("data", rows);
    }

    private static JSONObject notPlaced(String message) throws JSONException {
        return new JSONObject().put("order_status", "0").put("message", message);
    }

    /** BSE's answers to an order it rejected, one a row. */
    private static JSONObject rejected(JSONArray responses) throws JSONException {
        return new JSONObject().put("order_status", "0").put("data", new JSONObject().put("order_response", responses));
    }

    private static JSONObject bse() {
        return data.optJSONObject("bse");
    }

    /** The client's BSE record: online flags, KYC and BSE accounts (an empty one for none). */
    private static JSONObject bseClient(String clientId) {
        JSONObject record = bse().optJSONObject("clients").optJSONObject(clientId);
        return record != null ? record : new JSONObject();
    }

    /** The client the request names by client_id, if the agent it names (agent_id) is that client's. */
    private static JSONObject member(Request request) {
        JSONObject client = client(request.get("client_id"));
        return client != null && client.optString("agent_id").equals(request.get("agent_id")) ? client : null;
    }

    /** The client's BSE accounts with their holder's name: those with this value of a field, all for null. */
    private static JSONArray accounts(String clientId, String field, String value) throws JSONException {
        JSONArray accounts = new JSONArray();
        for (JSONObject account : list(array(bseClient(clientId), "accounts"))) {
            if (value == null || account.getString(field).equals(value)) {
                accounts.put(new JSONObject(account.toString()).put("name", client(clientId).optString("name")));
            }
        }
        return accounts;
    }

    /** The request's BSE account: the client's (client_id) with its holding_row_id, bse_client_code and bse_member_id. */
    private static JSONObject account(Request request) {
        for (JSONObject account : list(array(bseClient(request.get("client_id")), "accounts"))) {
            if (account.optString("holding_row_id").equals(request.get("holding_row_id"))
                    && account.optString("bse_client_id").equals(request.get("bse_client_code"))
                    && account.optString("bse_member_id").equals(request.get("bse_member_id"))) {
                return account;
            }
        }
        return null;
    }

    /** BSE's rejection of any order for the client: a PAN that is not KYC compliant. */
    private static String rejection(String clientId, String bseClientCode) {
        return "N".equals(bseClient(clientId).optString("kyc_compliant"))
                ? "FAILED: PAN OF CLIENT " + bseClientCode + " IS NOT KYC COMPLIANT" : null;
    }

    private static boolean empanelled(String memberId, String amc) {
        JSONObject member = bse().optJSONObject("members").optJSONObject(memberId);
        return member != null && codes(member.optString("amcs")).contains(amc);
    }

    private static JSONObject amc(String code) throws JSONException {
        for (JSONObject amc : list(data.getJSONArray("amcs"))) {
            if (amc.getString("code").equals(code)) {
                return amc;
            }
        }
        return null;
    }

    /** The AMC's schemes of a type ("0" every type), only those with SIP frequencies for a SIP. */
    private static List<JSONObject> schemes(String amc, String type, boolean sip) throws JSONException {
        List<JSONObject> schemes = new ArrayList<>();
        for (JSONObject scheme : list(data.getJSONArray("schemes"))) {
            if (scheme.getString("amc").equals(amc) && (type.equals("0") || scheme.getString("type").equals(type))
                    && (!sip || scheme.has("sip_frequencies"))) {
                schemes.add(scheme);
            }
        }
        return schemes;
    }

    private static JSONObject scheme(String pcode) throws JSONException {
        for (JSONObject scheme : list(data.getJSONArray("schemes"))) {
            if (scheme.getString("pcode").equals(pcode)) {
                return scheme;
            }
        }
        return null;
    }

    /** The scheme one of whose BSE codes is this one, or null. */
    private static JSONObject schemeByCode(String code) throws JSONException {
        for (JSONObject scheme : list(data.getJSONArray("schemes"))) {
            if (codes(scheme.getString("bse_codes")).contains(code)) {
                return scheme;
            }
        }
        return null;
    }

    /** The folios of the client's holdings with the AMC. */
    private static Set<String> folios(String clientId, String amc) throws JSONException {
        Set<String> folios = new LinkedHashSet<>();
        JSONObject client = client(clientId);
        for (JSONObject holding : client == null ? new ArrayList<JSONObject>() : list(array(client, "holdings"))) {
            if (scheme(holding.getString("Pcode")).getString("amc").equals(amc)) {
                folios.add(holding.getString("Folio"));
            }
        }
        return folios;
    }

    /** Whether an ADDITIONAL purchase names a folio the client doesn't hold with the AMC. */
    private static boolean folioMissing(Request request, String amc) throws JSONException {
        return request.get("tr_sub_type").equals("ADDITIONAL")
                && !folios(request.get("client_id"), amc).contains(request.get("folio_number"));
    }

    /** The client's holding in this folio of the scheme with this BSE code, or null. */
    private static JSONObject holding(String clientId, String folio, String schemeCode) throws JSONException {
        for (JSONObject holding : list(array(client(clientId), "holdings"))) {
            JSONObject scheme = scheme(holding.getString("Pcode"));
            if (holding.getString("Folio").equals(folio) && codes(scheme.getString("bse_codes")).contains(schemeCode)) {
                return holding;
            }
        }
        return null;
    }

    /** The scheme's BSE redemption limits and whether it may be redeemed or switched (an ELSS in lock-in may not). */
    private static JSONObject limits(JSONObject holding) throws JSONException {
        JSONObject limits = bse().getJSONObject("schemes").optJSONObject(holding.getString("Pcode"));
        return limits != null ? limits : new JSONObject();
    }

    private static boolean redeemable(JSONObject holding) throws JSONException {
        return "Y".equals(limits(holding).optString("redemption_allowed"));
    }

    /**
     * Why the request's item can't go in a cart (an unknown user, a client outside the user's
     * family, missing details, a BSE account not the client's), or null.
     */
    private static String refusal(Request request, String... required) {
        if (client(request) == null || !family(request.get("user_id")).contains(request.get("client_id"))) {
            return "Client not found";
        }
        if (request.lacks(required)) {
            return "Please fill in all the details";
        }
        return account(request) == null ? "This mode of holding is not registered on BSE" : null;
    }

    /** refusal() for a purchase or SIP; also the scheme on the member id, the folio and one mode of holding a cart. */
    private static String purchaseRefusal(Request request, String kind, JSONObject scheme, String... required)
            throws JSONException {
        String refusal = refusal(request, required);
        if (refusal != null || scheme == null || !empanelled(request.get("bse_member_id"), scheme.getString("amc"))) {
            return refusal != null ? refusal : "This scheme is not available with this member id";
        }
        if (!(number(request.get("amount")) > 0) || request.lacks("tr_sub_type", "demat_physical")) {
            return "Please fill in all the details";
        }
        if (folioMissing(request, scheme.getString("amc"))) {
            return "Folio not found";
        }
        List<JSONObject> cart = cart(kind, request);
        return cart.isEmpty() || cart.get(0).getString("holding_row_id").equals(request.get("holding_row_id")) ? null
                : "You have already item in cart with different mode of holding";
    }

    /** Every user's items of this kind of cart, in data.carts. */
    private static JSONArray items(String kind) throws JSONException {
        JSONObject carts = data.getJSONObject("carts");
        if (!carts.has(kind)) {
            carts.put(kind, new JSONArray());
        }
        return carts.getJSONArray(kind);
    }

    /** The items of this kind the request's user (user_id, agent_id) has in the cart. */
    private static List<JSONObject> cart(String kind, Request request) throws JSONException {
        List<JSONObject> cart = new ArrayList<>();
        for (JSONObject item : client(request) == null ? new ArrayList<JSONObject>() : list(items(kind))) {
            if (item.getString("user_id").equals(request.get("user_id"))) {
                cart.add(item);
            }
        }
        return cart;
    }

    private static void empty(String kind, String userId) throws JSONException {
        JSONArray items = items(kind);
        for (int i = items.length() - 1; i >= 0; i--) {
            if (items.getJSONObject(i).getString("user_id").equals(userId)) {
                items.remove(i);
            }
        }
    }

    /** A new cart item of these request parameters, with its item id and user. */
    private static JSONObject item(Request request, String... names) throws JSONException {
        return record(request, names).put("item_id", String.valueOf(++lastItemId)).put("user_id", request.get("user_id"));
    }

    /** These request parameters, as a cart item or an order keeps them. */
    private static JSONObject record(Request request, String... names) throws JSONException {
        JSONObject record = new JSONObject();
        for (String name : names) {
            record.put(name, request.get(name));
        }
        return record;
    }

    /**
     * Places a purchase or SIP cart as one order with one payment link: order_status "1", or "0"
     * with BSE's answer to each row when it rejects one (the cart then stays).
     */
    private static JSONObject placeCart(String kind, Request request, List<JSONObject> cart, String what) throws JSONException {
        String orderId = orderId();
        JSONArray responses = new JSONArray();
        boolean rejected = false;
        double amount = 0;
        for (int i = 0; i < cart.size(); i++) {
            JSONObject item = cart.get(i);
            String rejection = rejection(item.getString("client_id"), item.getString("bse_client_code"));
            rejected |= rejection != null;
            amount += number(item.getString("amount"));
            responses.put(new JSONObject().put("bse_message", rejection != null ? rejection : "ORDER PLACED: "
                    + item.getString("tr_sub_type") + " " + what + " of Rs " + item.getString("amount") + " in "
                    + item.getString("scheme_name") + " (order no " + orderId + "-" + (i + 1) + ")"));
        }
        if (rejected) {
            return rejected(responses);
        }
        data.getJSONArray("orders").put(new JSONObject().put("order_id", orderId).put("type", "BSE " + what)
                .put("user_id", request.get("user_id")).put("amount", String.format(Locale.ENGLISH, "%.2f", amount))
                .put("items", new JSONArray(cart)));
        empty(kind, request.get("user_id"));
        return new JSONObject().put("order_status", "1").put("data", new JSONObject().put("order_response", responses)
                .put("Payment_links", new JSONArray().put(new JSONObject().put("link", paymentLink(orderId)))));
    }

    private static String orderId() {
        return "BSE" + (100001 + array(data, "orders").length());
    }

    /** The payment page of an order (Pages answers it for an entry in data.orders). */
    private static String paymentLink(String orderId) {
        return "https://advisorportal.example/payment/?order=" + orderId;
    }

    /** The values of a comma-separated list ("SRBC-GR,SRBC-GR-L1"). */
    private static List<String> codes(String list) {
        return Arrays.asList(list.split(","));
    }

    /** The number a text holds, or NaN. */
    private static double number(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
