// Stand-in for the web pages around the adviser's server: the store page, calculator, offer and payment pages, images.
package host;

import static host.AdviserServer.array;
import static host.AdviserServer.data;

import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;

import host.AdviserServer.Endpoint;
import host.AdviserServer.Request;

/**
 * The plain pages around the API: the store page the splash reads its version from, the
 * calculator and research pages and the adviser's offer page, the payment pages that orders link
 * to, and the images the records name.
 */
final class Pages {

    /** A one-pixel PNG, for every image the records name. */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    static void addTo(Map<String, Endpoint> routes) {
        routes.put("/store/apps/details", Pages::store);
        routes.put("/advisor/mobileapp/", Pages::tool);
        routes.put("/wealth-elite/", Pages::tool);
        routes.put("/payment/", Pages::payment);
        routes.put("/images/", Pages::image);
    }

    /** The app's store page: its version follows the "Current Version" label, as the splash reads it. */
    static Object store(Request request) {
        JSONObject app = data.optJSONObject("app");
        if (!app.optString("package").equals(request.get("id"))) {
            return null;
        }
        return page(request.get("id"), "<div><div>Current Version</div><span>" + app.optString("store_version")
                + "</span></div>");
    }

    /** A calculator, research tool or offer page, named after its file. */
    static Object tool(Request request) {
        String path = request.path.replaceAll("/$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return page(name, "<p>The adviser's " + escape(name) + " page.</p>");
    }

    /** The payment page of an order in the records (?order=its order_id). */
    static Object payment(Request request) {
        for (int i = 0; i < array(data, "orders").length(); i++) {
            JSONObject order = array(data, "orders").optJSONObject(i);
            if (order.optString("order_id").equals(request.get("order"))) {
                return page("Payment for order " + request.get("order"),
                        "<p>Amount: Rs " + escape(order.optString("amount")) + "</p><button>Pay now</button>");
            }
        }
        return null;
    }

    static Object image(Request request) {
        return data.toString().contains(request.path.replace("/", "\\/")) || data.toString().contains(request.path) ? PIXEL : null;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
