/*
 * Static helpers for screens: applying bundled fonts and letter images to views, building tab
 * headers from a ViewPager, showing a non-cancelable loading dialog, messages and toasts, and
 * checking input formats, connectivity and the order of two date-time strings. The static state
 * they touch is appContext, replaced on every font call, and dateFormat with lastDateResult,
 * shared by every date comparison. Dialog helpers show their window immediately, so they need a
 * Context that can host one, such as a running Activity.
 */
package com.pritavia.redvision.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritavia.redvision.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewHelper {

    /**
     * Each font call overwrites this with the application context of the context it was given,
     * and it holds that context until the next call.
     */
    static Context appContext;

    public static void applyBookFont(Context context, TextView txt) {
        appContext = context.getApplicationContext();
        // Each call loads the font from assets again and creates a new Typeface; an asset name
        // missing from the assets folder makes createFromAsset throw.
        Typeface font = Typeface.createFromAsset(appContext.getAssets(), "ClanPro-Book.otf");
        txt.setTypeface(font);
    }
    public static void applyNewsFont(Context context, TextView txt) {
        appContext = context.getApplicationContext();
        Typeface font = Typeface.createFromAsset(appContext.getAssets(), "ClanPro-News.otf");
        txt.setTypeface(font);
    }

    public static void applyMediumFont(Context context, TextView txt) {
        appContext = context.getApplicationContext();
        Typeface font = Typeface.createFromAsset(appContext.getAssets(), "ClanPro-Medium.otf");
        txt.setTypeface(font);
    }

    public static void setLetterImage(Context mcontext, String strCapital, ImageView imgAlphabet) {

        // A branch matches only when the whole string is one letter, in either case, so "m" and
        // "M" both pick R.drawable.m, while "Ab", "" or "1" match no branch and leave the image
        // unchanged; a null string throws.
        if(strCapital.equalsIgnoreCase("A") || strCapital.equalsIgnoreCase("a")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.a));
        } else if(strCapital.equalsIgnoreCase("B") || strCapital.equalsIgnoreCase("b")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.b));
        } else if(strCapital.equalsIgnoreCase("C") || strCapital.equalsIgnoreCase("c")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.c));
        } else if(strCapital.equalsIgnoreCase("D") || strCapital.equalsIgnoreCase("d")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.d));
        } else if(strCapital.equalsIgnoreCase("E") || strCapital.equalsIgnoreCase("e")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.e));
        } else if(strCapital.equalsIgnoreCase("F") || strCapital.equalsIgnoreCase("f")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.f));
        } else if(strCapital.equalsIgnoreCase("G") || strCapital.equalsIgnoreCase("g")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.g));
        } else if(strCapital.equalsIgnoreCase("H") || strCapital.equalsIgnoreCase("h")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.h));
        } else if(strCapital.equalsIgnoreCase("I") || strCapital.equalsIgnoreCase("i")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.i));
        } else if(strCapital.equalsIgnoreCase("J") || strCapital.equalsIgnoreCase("j")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.j));
        } else if(strCapital.equalsIgnoreCase("k") || strCapital.equalsIgnoreCase("K")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.k));
        } else if(strCapital.equalsIgnoreCase("L") || strCapital.equalsIgnoreCase("l")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.l));
        } else if(strCapital.equalsIgnoreCase("M") || strCapital.equalsIgnoreCase("m")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.m));
        } else if(strCapital.equalsIgnoreCase("N") || strCapital.equalsIgnoreCase("n")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.n));
        }  else if(strCapital.equalsIgnoreCase("O") || strCapital.equalsIgnoreCase("o")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.o));
        } else if(strCapital.equalsIgnoreCase("P") || strCapital.equalsIgnoreCase("p")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.p));
        } else if(strCapital.equalsIgnoreCase("Q") || strCapital.equalsIgnoreCase("q")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.q));
        } else if(strCapital.equalsIgnoreCase("R") || strCapital.equalsIgnoreCase("r")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.r));
        } else if(strCapital.equalsIgnoreCase("S") || strCapital.equalsIgnoreCase("s")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.s));
        } else if(strCapital.equalsIgnoreCase("T") || strCapital.equalsIgnoreCase("t")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.t));
        } else if(strCapital.equalsIgnoreCase("U") || strCapital.equalsIgnoreCase("u")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.u));
        } else if(strCapital.equalsIgnoreCase("V") || strCapital.equalsIgnoreCase("v")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.v));
        } else if(strCapital.equalsIgnoreCase("W") || strCapital.equalsIgnoreCase("w")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.w));
        } else if(strCapital.equalsIgnoreCase("X") || strCapital.equalsIgnoreCase("x")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.x));
        }  else if(strCapital.equalsIgnoreCase("Y") || strCapital.equalsIgnoreCase("y")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.y));
        }  else if(strCapital.equalsIgnoreCase("Z") || strCapital.equalsIgnoreCase("z")){
            imgAlphabet.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.z));
        }
    }

    public static void setupTabs(Activity mActivity, ViewPager view, CustomTabLayout tabLayout) {
        // Assumes tabLayout already holds a tab at each index below the adapter's count; if
        // getTabAt(i) returns null for any page, the call throws.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // The root of R.layout.item_tab must be a LightRegularText or this cast fails;
            // inflating with a null parent drops the root's layout params.
            TextView tab = (LightRegularText) mActivity.getLayoutInflater().inflate(R.layout.item_tab, null);
            // Only the page shown now starts selected: with current item 2 of 4 pages, only the
            // third tab view gets setSelected(true).
            if (i == view.getCurrentItem()) {
                tab.setSelected(true);
            }
            tab.setText(view.getAdapter().getPageTitle(i));
            tabLayout.getTabAt(i).setCustomView(tab);
        }
    }

    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // show() runs first, and a BadTokenException, raised when the Context no longer has a
            // valid window, is ignored, so the dialog is still configured and returned even though
            // it was not shown.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Set after show() because AlertDialog, which ProgressDialog extends, installs its own
        // layout when first shown; a content view set before that would be replaced.
        dialog.setContentView(R.layout.progress_loader_view);
        return dialog;
    }


    // validating email id
    public static boolean isValidEmail(String strEmail) {
        // strEmail must not be null, since matcher(null) throws; a string without "@" never
        // matches.
        if (Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {
            return true;
        } else {
            return false;
        }
    }

    // validating Pan
    public static boolean isValidPan(String strPan) {
        // Needs exactly ten characters: five uppercase letters, four digits, one uppercase letter.
        // "ABCDE1234F" matches, while "abcde1234f" or "ABCDE1234" do not, since matches() tests
        // the whole string.
        Pattern p = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");

        Matcher m = p.matcher(strPan);

        if (m.matches()) {
           return true;
        } else {
            return false;
        }
    }

    public static final boolean isValidMobileNumber(final EditText mobNumber) {

        boolean valid = false;
        // An empty field returns false without compiling the pattern.
        if (mobNumber.getText() != null && !TextUtils.isEmpty(mobNumber.getText()))
        {
            // Ten-digit Indian mobile number starting with 6, 7, 8 or 9
            final String INDIAN_MOBILE_MATCHER = "^[6-9][0-9]{9}$";

            Pattern pattern = Pattern.compile(INDIAN_MOBILE_MATCHER);

            // "9876543210" matches, while "5876543210", "09876543210" or text with a "+91" prefix
            // or spaces do not.
            if (pattern.matcher(mobNumber.getText().toString()).matches()) {
                valid = true;
            }
        }
        return valid;
    }

    //Function to dynamic check the Internet Connection.
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() is null when no network is active, as in airplane mode, which
        // yields false here; the call needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isNullOrEmpty(String strValue) {
        if (strValue == null) {
            return true;
        } else if (strValue.equals("null") || strValue.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static final void showMessageDialog(String message , Context context) {
        // Built and shown at once; OK only dismisses it, and the caller gets no notice of the
        // click.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("Message");
        dialog.setMessage(message);
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss(); // The user clicked OK
            }
        });

        dialog.show();
    }

    public static void showMessage(String message, Context context) {
        showMessageDialog(message, context);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(String strValue) {
        // Same rule as isNullOrEmpty, so the text "null" also counts as empty.
        return isNullOrEmpty(strValue);
    }

    /**
     * Static and shared by every call to isDateOnOrAfter; the "MMM" month abbreviation is parsed
     * in the device's default locale, so strings must use that locale's month names.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
    /**
     * Holds the result of the last successful comparison. Starts as false.
     */
    public static boolean lastDateResult;

    // Returns true when either date cannot be parsed, so an unreadable stored time counts as due,
    // as a missing one does in the callers
    public static boolean isDateOnOrAfter(String dateString1, String dateString2) {

        try {
            // Both strings must follow dateFormat; parse reads from the start and ignores text
            // after a valid prefix, so a trailing seconds field would be accepted and dropped.
            Date date1 = dateFormat.parse(dateString1);
            Date date2 = dateFormat.parse(dateString2);

            // Equal times give true, since compareTo returns 0 and the test is >= 0.
            if (date1.compareTo(date2) >= 0) {
                lastDateResult= true;
            } else {
                lastDateResult = false;
            }
        } catch (ParseException e) {
            Log.e("eeeeeeeeeeeeeeee",e.toString());
            e.printStackTrace();
            // Returns before lastDateResult is touched, so that field keeps its value from the
            // last successful comparison.
            return true;
        }
        return lastDateResult;
    }


    /**
     * Static and not final, so a reassignment anywhere is seen by every later reader.
     */
    public static String reportTag = "report";
}
