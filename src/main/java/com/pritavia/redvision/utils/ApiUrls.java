/*
 * Holds the server addresses the app calls, as public static strings grouped by host and path:
 * pages under advisor/mobileapp on the main host, a CommonAPI service on a separate mobapi host,
 * and endpoints under new_app_api. No field is final, so an assignment anywhere changes the
 * address that every later reader sees. Nothing here sends a request.
 */
package com.pritavia.redvision.utils;

public class ApiUrls {

    /**
     * These four point at .php pages in the advisor/mobileapp folder of the main host, and the
     * calculator addresses further down share that folder.
     */
    public static String navFinderUrl = "https://advisorportal.example/advisor/mobileapp/navfinder.php";

    public static String dividendToolsUrl = "https://advisorportal.example/advisor/mobileapp/dividendtools.php";

    public static String balancerCalcUrl = "https://advisorportal.example/advisor/mobileapp/balancer_calc.php";

    public static String schemePerformUrl = "https://advisorportal.example/advisor/mobileapp/schemeperform.php";

    /**
     * The next three sit on the mobapi subdomain under API/CommonAPI and are the only addresses
     * here without a .php suffix.
     */
    public static String deviceTokenUrl = "https://mobapi.advisorportal.example/API/CommonAPI/DeviceToken";

    public static String notificationListUrl = "https://mobapi.advisorportal.example/API/CommonAPI/NotificationList";

    public static String sendFeedbackUrl = "https://mobapi.advisorportal.example/API/CommonAPI/SendFeedback";

    /**
     * From here to the checkout address the endpoints live under new_app_api, and their upper-case
     * names set them apart from the camel-case page fields around them.
     */
    public static String AMC_LIST = "https://advisorportal.example/new_app_api/bse_api_member_id_wise_amc.php";

    public static String SCHEME_TYPES = "https://advisorportal.example/new_app_api/schemetype.php";

    public static String SCHEME_NAMES = "https://advisorportal.example/new_app_api/schemeList.php";

    public static String FOLIO_LIST = "https://advisorportal.example/new_app_api/additionalfolio.php";

    public static String ADD_TO_CART = "https://advisorportal.example/new_app_api/bse_api_addtocart.php";

    public static String PURCHASE_CART_LIST = "https://advisorportal.example/new_app_api/bse_api_cartinfo.php";

    public static String DELETE_CART_ITEM_URL = "https://advisorportal.example/new_app_api/deleteitem.php";

    public static String BSE_PURCHASE_CHECKOUT_URL = "https://advisorportal.example/new_app_api/bse_api_order_purchase.php";

    /**
     * The remaining addresses return to the advisor/mobileapp folder. Spellings such as
     * retierment_calc and the mixed case of House_calc must stay exactly as written, because the
     * strings are used as given.
     */
    public static String sipCalcUrl = "https://advisorportal.example/advisor/mobileapp/sipcalc.php";

    public static String marriageCalcUrl = "https://advisorportal.example/advisor/mobileapp/ajax_marriage_calc.php";

    public static String educationCalcUrl = "https://advisorportal.example/advisor/mobileapp/ajax_Education_calc.php";

    public static String lumpsumCalcUrl = "https://advisorportal.example/advisor/mobileapp/lumpsum_calc.php";
    public static String humanLifeUrl = "https://advisorportal.example/advisor/mobileapp/humanlife.php";

    public static String retirementCalcUrl ="https://advisorportal.example/advisor/mobileapp/retierment_calc.php";

    public static String emiCalcUrl ="https://advisorportal.example/advisor/mobileapp/emi_calculator.php";

    public static String incomeTaxCalcUrl ="https://advisorportal.example/advisor/mobileapp/incometaxcalc.php";

    public static String houseCalcUrl ="https://advisorportal.example/advisor/mobileapp/House_calc.php";

    public static String carCalcUrl ="https://advisorportal.example/advisor/mobileapp/Car_calc.php";

    public static String vacationCalcUrl ="https://advisorportal.example/advisor/mobileapp/Vacation_calc.php";

    public static String delayCostUrl ="https://advisorportal.example/advisor/mobileapp/delaycost.php";

    public static String sipToolsUrl ="https://advisorportal.example/advisor/mobileapp/siptools.php";

    public static String stpPerformUrl ="https://advisorportal.example/advisor/mobileapp/stpperform.php";
    public static String swpPerformUrl ="https://advisorportal.example/advisor/mobileapp/swpperform.php";
}
