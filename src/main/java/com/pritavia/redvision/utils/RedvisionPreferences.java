/*
 * Stores and reads the app's user, agent, session, lock and cart settings as strings and booleans
 * in one private SharedPreferences file named "RedvisionPreference". Each method opens that file
 * by name from the Context it is given, so a value written through any Context is seen by any
 * later read of the same key in the process. Getters fall back to a fixed default when a key is
 * absent: "" for most keys, "Yes" for the first-run flag and "Logout" for the login status. The
 * three lock-flag methods are instance methods whose fields supply the default for an unset key
 * and are updated by their setters.
 */
package com.pritavia.redvision.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;

/**
 * Extends PreferenceActivity, yet every shown method works through the Context passed to it rather
 * than through the activity instance.
 */
public class RedvisionPreferences extends PreferenceActivity {

    /**
     * Lives only in memory: it starts false in each new process and is never written to the
     * preferences file, unlike the values below.
     */
    public static boolean sessionActive;
    /**
     * Each instance starts with all three lock fields false; the matching is...Enabled getter uses
     * the field as its default, so an unset key reads as false on a new instance.
     */
    public boolean pinLockEnabled = false;
    public boolean patternLockEnabled = false;
    public boolean fingerPrintLockEnabled = false;
    /**
     * Shared by getLoginStatus and setLoginStatus so both address the same key; changing this
     * string leaves any status stored under the old key unreachable.
     */
    public static final String statusKey="user_login_status";

    /**
     * The Context argument is neither stored nor used; each method below takes its own Context, so
     * an instance can be built with any Context.
     */
    public RedvisionPreferences(Context context) {
    }


    public static String getUserId(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The platform hands back the same SharedPreferences
        // object for a given file name within a process, so opening it on every call is cheap
        // after the first load and sees the setters' writes at once.
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // An unset key and a stored "" both come back as "", so callers cannot tell them apart;
        // before setUserId ever runs, this returns "".
        return settings.getString("user_id", "");
    }

    public static String getLoginEmail(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Reads "user_login_email", the key setLoginEmail writes; setUserEmail stores under
        // "user_email", which this getter does not read.
        return settings.getString("user_login_email", "");
    }

    public static String getUserName(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("user_name", "");
    }

    public static String getLastLogin(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Paired with setLastLogin on "last_login"; the value is returned exactly as stored, with
        // no parsing.
        return settings.getString("last_login", "");
    }

    public static String getAgentId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // The agent id, logo and detail getters each read one key written by the matching setter,
        // and default to "".
        return settings.getString("agent_id", "");
    }

    public static String getAgentLogo(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("agent_logo", "");
    }

    public static String getAgentDetail(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("agent_detail", "");
    }

    public static String getFirstRun(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Defaults to "Yes", not "", so on a fresh install, before setFirstRun stores anything,
        // this reports "Yes"; once any string is stored, that exact string is returned instead.
        return settings.getString("first_run", "Yes");
    }

    public static String getCurrentVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Reads "str_current_version", written by setCurrentVersion; "" until then.
        return settings.getString("str_current_version", "");
    }

    public static String getLockPattern(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Returns "" when setLockPattern has never run, so an empty result means nothing is stored
        // under "lock_pattern".
        return settings.getString("lock_pattern", "");
    }


    public static String getFamilyArray(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Reads "family_array" as one string; whatever structure it has is exactly what
        // setFamilyArray was given.
        return settings.getString("family_array", "");
    }

    public static String getLoginStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Defaults to "Logout", so a device with no stored status gets "Logout" until
        // setLoginStatus writes under statusKey.
        return settings.getString(statusKey, "Logout");
    }

    public static String getMfAddFiveMinute(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // This and the seven getters after it each read their own "*_add_five_minute" key and
        // return "" until the matching setter has stored a value; they share no state with one
        // another.
        return settings.getString("mf_add_five_minute", "");
    }

    public static String getUeAddFiveMinute(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("ue_add_five_minute", "");
    }

    public static String getTfAddFiveMinute(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("tf_add_five_minute", "");
    }

    public static String getGaAddFiveMinute(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("ga_add_five_minute", "");
    }

    public static String getWrAddFiveMinute(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("wr_add_five_minute", "");
    }

    public static String getMrAddFiveMinute(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("mr_add_five_minute", "");
    }


    public static String getFaAddFiveMinute(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("fa_add_five_minute", "");
    }

    public static String getTrAddFiveMinute(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("tr_add_five_minute", "");
    }

    public static String getRefreshToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // The key is spelled "referesh_token" here and in setRefreshToken; both must change
        // together or stored tokens stop being found.
        return settings.getString("referesh_token", "");
    }

    public static String getMemberType(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Reads "member_type"; the "bse_member_type" key read by getBseMemberType is separate, so
        // setting one leaves the other unchanged.
        return settings.getString("member_type", "");
    }

    public static String getNseFamilyArray(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // "nse_family_array" is separate from "family_array"; each array string has its own
        // setter.
        return settings.getString("nse_family_array", "");
    }

    public static String getBseRedemptionFamilyArray(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("bse_redemption_family_array", "");
    }

    public static String getBseMemberType(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        return settings.getString("bse_member_type", "");
    }

    public static String getWealthEliteDate(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Returned as the raw stored string; no date parsing happens here.
        return settings.getString("wealth_elite_date", "");
    }


    public static String getRedemptionFamilyMemberType(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Paired with setRedemptionFamilyMemberType; the switch-family member type is stored under
        // a different key and has no getter in this class.
        return settings.getString("redemption_family_member_type", "");
    }


    public boolean isPinLockEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // The field pinLockEnabled is only the fallback: once "str_pin_lock" exists, the stored
        // value wins. On a new instance with the key absent this returns false; after
        // setPinLockEnabled(ctx, true) it returns true on any instance, read from the file.
        return settings.getBoolean("str_pin_lock", pinLockEnabled);
    }

    public boolean isPatternLockEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Same rule as isPinLockEnabled, for "str_pattern_lock" with patternLockEnabled as the
        // fallback.
        return settings.getBoolean("str_pattern_lock", patternLockEnabled);
    }

    public boolean isFingerPrintLockEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Same rule for "str_finger_print_lock", falling back to fingerPrintLockEnabled.
        return settings.getBoolean("str_finger_print_lock", fingerPrintLockEnabled);
    }


    public static void setUserId(Context context, String strUserId) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        // Changes go into this editor and reach the file only when commit or apply runs below.
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("user_id", strUserId);
        // commit() writes the file synchronously on the calling thread before returning, so this
        // setter and each one below does disk I/O wherever it is called, including the main
        // thread; its boolean result is not used.
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setLoginEmail(Context context, String strUserLoginEmail) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Writes "user_login_email", the key getLoginEmail reads.
        preferencesEditor.putString("user_login_email", strUserLoginEmail);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setUserEmail(Context context, String strUserEmail) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Writes "user_email", a key that getLoginEmail does not read; no getter in this class
        // returns it.
        preferencesEditor.putString("user_email", strUserEmail);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setUserName(Context context, String strUserName) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("user_name", strUserName);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }


    public static void setUserOtpMobile(Context context, String strUserOtpMobile) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Stored under "user_otp_mobile"; no getter in this class reads it back.
        preferencesEditor.putString("user_otp_mobile", strUserOtpMobile);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setUserPanNumber(Context context, String strUserPanNumber) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // "user_pan_number" differs from the "user_pan_no" key written by setUserPanNo; the two
        // are stored and overwritten independently.
        preferencesEditor.putString("user_pan_number", strUserPanNumber);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }


    public static void setAgentId(Context context, String strAgentId) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("agent_id", strAgentId);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setAgentLogo(Context context, String strAgentLogo) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("agent_logo", strAgentLogo);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setAgentDetail(Context context, String strAgentDetail) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("agent_detail", strAgentDetail);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setFirstRun(Context context, String strFirstRun) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Any string may be stored; getFirstRun returns it verbatim and falls back to "Yes" only
        // while the key is absent.
        preferencesEditor.putString("first_run", strFirstRun);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setCurrentVersion(Context context, String strCurrentVersion) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("str_current_version", strCurrentVersion);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static String setLockPattern(Context context, String strlockPattern) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("lock_pattern", strlockPattern);
        preferencesEditor.commit();
        preferencesEditor.apply();
        // Returns the key name "lock_pattern", not the pattern just stored, whatever
        // strlockPattern was.
        return "lock_pattern";
    }


    public void setPinLockEnabled(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // The field is updated before the write so this instance's fallback in isPinLockEnabled
        // matches the stored value.
        pinLockEnabled = enabled;
        preferencesEditor.putBoolean("str_pin_lock", enabled);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public void setPatternLockEnabled(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Same as setPinLockEnabled, for the pattern lock key and field.
        patternLockEnabled = enabled;
        preferencesEditor.putBoolean("str_pattern_lock", enabled);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public void setFingerPrintLock(Context context, boolean enabled) {
        // Here the field is set before the file is opened; the order does not change the outcome,
        // since the stored key takes precedence when read.
        fingerPrintLockEnabled = enabled;
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putBoolean("str_finger_print_lock", enabled);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setLastLogin(Context context, String strLastLogin) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Stored verbatim; getLastLogin returns the same string.
        preferencesEditor.putString("last_login", strLastLogin);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setFamilyArray(Context context, String strFamilyArray) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("family_array", strFamilyArray);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setLoginStatus(Context context, String strUserLoginStatus) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Uses statusKey so the write lands where getLoginStatus reads.
        preferencesEditor.putString(statusKey, strUserLoginStatus);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setMfAddFiveMinute(Context context, String strMfAddFiveMinute) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Each *AddFiveMinute setter writes only its own key, which the getter with the same
        // prefix reads.
        preferencesEditor.putString("mf_add_five_minute", strMfAddFiveMinute);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setUeAddFiveMinute(Context context, String strUeAddFiveMinute) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("ue_add_five_minute", strUeAddFiveMinute);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setTfAddFiveMinute(Context context, String strTfAddFiveMinute) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("tf_add_five_minute", strTfAddFiveMinute);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setGaAddFiveMinute(Context context, String strGaAddFiveMinute) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("ga_add_five_minute", strGaAddFiveMinute);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setWrAddFiveMinute(Context context, String strWrAddFiveMinute) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("wr_add_five_minute", strWrAddFiveMinute);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setWealthEliteDate(Context context, String strWealthEliteDate) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Read back unparsed by getWealthEliteDate.
        preferencesEditor.putString("wealth_elite_date", strWealthEliteDate);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setMrAddFiveMinute(Context context, String strMrAddFiveMinute) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("mr_add_five_minute", strMrAddFiveMinute);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setFaAddFiveMinute(Context context, String strFaAddFiveMinute) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("fa_add_five_minute", strFaAddFiveMinute);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }
    public static void setTrAddFiveMinute(Context context, String strTrAddFiveMinute) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("tr_add_five_minute", strTrAddFiveMinute);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setRefreshToken(Context context, String strReferesh_token) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Must keep the same spelling as getRefreshToken's key, "referesh_token".
        preferencesEditor.putString("referesh_token", strReferesh_token);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }


    public static void setMemberType(Context context, String strMemberType) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("member_type", strMemberType);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setBseMemberType(Context context, String strBseMemberType) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Written independently of "member_type"; setMemberType does not touch it.
        preferencesEditor.putString("bse_member_type", strBseMemberType);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }


    public static void setNseEnable(Context context, String strNseEnable) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Stored as a string, not a boolean; no getter in this class reads "nse_enable".
        preferencesEditor.putString("nse_enable", strNseEnable);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setNseFamilyArray(Context context, String strNseFamilyArray) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("nse_family_array", strNseFamilyArray);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setBseRedemptionFamilyArray(Context context, String strBseRedemptionFamilyArray) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("bse_redemption_family_array", strBseRedemptionFamilyArray);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setSwitchFamilyArray(Context context, String strSwitchFamilyArray) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Key spelled "switch_family_aaray"; any reader must use that exact spelling, and no
        // getter in this class reads it.
        preferencesEditor.putString("switch_family_aaray", strSwitchFamilyArray);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setSwitchFamilyMemberType(Context context, String strSwitchFamilyMemberType) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Key spelled "switch_family_member_tpe", under the same rule.
        preferencesEditor.putString("switch_family_member_tpe", strSwitchFamilyMemberType);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setRedemptionFamilyMemberType(Context context, String strRedemptionFamilyMemberType) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // Read back by getRedemptionFamilyMemberType.
        preferencesEditor.putString("redemption_family_member_type", strRedemptionFamilyMemberType);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }


    public static void setClientId(Context context, String strClientId) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // This and the four setters after it write "purchase_*" keys that no getter in this class
        // reads; each overwrites only its own key.
        preferencesEditor.putString("purchase_bse_client_id", strClientId);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setClientName(Context context, String strClientName) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("purchase_bse_client_name", strClientName);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setCartAvailable(Context context, String strClientCartAvailable) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("purchase_cart_available", strClientCartAvailable);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setCartDetails(Context context, String strCartDetails) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("purchase_cart_details", strCartDetails);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }

    public static void setCartExtras(Context context, String strCartExtras) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString("purchase_cart_extras", strCartExtras);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }


    public static void setUserPanNo(Context context, String strUserPanNo) {
        SharedPreferences settings = context.getSharedPreferences("RedvisionPreference", 0);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        // "user_pan_no" is separate from "user_pan_number", written by setUserPanNumber.
        preferencesEditor.putString("user_pan_no", strUserPanNo);
        preferencesEditor.commit();
        preferencesEditor.apply();
    }


}
