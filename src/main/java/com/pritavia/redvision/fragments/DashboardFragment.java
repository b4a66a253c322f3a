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
public class DashboardFragment extends android.support.v4.app.h {


    private View rootView;
    private LinearLayout portfolioLayout, calculatorLayout, investOnlineLayout, goalTrackerLayout;

    private ProgressDialog progressDialog;

    public DashboardFragment() {
        // Required empty public constructor
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void requestDataAvailable() {

        Map<String, String> dataAvailable = new HashMap<>();
        dataAvailable.put("agent_id", RedvisionPreferences.getAgentId(e()));
        dataAvailable.put("user_id", RedvisionPreferences.getUserId(e()));
        dataAvailable.put("last_updated_date", "");
        checkDataAvailable("http://service.example/API/CommonAPI/DataAvailable", dataAvailable, 1);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(e());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    @Override
    public void Q() {
        super.Q();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    private void bindViews(View view) {
        portfolioLayout = (LinearLayout) view.findViewById(R.id.port_folio_layout);
        calculatorLayout = (LinearLayout) view.findViewById(R.id.calculator_layout);
        investOnlineLayout = (LinearLayout) view.findViewById(R.id.invest_online);
        goalTrackerLayout = (LinearLayout) view.findViewById(R.id.goal_tracker);
    }

    private void showWealthEliteDialog(final String link) {
        Dialog dialog = new Dialog(e());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wealth_elite_popup);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button update = (Button) dialog.findViewById(R.id.btn_update);

        try {
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("======", link);
                    Intent brwsIntetn = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    a(brwsIntetn);
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Splash Bilder Exception", e.toString());
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        requestDataAvailable();
        bindViews(rootView);

        portfolioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(e(), PortFolioActivity.class);
                a(intent);
                e().finish();
            }
        });

        investOnlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewHelper.isNetworkAvailable(e())) {
                    showProgress();
                    Map<String, String> check = new HashMap<>();
                    check.put("agent_id", RedvisionPreferences.getAgentId(e()));
                    check.put("user_id", RedvisionPreferences.getUserId(e()));
                    checkBseNseEnabled("http://service.example/API/CommonAPI/BseNseCheck", check);

                } else {
                    ViewHelper.showMessageDialog(e().getResources().getString(R.string.no_internet_connection), e());
                }

            }
        });

        goalTrackerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(e(), GoalTrackerActivity.class);
                a(intent);
                e().finish();

            }
        });

        calculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(e(), CalculatorTabActivity.class);
                intent.putExtra("AddTab", 1);
                a(intent);

            }
        });

        return rootView;
    }

    private void checkDataAvailable(final String url,
                                    final Map<String, String> params, final int times) {
        if (ViewHelper.isNetworkAvailable(e())) {
            b.b.a.n requestQueue = b.b.a.v.m
                    .a(e());
            Log.e("checkDataAvailable", url);
            b.b.a.m<String> request = new b.b.a.v.l(1,
                    url, new b.b.a.o.b_2<String>() {
                @Override
                public void a(String response) {
                    Log.e("checkDataAvailable", response);
                    try {
                        JSONObject statusObject = new JSONObject(response).optJSONObject("wealthStatusStatus");
                        if (statusObject.optBoolean("status")) {
                            showWealthEliteDialog(statusObject.optString("android_link"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new b.b.a.o.a_2() {
                @Override
                public void a(b.b.a.t error) {
                    Log.e("volley error : ", error.toString());
                }

            }) {
                @Override
                protected Map<String, String> l() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }

            };

            request.a(new b.b.a.e(30000, 3, 1.0F));
            requestQueue.a(request);
        }
    }

    private void checkBseNseEnabled(final String url,
                                    final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(e())) {
            b.b.a.n requestQueue = b.b.a.v.m
                    .a(e());
            Log.e("bseNseEnableCheck", url);
            b.b.a.m<String> request = new b.b.a.v.l(1,
                    url, new b.b.a.o.b_2<String>() {
                @Override
                public void a(String response) {
                    dismissProgress();
                    Log.e("response:", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("***------", "" + jsonObject);
                        if (jsonObject.optBoolean("status")) {
                            Log.e("**-----", "" + jsonObject);
                            JSONObject dataObject = jsonObject.optJSONObject("Data");
                            Log.e("*******************", "" + dataObject.optBoolean("BSE"));
                            if (dataObject.optString("BSE").equals("1")) {
                                InvestOnlineFragment fragment = new InvestOnlineFragment();
                                android.support.v4.app.s ft = e().e().a();
                                ft.a(R.id.content_frame, fragment);
                                ft.a("PortfolioFragment");
                                ft.a();

                            } else if (dataObject.optString("NSE").equals("1")) {
                                NseHomeFragment fragment = new NseHomeFragment();
                                android.support.v4.app.s ft = e().e().a();
                                ft.a(R.id.content_frame, fragment);
                                ft.a("PortfolioFragment");
                                ft.a();
                            } else {
                                ViewHelper.showMessageDialog("Invest Online Not Enable", e());
                            }
                        } else {
                            ViewHelper.showMessageDialog(jsonObject.optString("message"), e());
                        }


                    } catch (Exception e) {
                        dismissProgress();
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                    }


                }
            }, new b.b.a.o.a_2() {
                @Override
                public void a(b.b.a.t error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                    if (error instanceof b.b.a.l) {
                        ViewHelper.showMessageDialog(e().getResources().getString(R.string.volley_no_network_connection_error), e());
                    } else if (error instanceof b.b.a.s) {
                        ViewHelper.showMessageDialog(e().getResources().getString(R.string.volley_time_out_error), e());
                    } else if (error instanceof b.b.a.a_2) {
                        ViewHelper.showMessageDialog(e().getResources().getString(R.string.volley_auth_fail_error), e());
                    } else if (error instanceof b.b.a.r) {
                        ViewHelper.showMessageDialog(e().getResources().getString(R.string.volley_server_error), e());
                    } else if (error instanceof b.b.a.j) {
                        ViewHelper.showMessageDialog(e().getResources().getString(R.string.volley_network_error), e());
                    } else {
                        ViewHelper.showMessageDialog(e().getResources().getString(R.string.server_error), e());
                    }

                }

            }) {
                @Override
                protected Map<String, String> l() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }

            };
            request.a(new b.b.a.e(
                    3000,
                    3,
                    2.0F));
            requestQueue.a(request);
        } else {
            dismissProgress();
            ViewHelper.showMessageDialog(e().getResources().getString(R.string.no_internet_connection), e());
        }
    }

}
