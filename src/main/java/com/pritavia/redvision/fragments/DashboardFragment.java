/*
 * Home screen with four tiles leading to portfolio, calculator, online investing and goal
 * tracking. When the view is created it POSTs a data-available check. The check's
 * wealthStatusStatus object may open a popup that cannot be cancelled and sends the user to a web
 * link. The invest-online tile POSTs a BSE/NSE check, and the returned Data flags decide whether
 * this screen is swapped for InvestOnlineFragment or NseHomeFragment in the host activity's
 * content_frame, or whether a message is shown instead. The progress dialog is used only around
 * the invest-online request.
 */
package com.pritavia.redvision.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.CalculatorTabActivity;
import com.pritavia.redvision.activity.GoalTrackerActivity;
import com.pritavia.redvision.activity.PortFolioActivity;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class DashboardFragment extends android.support.v4.app.Fragment {


    private View rootView;
    private LinearLayout portfolioLayout, calculatorLayout, investOnlineLayout, goalTrackerLayout;

    /**
     * Created only by the invest-online path. It is null until then, which dismissProgress
     * tolerates.
     */
    private ProgressDialog progressDialog;

    public DashboardFragment() {
        // Required empty public constructor
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends agent_id, user_id and an empty last_updated_date. No progress dialog is shown, so this
     * check runs silently, and a failure is only logged.
     */
    private void requestDataAvailable() {

        Map<String, String> dataAvailable = new HashMap<>();
        dataAvailable.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
        dataAvailable.put("user_id", RedvisionPreferences.getUserId(getActivity()));
        dataAvailable.put("last_updated_date", "");
        checkDataAvailable("https://service.example/API/CommonAPI/DataAvailable", dataAvailable, 1);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View view) {
        portfolioLayout = (LinearLayout) view.findViewById(R.id.port_folio_layout);
        calculatorLayout = (LinearLayout) view.findViewById(R.id.calculator_layout);
        investOnlineLayout = (LinearLayout) view.findViewById(R.id.invest_online);
        goalTrackerLayout = (LinearLayout) view.findViewById(R.id.goal_tracker);
    }

    /**
     * Shows a popup with no title that back presses and outside taps cannot close, so the update
     * button is the only way out. The button opens link with ACTION_VIEW and then dismisses the
     * popup.
     */
    private void showWealthEliteDialog(final String link) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wealth_elite_popup);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button update = (Button) dialog.findViewById(R.id.btn_update);

        // Exceptions thrown while attaching the listener or showing the dialog are logged rather
        // than propagated.
        try {
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("======", link);
                    Intent brwsIntetn = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(brwsIntetn);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Splash Bilder Exception", e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The request is asynchronous and its callback does not use the tile views, so starting it
        // before bindViews is harmless.
        requestDataAvailable();
        bindViews(rootView);

        // The portfolio and goal-tracker tiles start a new activity and finish the host activity.
        // The calculator tile leaves the host activity open.
        portfolioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PortFolioActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        investOnlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress shown here is dismissed in every outcome of checkBseNseEnabled,
                // including its offline branch.
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    showProgress();
                    Map<String, String> check = new HashMap<>();
                    check.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                    check.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                    checkBseNseEnabled("https://service.example/API/CommonAPI/BseNseCheck", check);

                } else {
                    ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                }

            }
        });

        goalTrackerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GoalTrackerActivity.class);
                startActivity(intent);
                getActivity().finish();

            }
        });

        calculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CalculatorTabActivity.class);
                // Passes an AddTab extra with the value 1 to CalculatorTabActivity.
                intent.putExtra("AddTab", 1);
                startActivity(intent);

            }
        });

        return rootView;
    }

    /**
     * POSTs params with no progress dialog. When offline nothing is sent and nothing is shown, and
     * volley errors are only logged.
     */
    private void checkDataAvailable(final String url,
                                    final Map<String, String> params, final int times) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("checkDataAvailable", url);
            com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(1,
                    url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("checkDataAvailable", response);
                    try {
                        // Only the nested wealthStatusStatus object is read. If it is absent,
                        // statusObject is null, the exception is caught and printed, and no popup
                        // appears.
                        JSONObject statusObject = new JSONObject(response).optJSONObject("wealthStatusStatus");
                        if (statusObject.optBoolean("status")) {
                            showWealthEliteDialog(statusObject.optString("android_link"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    Log.e("volley error : ", error.toString());
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }

            };

            // Backoff 1.0 adds the current timeout on each retry, so the four attempts wait 30 s,
            // 60 s, 120 s and 240 s.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 3, 1.0F));
            requestQueue.add(request);
        }
    }

    /**
     * Picks the invest-online screen. The caller is expected to have shown the progress dialog,
     * and each response, error and offline path dismisses it.
     */
    private void checkBseNseEnabled(final String url,
                                    final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bseNseEnableCheck", url);
            com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(1,
                    url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("response:", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("***------", "" + jsonObject);
                        if (jsonObject.optBoolean("status")) {
                            Log.e("**-----", "" + jsonObject);
                            JSONObject dataObject = jsonObject.optJSONObject("Data");
                            Log.e("*******************", "" + dataObject.optBoolean("BSE"));
                            // BSE takes priority over NSE. With BSE "1" and NSE "1",
                            // InvestOnlineFragment opens. With BSE "0" and NSE "1",
                            // NseHomeFragment opens. Any other pair, including missing keys
                            // (optString gives an empty string), shows the not-enabled message.
                            // The flags are compared as the string "1", not as booleans.
                            if (dataObject.optString("BSE").equals("1")) {
                                InvestOnlineFragment fragment = new InvestOnlineFragment();
                                // Replaces the fragment in the host activity's content_frame and
                                // records the change on the back stack under the name
                                // PortfolioFragment, so the back button reverses the replacement.
                                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.content_frame, fragment);
                                ft.addToBackStack("PortfolioFragment");
                                ft.commit();

                            } else if (dataObject.optString("NSE").equals("1")) {
                                NseHomeFragment fragment = new NseHomeFragment();
                                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.content_frame, fragment);
                                ft.addToBackStack("PortfolioFragment");
                                ft.commit();
                            } else {
                                ViewHelper.showMessageDialog("Invest Online Not Enable", getActivity());
                            }
                        } else {
                            // When status is false, the server's message text is shown as it is.
                            ViewHelper.showMessageDialog(jsonObject.optString("message"), getActivity());
                        }


                    } catch (Exception e) {
                        dismissProgress();
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                    }


                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                    // If the fragment was detached while the request was pending, there is no
                    // activity to show a dialog in, so the method stops after logging.
                    if (getActivity() == null) {
                        return;
                    }
                    // The order of checks matters: in Volley, NoConnectionError is a subclass of
                    // NetworkError, so it must be tested first or it would get the generic network
                    // message. Any unmatched error falls to the server_error string.
                    if (error instanceof com.android.volley.NoConnectionError) {
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.volley_no_network_connection_error), getActivity());
                    } else if (error instanceof com.android.volley.TimeoutError) {
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.volley_time_out_error), getActivity());
                    } else if (error instanceof com.android.volley.AuthFailureError) {
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.volley_auth_fail_error), getActivity());
                    } else if (error instanceof com.android.volley.ServerError) {
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.volley_server_error), getActivity());
                    } else if (error instanceof com.android.volley.NetworkError) {
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.volley_network_error), getActivity());
                    } else {
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.server_error), getActivity());
                    }

                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }

            };
            // First timeout 3 s, 3 retries, backoff 2.0, so the four attempts wait 3 s, 9 s, 27 s
            // and 81 s.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    3000,
                    3,
                    2.0F));
            requestQueue.add(request);
        } else {
            dismissProgress();
            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
        }
    }

}
