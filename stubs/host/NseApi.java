// Stand-in for the adviser's server, its NSE ordering endpoints (/nse-api/*.php), answered from the records.
package host;

import static host.AdviserServer.agent;
import static host.AdviserServer.array;
import static host.AdviserServer.data;
import static host.AdviserServer.family;
import static host.AdviserServer.list;
import static host.CommonApi.reply;

import java.util.ArrayList;
import java.util.Iterator;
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
 * The NSE ordering endpoints, /nse-api/*.php. Each answers {"status": true|false, "message": ...}
 * plus what the screens read. arn_id is the agent's id, client_id a client of that agent; a client's
 * IINs (with their mandate, umrn) and bank are in its record, the AMCs and schemes NSE offers are the
 * shared ones with an nse_code / nse_product, and "nse" holds their NSE terms and the three carts.
 * A cart item keeps its agent (arn_id) and the signed-in client who added it (add_by); an order
 * takes that cart's items into data.orders and empties it.
 */
final class NseApi {

    static void addTo(Map<String, Endpoint> routes) {
        String api = "/nse-api/nseapi-";
        routes.put(api + "methods.php", NseApi::methods);
        routes.put(api + "client-get-umrninfo.php", NseApi::umrnInfo);
        routes.put(api + "client-amc-list.php", NseApi::amcList);
        routes.put(api + "scheme-type.php", NseApi::schemeTypes);
        routes.put(api + "scheme-list.php", request -> schemeList(request, false));
        routes.put(api + "sip-scheme-list.php", request -> schemeList(request, true));
        routes.put(api + "client-folio.php", NseApi::folioList);
        routes.put(api + "scheme-info.php", NseApi::schemeInfo);
        routes.put(api + "sip-scheme-limitinfo.php", NseApi::sipLimits);
        routes.put(api + "purchase-cartinfo.php", request -> cartInfo(request, "purchase", "logedin_client_id"));
        routes.put(api + "purchase-addtocart.php", NseApi::purchaseAddToCart);
        routes.put(api + "purchase-order_live.php", NseApi::purchaseOrder);
        routes.put(api + "sip-cartinfo.php", request -> cartInfo(request, "sip", "added_by_client"));
        routes.put(api + "sip-add-to-cart.php", NseApi::sipAddToCart);
        routes.put(api + "sip-order.php", request -> placed(order(request, "sip", "added_by_client", "no_of_item")));
        routes.put(api + "redemption-cartinfo.php", request -> cartInfo(request, "redemption", "added_by_client_id"));
        routes.put(api + "redemption-scheme-list.php", NseApi::redemptionSchemes);
        routes.put(api + "redemption-add-to-cart.php", NseApi::redemptionAddToCart);
        routes.put(api + "redemption-order.php", request -> placed(order(request, "redemption", "added_by_client_id", "num_of_items")));
        routes.put(api + "delete-cart-item.php", NseApi::deleteCartItem);
    }

    // ---- the client's IINs, mandates and folios ----------------------------------------------

    /** IINLIST: the client's IINs (its modes of holding); IINDTL: the bank account of one of them. */
    static Object methods(Request request) throws JSONException {
        JSONObject client = client(request, null);
        if (client == null) {
            return reply(false, "Client not found");
        }
        if (request.get("method").equals("IINLIST")) {
            JSONArray iins = array(client, "iins");
            return iins.length() == 0 ? reply(false, "No IIN is registered for this client") : reply(true, "IIN list").put("data", iins);
        }
        JSONObject iin = iin(client, request.get("iin"));
        if (!request.get("method").equals("IINDTL") || iin == null || !iin.getString("row_id").equals(request.get("row_id"))) {
            return reply(false, "IIN details not found");
        }
        JSONObject bank = client.getJSONObject("bank");
        return reply(true, "IIN details").put("data", new JSONObject().put("BANK_NAME", zero(bank.getString("name")))
                .put("AC_NO", zero(bank.getString("account"))).put("IFSC_CODE", zero(bank.getString("ifsc")))
                .put("BRANCH_NAME", zero(bank.optString("branch"))).put("bank_holder_name", client.getString("name")));
    }

    /** The debit mandate (UMRN) registered for an IIN of the agent's clients. */
    static Object umrnInfo(Request request) throws JSONException {
        for (Iterator<String> it = data.getJSONObject("clients").keys(); it.hasNext(); ) {
            JSONObject client = AdviserServer.client(it.next());
            JSONObject iin = iin(client, request.get("iin"));
            if (client.optString("agent_id").equals(request.get("arn_id")) && iin != null && !iin.optString("umrn").isEmpty()) {
                JSONObject bank = client.getJSONObject("bank");
                return reply(true, "Mandates").put("data", new JSONArray().put(new JSONObject().put("UMRN_NO", zero(iin.getString("umrn")))
                        .put("ACCOUNT_NO", zero(bank.getString("account"))).put("BANK_NAME", zero(bank.getString("name")))));
            }
        }
        return reply(false, "No mandate is registered for this IIN");
    }

    /** The client's folios with the AMC of this NSE code. */
    static Object folioList(Request request) throws JSONException {
        JSONObject client = client(request, null);
        if (client == null) {
            return reply(false, "Client not found");
        }
        JSONArray folios = new JSONArray();
        for (String folio : folios(client, request.get("fund_code"))) {
            folios.put(new JSONObject().put("folio", folio));
        }
        return folios.length() == 0 ? reply(false, "No folio found for this AMC") : reply(true, "Folios").put("data", folios);
    }

    // ---- AMCs and schemes --------------------------------------------------------------------

    static Object amcList(Request request) throws JSONException {
        JSONObject agent = agent(request.get("arn_id"));
        if (agent == null || !"1".equals(agent.optString("NSE_enable"))) {
            return reply(false, "NSE is not enabled for this advisor");
        }
        JSONArray amcs = new JSONArray();
        for (JSONObject amc : list(array(data, "amcs"))) {
            if (amc.has("nse_code")) {
                amcs.put(new JSONObject().put("long_name", amc.getString("name")).put("amc_code", amc.getString("nse_code")));
            }
        }
        return reply(true, "AMC list").put("data", amcs);
    }

    static Object schemeTypes(Request request) throws JSONException {
        List<String> types = new ArrayList<>();
        JSONArray rows = new JSONArray();
        for (JSONObject scheme : schemes(request.get("fund_code"))) {
            if (!types.contains(scheme.getString("type"))) {
                types.add(scheme.getString("type"));
                rows.put(new JSONObject().put("scheme_type", scheme.getString("type")));
            }
        }
        return rows.length() == 0 ? reply(false, "No schemes found") : reply(true, "Scheme types").put("data", rows);
    }

    /** The AMC's schemes of a type; for a SIP only those that take one, with their dates and frequencies. */
    static Object schemeList(Request request, boolean sip) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject scheme : schemes(request.get("fund_code"))) {
            if (scheme.getString("type").equals(request.get("scheme_type")) && (!sip || terms(scheme).has("systematic_frequencies"))) {
                JSONObject row = new JSONObject().put("product_long_name", scheme.getString("name"))
                        .put("product_code", scheme.getString("nse_product")).put("Reinvest_Tag", scheme.getString("reinvest_tag"));
                rows.put(sip ? row.put("sip_dates", scheme.getString("sip_dates"))
                        .put("systematic_frequencies", terms(scheme).getString("systematic_frequencies")) : row);
            }
        }
        return rows.length() == 0 ? reply(false, "No schemes found") : reply(true, "Scheme list").put("data", rows);
    }

    /** The amount limits of a fresh (FP) or additional (AP) purchase. */
    static Object schemeInfo(Request request) throws JSONException {
        JSONObject scheme = scheme(request.get("fund_code"), request.get("product_code"));
        if (scheme == null) {
            return reply(false, "Scheme not found");
        }
        return reply(true, "Scheme limits").put("data", new JSONObject()
                .put("minimum_amount", request.get("trxn_type").equals("AP") ? terms(scheme).getString("minimum_additional_amount") : scheme.getString("min_purchase"))
                .put("maximum_amount", terms(scheme).getString("maximum_amount")));
    }

    static Object sipLimits(Request request) throws JSONException {
        JSONObject scheme = scheme(request.get("fund_code"), request.get("product_code"));
        if (scheme == null || !scheme.has("sip_min")) {
            return reply(false, "SIP is not available in this scheme");
        }
        return reply(true, "SIP limits").put("data", new JSONObject().put("minimum_amount", scheme.getString("sip_min"))
                .put("maximum_amount", scheme.getString("sip_max")).put("min_installment_months", scheme.getString("sip_min_installments")));
    }

    /** The client's holdings, with what NSE allows to redeem of each. */
    static Object redemptionSchemes(Request request) throws JSONException {
        JSONObject client = client(request, null);
        if (client == null) {
            return reply(false, "Client not found");
        }
        List<JSONObject> rows = redeemable(client);
        return rows.isEmpty() ? reply(false, "No holdings found") : reply(true, "Holdings").put("data", new JSONArray(rows));
    }

    // ---- carts and orders --------------------------------------------------------------------

    static Object purchaseAddToCart(Request request) throws JSONException {
        JSONObject client = client(request, "logedin_client_id");
        JSONObject iin = client == null ? null : iin(client, request.get("iin"));
        JSONObject scheme = scheme(request.get("amc"), request.get("product_code"));
        if (iin == null || scheme == null || request.lacks("payment_mode")) {
            return reply(false, "Please fill in all the details");
        }
        String folio = request.get("folio");
        if (!folio.isEmpty() && !folios(client, request.get("amc")).contains(folio)) {
            return reply(false, "Folio " + folio + " is not the client's");
        }
        if (request.get("payment_mode").equals("M") && !request.get("umrn_no").equals(iin.optString("umrn"))) {
            return reply(false, "This mandate is not registered for the IIN");
        }
        double amount = number(request.get("amount"));
        if (!(amount >= number(folio.isEmpty() ? scheme.getString("min_purchase") : terms(scheme).getString("minimum_additional_amount"))
                && amount <= number(terms(scheme).getString("maximum_amount")))) {
            return reply(false, "The amount is outside the scheme's limits");
        }
        return addToCart(request, "purchase", "logedin_client_id", "weo_client_id=client_id", "client_name", "iin", "demat_user",
                "dp_id", "bank=bank_code", "ac_no=bank_ac", "ifsc_code", "payment_mode", "billdesk_bank", "instrm_bank",
                "instrm_ac_no", "instrm_no", "instrm_amount", "instrm_date", "instrm_branch", "instrm_charges", "micr",
                "rtgs_code", "neft_ifsc", "dd_charge", "Bank_holder_name", "product_code", "amc", "folio", "reinvest",
                "amount", "scheme_name", "umrn=umrn_no");
    }

    static Object sipAddToCart(Request request) throws JSONException {
        JSONObject client = client(request, "added_by_client");
        JSONObject iin = client == null ? null : iin(client, request.get("iin"));
        JSONObject scheme = scheme(request.get("cart_amc_code"), request.get("product_code"));
        if (iin == null || scheme == null || !scheme.has("sip_min") || request.lacks("sip_frequency", "period_day", "from_date")) {
            return reply(false, "Please fill in all the details");
        }
        if (!request.get("umrn_number").equals(iin.optString("umrn"))) {
            return reply(false, "This mandate is not registered for the IIN");
        }
        double amount = number(request.get("amount"));
        if (!(amount >= number(scheme.getString("sip_min")) && amount <= number(scheme.getString("sip_max")))) {
            return reply(false, "The amount is outside the scheme's SIP limits");
        }
        return addToCart(request, "sip", "added_by_client", "client_id", "client_name", "iin", "ord_trans_type",
                "umrn=umrn_number", "until_cancelled", "amc=cart_amc_code", "folio=folio_num", "product_code",
                "reinvest=reinvest_tag", "amount", "from_date", "to_date", "sip_frequency", "period_day", "bank=bank_name",
                "ac_no=account_no", "ifsc_code", "bank_holder_name", "scheme_name");
    }

    /** Units or an amount, or all units (all_unit_status Y), of a holding NSE allows to redeem. */
    static Object redemptionAddToCart(Request request) throws JSONException {
        JSONObject client = client(request, "added_by_client_id");
        if (client == null || iin(client, request.get("iin")) == null) {
            return reply(false, "Please fill in all the details");
        }
        JSONObject holding = null;
        for (JSONObject row : redeemable(client)) {
            if (row.getString("folio").equals(request.get("folio")) && row.getString("product_code").equals(request.get("scheme_code"))
                    && row.getString("available_in_nse_show").equals("Yes")) {
                holding = row;
            }
        }
        if (holding == null) {
            return reply(false, "Redemption is not allowed for this holding");
        }
        boolean byAmount = request.get("amt_unit_type").equals("Amount");
        double value = number(request.get(byAmount ? "amount" : "unit"));
        if (!request.get("all_unit_status").equals("Y") && !(value >= number(holding.getString(byAmount ? "minimum_redemption_amount" : "minimum_redemption_unit"))
                && value <= number(holding.getString(byAmount ? "current_value" : "free_available_unit")))) {
            return reply(false, "The " + (byAmount ? "amount" : "units") + " to redeem are outside the allowed limits");
        }
        return addToCart(request, "redemption", "added_by_client_id", "client_id", "client_name", "iin", "dp_id", "amc",
                "folio", "product_code=scheme_code", "scheme_name", "amt_unit_type", "all_unit=all_unit_status", "unit",
                "amount", "bank=bank_name", "ac_no=bank_account", "ifsc_code");
    }

    /** The cart of this kind that the agent and the signed-in client (the adder parameter) keep. */
    static Object cartInfo(Request request, String kind, String adder) throws JSONException {
        List<JSONObject> items = items(kind, request.get("arn_id"), request.get(adder));
        return items.isEmpty() ? reply(false, "Your cart is empty") : reply(true, "Cart items").put("data", new JSONArray(items));
    }

    /** A purchase paid online (OL) goes on to its payment page. */
    static Object purchaseOrder(Request request) throws JSONException {
        JSONObject order = order(request, "purchase", "logedin_client_id", "num_of_item");
        if (order == null) {
            return placed(null);
        }
        JSONObject reply = placed(order);
        for (JSONObject item : list(order.getJSONArray("items"))) {
            if (item.getString("payment_mode").equals("OL")) {
                reply.put("paymentlink", "https://advisorportal.example/payment/?order=" + order.getString("order_id"));
            }
        }
        return reply;
    }

    static Object deleteCartItem(Request request) throws JSONException {
        for (String kind : new String[] {"purchase", "sip", "redemption"}) {
            JSONArray cart = carts().getJSONArray(kind);
            for (int i = 0; i < cart.length(); i++) {
                JSONObject item = cart.getJSONObject(i);
                if (item.getString("item_id").equals(request.get("item_id")) && item.getString("arn_id").equals(request.get("arn_id"))) {
                    cart.remove(i);
                    return reply(true, "The item is removed from your cart");
                }
            }
        }
        return reply(false, "Cart item not found");
    }

    /**
     * Adds an item of the request's fields to a cart: "field" takes the parameter of that name,
     * "field=param" another one.
     */
    private static JSONObject addToCart(Request request, String kind, String adder, String... fields) throws JSONException {
        JSONObject item = new JSONObject().put("item_id", nextId()).put("arn_id", request.get("arn_id")).put("add_by", request.get(adder));
        for (String field : fields) {
            String[] names = field.split("=");
            item.put(names[0], request.get(names[names.length - 1]));
        }
        carts().getJSONArray(kind).put(item);
        return reply(true, "Added to your cart");
    }

    /**
     * Places the orders of a cart, when it holds the number of items the app counted: one order of
     * them in data.orders, and the cart emptied. Null when there is nothing to order.
     */
    private static JSONObject order(Request request, String kind, String adder, String count) throws JSONException {
        List<JSONObject> items = items(kind, request.get("arn_id"), request.get(adder));
        if (items.isEmpty() || !request.get(count).equals(String.valueOf(items.size()))) {
            return null;
        }
        double amount = 0;
        JSONArray cart = carts().getJSONArray(kind);
        for (JSONObject item : items) {
            amount += item.optDouble("amount", 0);
            for (int i = cart.length() - 1; i >= 0; i--) {
                if (cart.getJSONObject(i) == item) {
                    cart.remove(i);
                }
            }
        }
        JSONObject order = new JSONObject().put("order_id", "NSE" + nextId()).put("exchange", "NSE").put("type", kind)
                .put("agent_id", request.get("arn_id")).put("add_by", request.get(adder))
                .put("amount", String.format(Locale.ENGLISH, "%.2f", amount)).put("items", new JSONArray(items));
        data.getJSONArray("orders").put(order);
        return order;
    }

    private static JSONObject placed(JSONObject order) throws JSONException {
        return order == null ? reply(false, "Your cart is empty or has changed, please check it again")
                : reply(true, "Your order " + order.getString("order_id") + " has been placed");
    }

    // ---- helpers -----------------------------------------------------------------------------

    /**
     * The client named by client_id, if the agent named by arn_id trades on NSE and the client is
     * its, and (unless adder is null) in the family of the signed-in client that parameter names.
     */
    private static JSONObject client(Request request, String adder) {
        JSONObject client = AdviserServer.client(request.get("client_id"));
        JSONObject agent = agent(request.get("arn_id"));
        if (client == null || agent == null || !"1".equals(agent.optString("NSE_enable"))
                || !client.optString("agent_id").equals(request.get("arn_id"))) {
            return null;
        }
        return adder == null || AdviserServer.client(request.get(adder)) != null && family(request.get(adder)).contains(request.get("client_id")) ? client : null;
    }

    private static JSONObject iin(JSONObject client, String number) {
        for (JSONObject iin : list(array(client, "iins"))) {
            if (iin.optString("iin").equals(number)) {
                return iin;
            }
        }
        return null;
    }

    /** The schemes NSE offers (those with NSE terms) of the AMC with this NSE code. */
    private static List<JSONObject> schemes(String fundCode) throws JSONException {
        List<JSONObject> schemes = new ArrayList<>();
        for (JSONObject amc : list(array(data, "amcs"))) {
            for (JSONObject scheme : list(array(data, "schemes"))) {
                if (amc.has("nse_code") && amc.getString("nse_code").equals(fundCode) && scheme.getString("amc").equals(amc.getString("code")) && terms(scheme) != null) {
                    schemes.add(scheme);
                }
            }
        }
        return schemes;
    }

    private static JSONObject scheme(String fundCode, String productCode) throws JSONException {
        for (JSONObject scheme : schemes(fundCode)) {
            if (scheme.getString("nse_product").equals(productCode)) {
                return scheme;
            }
        }
        return null;
    }

    private static JSONObject terms(JSONObject scheme) throws JSONException {
        return data.getJSONObject("nse").getJSONObject("schemes").optJSONObject(scheme.optString("nse_product"));
    }

    /** The shared scheme a holding is of (its Pcode), if NSE offers it. */
    private static JSONObject schemeOf(JSONObject holding) throws JSONException {
        for (JSONObject scheme : list(array(data, "schemes"))) {
            if (scheme.getString("pcode").equals(holding.getString("Pcode")) && terms(scheme) != null) {
                return scheme;
            }
        }
        return null;
    }

    private static Set<String> folios(JSONObject client, String fundCode) throws JSONException {
        Set<String> folios = new LinkedHashSet<>();
        for (JSONObject holding : list(array(client, "holdings"))) {
            if (schemes(fundCode).contains(schemeOf(holding))) {
                folios.add(holding.getString("Folio"));
            }
        }
        return folios;
    }

    /** The client's holdings of schemes NSE offers, as the redemption screen lists them. */
    private static List<JSONObject> redeemable(JSONObject client) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject holding : list(array(client, "holdings"))) {
            JSONObject scheme = schemeOf(holding);
            if (scheme != null) {
                JSONObject row = new JSONObject();
                for (String field : new String[] {"minimum_redemption_unit", "minimum_redemption_amount", "multiples",
                        "scheme_exit_load", "available_in_nse_show"}) {
                    row.put(field, terms(scheme).getString(field));
                }
                boolean allowed = row.getString("available_in_nse_show").equals("Yes");
                for (JSONObject amc : list(array(data, "amcs"))) {
                    if (amc.getString("code").equals(scheme.getString("amc"))) {
                        row.put("amc_code", amc.getString("nse_code"));
                    }
                }
                rows.add(row.put("full_name", holding.getString("FundDesc")).put("product_code", scheme.getString("nse_product"))
                        .put("folio", holding.getString("Folio")).put("total_unit", holding.getString("Units"))
                        .put("free_available_unit", allowed ? holding.getString("Units") : "0").put("nav", holding.getString("Nav"))
                        .put("current_value", holding.getString("Current"))
                        .put("mode_of_holding", holding.getJSONObject("FolioDetail").getString("mode_of_hold")));
            }
        }
        return rows;
    }

    private static JSONObject carts() throws JSONException {
        return data.getJSONObject("nse").getJSONObject("carts");
    }

    private static List<JSONObject> items(String kind, String arnId, String adder) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : list(carts().getJSONArray(kind))) {
            if (item.getString("arn_id").equals(arnId) && item.getString("add_by").equals(adder) && !adder.isEmpty()) {
                items.add(item);
            }
        }
        return items;
    }

    /** Item and order numbers, one sequence kept in the records. */
    private static String nextId() throws JSONException {
        JSONObject nse = data.getJSONObject("nse");
        return nse.put("last_id", nse.getInt("last_id") + 1).getString("last_id");
    }

    /** NSE's replies wrap each bank field's value under the key "0". */
    private static JSONObject zero(String value) throws JSONException {
        return new JSONObject().put("0", value);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
