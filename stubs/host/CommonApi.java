// Stand-in for the adviser's server, its account, report and contact endpoints (/API/CommonAPI/*), answered from the records.
package host;

import static host.AdviserServer.agent;
import static host.AdviserServer.array;
import static host.AdviserServer.client;
import static host.AdviserServer.data;
import static host.AdviserServer.family;
import static host.AdviserServer.list;
import static host.AdviserServer.keep;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import host.AdviserServer.Endpoint;
import host.AdviserServer.Request;

/**
 * The adviser's account, report and contact endpoints, /API/CommonAPI/*. Each answers
 * {"status": true|false, "message": ...} plus what the app reads, from the records of the client
 * the request names (agent_id and user_id).
 */
final class CommonApi {

    private static final List<String> IN_FLOW = Arrays.asList("Purchase", "SIP Purchase", "Switch In",
            "STP In", "Div. Reinvestment", "Transfer In", "Bonus Units");

    static void addTo(Map<String, Endpoint> routes) {
        String api = "/API/CommonAPI/";
        routes.put(api + "ForceUpdate", CommonApi::forceUpdate);
        routes.put(api + "Login", CommonApi::login);
        routes.put(api + "DeviceToken", CommonApi::deviceToken);
        routes.put(api + "VerifyEmail", CommonApi::verifyEmail);
        routes.put(api + "ForgotPassword", CommonApi::forgotPassword);
        routes.put(api + "SearchClient", CommonApi::searchClient);
        routes.put(api + "GetClientLead", CommonApi::clientLead);
        routes.put(api + "DataAvailable", CommonApi::dataAvailable);
        routes.put(api + "FamilyDetail", CommonApi::familyDetail);
        routes.put(api + "BseNseCheck", CommonApi::bseNseCheck);
        routes.put(api + "MfReport", CommonApi::mfReport);
        routes.put(api + "ClientMfReport", CommonApi::clientMfReport);
        routes.put(api + "GraphicalAnalysis", CommonApi::graphicalAnalysis);
        routes.put(api + "FundAnalysis", CommonApi::fundAnalysis);
        routes.put(api + "MfTransaction", CommonApi::mfTransaction);
        routes.put(api + "WealthReport", CommonApi::wealthReport);
        routes.put(api + "TransactionDetails", CommonApi::transactionDetails);
        routes.put(api + "UpcomingEvents", CommonApi::upcomingEvents);
        routes.put(api + "GoalTracker", CommonApi::goalTracker);
        routes.put(api + "GoalLead", CommonApi::goalLead);
        routes.put(api + "GoalDetail", CommonApi::goalDetail);
        routes.put(api + "AgentContact", CommonApi::agentContact);
        routes.put(api + "ChangePassword", CommonApi::changePassword);
        routes.put(api + "NeedHelp", CommonApi::needHelp);
        routes.put(api + "SendFeedback", CommonApi::sendFeedback);
        routes.put(api + "NotificationList", CommonApi::notificationList);
    }

    // ---- splash, sign-in and account ---------------------------------------------------------

    /** Asked only when the store shows another version: whether the update must be taken. */
    static Object forceUpdate(Request request) throws JSONException {
        JSONObject app = data.getJSONObject("app");
        JSONObject success = new JSONObject().put("message", app.optString("update_message"))
                .put("data", new JSONObject().put("force_update", app.optBoolean("force_update")));
        return new JSONObject().put("status", true).put("success", success);
    }

    static Object login(Request request) throws JSONException {
        if (request.lacks("email", "password")) {
            return reply(false, "Please enter your email and password");
        }
        String id = byEmail(request.get("email"));
        JSONObject client = id == null ? null : client(id);
        if (client == null || !client.has("password")) {
            return reply(false, "No account is registered with this email id");
        }
        if (!client.getString("password").equals(request.get("password"))) {
            return reply(false, "Invalid email id or password");
        }
        JSONObject agent = agent(client.getString("agent_id"));
        if (!"1".equals(client.optString("app_enable")) || !"1".equals(agent.optString("agent_app"))) {
            return reply(false, "The app is not enabled for your account, please contact your advisor");
        }
        JSONObject user = new JSONObject().put("user_id", id).put("name", client.optString("name"))
                .put("user_mobile", client.optString("mobile")).put("user_email", client.optString("email"))
                .put("user_pan", client.optString("pan")).put("user_dob", client.optString("dob"))
                .put("user_address", client.optString("address")).put("user_image", client.optString("image"))
                .put("agent_id", client.getString("agent_id"))
                .put("Member_type", id.equals(client.getString("family_head")) ? "Family Head" : "Family Member");
        for (String field : new String[] {"firm_name", "agent_name", "agent_email_address", "agent_mobile_number",
                "agent_address", "about_us", "BSE_enable", "NSE_enable", "agent_logo"}) {
            user.put(field, agent.optString(field));
        }
        return reply(true, "Login successful").put("data", user);
    }

    /** The app compares this status with the string "1". */
    static Object deviceToken(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null || request.lacks("device_token")) {
            return new JSONObject().put("status", "0").put("message", "Device token not saved");
        }
        client.put("device_token", request.get("device_token")).put("device", request.get("device"));
        return new JSONObject().put("status", "1").put("message", "Device token saved");
    }

    static Object verifyEmail(Request request) throws JSONException {
        return byEmail(request.get("email_address")) == null ? reply(false, "No account is registered with this email id")
                : reply(true, "Email id verified");
    }

    static Object forgotPassword(Request request) throws JSONException {
        String id = byEmail(request.get("email_address"));
        if (id == null) {
            return reply(false, "No account is registered with this email id");
        }
        keep("password_resets", request);
        return reply(true, "A link to reset your password has been sent to").put("email", client(id).getString("email"));
    }

    /** Finds a client's accounts by PAN and e-mail; only advisers with the app are listed. */
    static Object searchClient(Request request) throws JSONException {
        if (request.lacks("pan", "email")) {
            return reply(false, "Please enter your PAN and email id");
        }
        JSONArray found = new JSONArray();
        boolean known = false;
        for (String id : clientIds()) {
            JSONObject client = client(id);
            if (client.optString("pan").equalsIgnoreCase(request.get("pan"))
                    && client.optString("email").equalsIgnoreCase(request.get("email"))) {
                known = true;
                JSONObject agent = agent(client.getString("agent_id"));
                if ("1".equals(agent.optString("agent_app"))) {
                    found.put(new JSONObject().put("user_id", id).put("user_name", client.optString("name"))
                            .put("user_mobile", client.optString("mobile")).put("user_pan", client.optString("pan"))
                            .put("user_email", client.optString("email")).put("user_app_enable", client.optString("app_enable"))
                            .put("user_login", client.has("password") ? "1" : "0")
                            .put("agent_id", client.getString("agent_id")).put("agent_name", agent.optString("agent_name"))
                            .put("agent_email", agent.optString("agent_email_address"))
                            .put("agent_mobile", agent.optString("agent_mobile_number")).put("agent_app", "1"));
                }
            }
        }
        return known ? reply(true, "Your account is found").put("data", found)
                : reply(false, "No account found for this PAN and email id");
    }

    static Object clientLead(Request request) throws JSONException {
        if (request.lacks("name", "mobile", "email", "city")) {
            return reply(false, "Please fill in all the fields");
        }
        keep("leads", request);
        return reply(true, "Thank you, we will get in touch with you soon");
    }

    // ---- reports -----------------------------------------------------------------------------

    /**
     * Whether the adviser has data newer than last_updated_date (the report's CalDate as
     * dd-MM-yyyy, then the time the app got it), with the adviser's wealth-elite offer.
     */
    static Object dataAvailable(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown().put("wealthStatusStatus", new JSONObject().put("status", false));
        }
        JSONObject agent = agent(client.getString("agent_id"));
        boolean newer = !request.get("last_updated_date").startsWith(agent.getString("CalDate").replace("/", "-"));
        return reply(newer, newer ? "New data is available" : "Data is up to date")
                .put("wealthStatusStatus", agent.getJSONObject("wealth_elite"));
    }

    static Object familyDetail(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        JSONArray members = new JSONArray();
        for (String id : family(request.get("user_id"))) {
            members.put(new JSONObject().put("family_member_id", id).put("family_member_name", client(id).optString("name")));
        }
        return reply(true, "Family details").put("data", members);
    }

    static Object bseNseCheck(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        JSONObject agent = agent(client.getString("agent_id"));
        return reply(true, "Invest online").put("Data", new JSONObject()
                .put("BSE", agent.optString("BSE_enable")).put("NSE", agent.optString("NSE_enable")));
    }

    /** The family's totals and one row a member, summed from the members' holdings. */
    static Object mfReport(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        String calDate = agent(client.getString("agent_id")).getString("CalDate");
        List<JSONObject> all = new ArrayList<>();
        JSONArray members = new JSONArray();
        for (String id : family(request.get("user_id"))) {
            List<JSONObject> holdings = list(array(client(id), "holdings"));
            all.addAll(holdings);
            JSONObject total = totals(holdings);
            members.put(new JSONObject().put("CalDate", calDate).put("ID", id).put("Name", client(id).optString("name"))
                    .put("Investment", total.get("TotalInvestment")).put("Valuation", total.get("TotalValuation"))
                    .put("Cagr", total.get("TotalCagr")).put("AbsRtn", total.get("TotalAbsRtn"))
                    .put("TodayGainLoss", total.get("TotalTodayGainLoss")).put("GainLoss", total.get("TotalGainLoss"))
                    .put("TodayGainLossText", total.get("TodaysGainLossText")));
        }
        JSONObject total = totals(all);
        JSONObject summary = new JSONObject().put("Investment", total.get("TotalInvestment"))
                .put("Valuation", total.get("TotalValuation")).put("AbsReturn", total.get("TotalAbsRtn"))
                .put("Cagr", total.get("TotalCagr")).put("TodayGainLoss", total.get("TotalTodayGainLoss"))
                .put("GainLoss", total.get("TotalGainLoss")).put("TodayGainLossText", total.get("TodaysGainLossText"));
        return reply(true, "MF report").put("CalDate", calDate).put("Family", summary).put("Client", members);
    }

    /** One member's holdings with their totals. */
    static Object clientMfReport(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        String calDate = agent(client.getString("agent_id")).getString("CalDate");
        List<JSONObject> holdings = list(array(client, "holdings"));
        JSONArray detail = new JSONArray();
        for (JSONObject holding : holdings) {
            JSONObject row = new JSONObject(holding.toString()).put("CalDate", calDate);
            row.remove("Transactions");
            detail.put(row);
        }
        return reply(true, "Client MF report").put("CalDate", calDate)
                .put("data", new JSONObject().put("Total", totals(holdings)).put("Detail", detail));
    }

    static Object graphicalAnalysis(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null || !client.has("analysis")) {
            return client == null ? unknown() : reply(false, "Data not available");
        }
        return reply(true, "Graphical analysis").put("CalDate", agent(client.getString("agent_id")).getString("CalDate"))
                .put("data", client.getJSONObject("analysis"));
    }

    /** The scheme's analysis, for a scheme the client holds. */
    static Object fundAnalysis(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        JSONObject fund = data.getJSONObject("fund_analysis").optJSONObject(request.get("pcode"));
        if (holding(client, request.get("pcode"), null) == null || fund == null) {
            return reply(false, "Data not available");
        }
        return reply(true, "Fund analysis").put("CalDate", agent(client.getString("agent_id")).getString("CalDate"))
                .put("data", fund);
    }

    /** The transactions of one holding (pcode and folio). */
    static Object mfTransaction(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        JSONObject holding = holding(client, request.get("pcode"), request.get("folio"));
        if (holding == null) {
            return reply(false, "No transactions found");
        }
        return reply(true, "Transactions").put("CalDate", agent(client.getString("agent_id")).getString("CalDate"))
                .put("data", array(holding, "Transactions"));
    }

    static Object wealthReport(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null || !client.has("wealth")) {
            return client == null ? unknown() : reply(false, "Data not available");
        }
        JSONObject wealth = client.getJSONObject("wealth");
        JSONArray investments = array(wealth, "Investment");
        JSONArray insurances = array(wealth, "Insurance");
        return reply(true, "Wealth report").put("CalDate", agent(client.getString("agent_id")).getString("CalDate"))
                .put("TotalInvestment", sum(investments, "Investement")).put("TotalValuation", sum(investments, "Valuation"))
                .put("TotalRiskCover", sum(insurances, "RiskCover")).put("TotalPremium", sum(insurances, "PremiumPerYear"))
                .put("Investment", investments).put("Insurance", insurances);
    }

    /**
     * The family's transactions, newest first: filter_type "all" or one member's id;
     * transaction_flow_status 0 both flows, 1 money in, 2 money out.
     */
    static Object transactionDetails(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        List<String> members = family(request.get("user_id"));
        String filter = request.get("filter_type");
        if (!filter.equalsIgnoreCase("all")) {
            if (!members.contains(filter)) {
                return reply(false, "No transactions found");
            }
            members = Arrays.asList(filter);
        }
        String flow = request.get("transaction_flow_status");
        List<JSONObject> found = new ArrayList<>();
        for (String id : members) {
            for (JSONObject holding : list(array(client(id), "holdings"))) {
                for (JSONObject transaction : list(array(holding, "Transactions"))) {
                    boolean in = IN_FLOW.contains(transaction.getString("TransactionType"));
                    if (flow.equals("1") && !in || flow.equals("2") && in) {
                        continue;
                    }
                    found.add(new JSONObject().put("family_memberid", id).put("fund_name", holding.getString("FundDesc"))
                            .put("trnsaction_amount", transaction.getString("Amount"))
                            .put("transaction_date", transaction.getString("TransactionDate"))
                            .put("transaction_type", transaction.getString("TransactionType"))
                            .put("FolioNumber", holding.getString("Folio")));
                }
            }
        }
        if (found.isEmpty()) {
            return reply(false, "No transactions found");
        }
        found.sort((a, b) -> b.optString("transaction_date").compareTo(a.optString("transaction_date")));
        for (JSONObject transaction : found) {
            transaction.put("transaction_date", LocalDate.parse(transaction.getString("transaction_date"))
                    .format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
        }
        return reply(true, "Transactions").put("CalDate", agent(client.getString("agent_id")).getString("CalDate"))
                .put("flowStatus", flow.equals("1") ? "InFlow" : flow.equals("2") ? "OutFlow" : "Both")
                .put("transaction_array", new JSONArray(found));
    }

    /** The events of the member asked for: the app caches and reads them under that member's id. */
    static Object upcomingEvents(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        JSONArray events = new JSONArray();
        for (JSONObject event : list(array(client, "events"))) {
            events.put(new JSONObject(event.toString()).put("family_member_id", request.get("user_id")));
        }
        if (events.length() == 0) {
            return reply(false, "No upcoming events");
        }
        return reply(true, "Upcoming events").put("CalDate", agent(client.getString("agent_id")).getString("CalDate"))
                .put("data", events);
    }

    // ---- goals -------------------------------------------------------------------------------

    static Object goalTracker(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        List<JSONObject> goals = list(array(client, "goals"));
        if (goals.isEmpty()) {
            return reply(false, "Your goals are not tracked yet");
        }
        double target = 0;
        double achieved = 0;
        int lastYear = 0;
        JSONArray rows = new JSONArray();
        for (JSONObject goal : goals) {
            target += goal.getDouble("Target");
            achieved += goal.getDouble("Achieved");
            lastYear = Math.max(lastYear, goal.getInt("GoalYear"));
            JSONObject row = new JSONObject();
            for (String field : new String[] {"GoalId", "GoalType", "GoalName", "GoalYear", "Age", "Target", "Achieved"}) {
                row.put(field, goal.getString(field));
            }
            rows.put(row.put("Percentage", percent(goal.getDouble("Achieved"), goal.getDouble("Target"))));
        }
        return reply(true, "Goals").put("data", new JSONObject().put("TotalTarget", amount(target))
                .put("TotalAchieve", amount(achieved))
                .put("RemainYears", String.valueOf(Math.max(0, lastYear - LocalDate.now().getYear())))
                .put("Goal", rows));
    }

    static Object goalLead(Request request) throws JSONException {
        if (client(request) == null) {
            return unknown();
        }
        keep("goal_leads", request);
        return reply(true, "Your advisor will contact you very soon");
    }

    static Object goalDetail(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        for (JSONObject goal : list(array(client, "goals"))) {
            if (goal.getString("GoalId").equals(request.get("goal"))) {
                JSONObject detail = new JSONObject(goal.getJSONObject("Detail").toString())
                        .put("GoalName", goal.getString("GoalName")).put("TargetAmount", goal.getString("Target"))
                        .put("TargetAchieved", goal.getString("Achieved"))
                        .put("AchievePercent", percent(goal.getDouble("Achieved"), goal.getDouble("Target")));
                return reply(true, "Goal detail").put("data", detail);
            }
        }
        return reply(false, "Goal not found");
    }

    // ---- adviser contact, settings, help, notifications ---------------------------------------

    static Object agentContact(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        JSONObject agent = agent(client.getString("agent_id"));
        return reply(true, "Advisor contact").put("Data", new JSONObject()
                .put("ContactPerson", agent.optString("agent_name")).put("Company", agent.optString("firm_name"))
                .put("mobile", agent.optString("agent_mobile_number")).put("email", agent.optString("agent_email_address"))
                .put("address", agent.optString("agent_address")).put("agent_logo", agent.optString("agent_logo")));
    }

    static Object changePassword(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null || !client.has("password")) {
            return unknown();
        }
        if (request.lacks("old_password", "new_password")) {
            return reply(false, "Please enter the old and the new password");
        }
        if (!client.getString("password").equals(request.get("old_password"))) {
            return reply(false, "Your old password is not correct");
        }
        client.put("password", request.get("new_password"));
        return reply(true, "Your password has been changed, please login again");
    }

    static Object needHelp(Request request) throws JSONException {
        if (client(request) == null) {
            return unknown();
        }
        if (request.lacks("full_name", "mobile_no", "email_id", "message")) {
            return reply(false, "Please fill in all the fields");
        }
        keep("help_requests", request);
        return reply(true, "Your query has been sent to your advisor");
    }

    static Object sendFeedback(Request request) throws JSONException {
        if (agent(request.get("agent_id")) == null) {
            return reply(false, "Advisor not found");
        }
        if (request.lacks("subject", "message")) {
            return reply(false, "Please enter the subject and your message");
        }
        keep("feedback", request);
        return reply(true, "Thank you for your feedback");
    }

    static Object notificationList(Request request) throws JSONException {
        JSONObject client = client(request);
        if (client == null) {
            return unknown();
        }
        return reply(true, "Notifications").put("data", array(agent(client.getString("agent_id")), "notifications"));
    }

    // ---- helpers -----------------------------------------------------------------------------

    static JSONObject reply(boolean status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static JSONObject unknown() throws JSONException {
        return reply(false, "User not found");
    }

    private static List<String> clientIds() {
        List<String> ids = new ArrayList<>();
        for (Iterator<String> it = data.optJSONObject("clients").keys(); it.hasNext(); ) {
            ids.add(it.next());
        }
        return ids;
    }

    /** The id of the client with this e-mail, or null. */
    private static String byEmail(String email) {
        for (String id : clientIds()) {
            if (!email.isEmpty() && client(id).optString("email").equalsIgnoreCase(email)) {
                return id;
            }
        }
        return null;
    }

    /** The client's holding of this scheme (and folio, unless null). */
    private static JSONObject holding(JSONObject client, String pcode, String folio) {
        for (JSONObject holding : list(array(client, "holdings"))) {
            if (holding.optString("Pcode").equals(pcode) && (folio == null || holding.optString("Folio").equals(folio))) {
                return holding;
            }
        }
        return null;
    }

    /** Sums holdings: amounts, the return on the amount invested, the CAGR weighted by it. */
    private static JSONObject totals(List<JSONObject> holdings) throws JSONException {
        double invested = 0;
        double current = 0;
        double today = 0;
        double cagr = 0;
        for (JSONObject holding : holdings) {
            invested += holding.getDouble("Invested");
            current += holding.getDouble("Current");
            today += holding.getDouble("TodaysGain");
            cagr += holding.getDouble("Invested") * holding.getDouble("CAGR");
        }
        return new JSONObject().put("TotalInvestment", amount(invested)).put("TotalValuation", amount(current))
                .put("TotalAbsRtn", percent(current - invested, invested)).put("TotalCagr", percent(cagr / 100, invested))
                .put("TotalTodayGainLoss", amount(today)).put("TotalGainLoss", amount(current - invested))
                .put("TodaysGainLossText", "TODAY'S GAIN/LOSS");
    }

    private static String sum(JSONArray rows, String field) throws JSONException {
        double sum = 0;
        for (JSONObject row : list(rows)) {
            sum += row.getDouble(field);
        }
        return amount(sum);
    }

    /** Whole rupees, as the app shows them ("0" for nothing). */
    private static String amount(double rupees) {
        return String.valueOf(Math.round(rupees));
    }

    private static String percent(double part, double whole) {
        return String.format(Locale.ENGLISH, "%.2f", whole == 0 ? 0 : part * 100 / whole);
    }
}
