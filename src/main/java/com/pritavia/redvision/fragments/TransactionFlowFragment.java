/*
 * Shows transactions of the signed-in user or one family member from a local DatabaseHelper cache,
 * narrowed by flow (All, InFlow, OutFlow), by member and by transaction type, each chosen in a
 * popup Dialog. Cached rows are rendered through filterTransactions. The DataAvailable endpoint is
 * then asked whether newer data exists, and a true status leads to fetchTransactionFlow, which
 * rewrites the cached rows and renders them again. The type popup only filters rows already
 * stored. Handlers share fields: flowIndex mirrors the flow label, selectedMemberId the member
 * label, and lastUpdatedDate is copied from the first cached row before each check.
 */
package com.pritavia.redvision.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.adapters.PopupListAdapter;
import com.pritavia.redvision.adapters.TransactionAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.FamilyMember;
import com.pritavia.redvision.model.Transaction;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as its own SwipeRefreshLayout listener in onCreateView, so a pull-to-refresh gesture
 * calls onRefresh below.
 */
public class TransactionFlowFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private MyText flowText, memberText, typeText;
    private TextView lastUpdatedLabel;
    private ImageView backButton;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Timestamp string written when the view is created, on detach, on refresh and on each
     * TransactionDetails reply; only the reply's value, in day-month-year hour:minute:second form,
     * is put on lastUpdatedLabel.
     */
    private String lastUpdated;
    /**
     * lastUpdatedDate is taken from the first cached row returned by getTransactions and sent as
     * last_updated_date to DataAvailable; flowStatus holds the flow name that fetchTransactionFlow
     * derives from its numeric status before a scoped delete.
     */
    private String todayDate, lastUpdatedDate, flowStatus;
    /**
     * Day-month-year formatter built in the constructor and used to turn today into todayDate.
     */
    private SimpleDateFormat dateFormat;
    private Date today;
    /**
     * selectedMemberId is the id passed as user and filter for a specific member, and is set to
     * the signed-in user id when "All" is chosen; selectedType is the label last picked in the
     * type popup and is compared case-insensitively with each row's type.
     */
    private String selectedMemberId, selectedType;
    private MyText noDataView;
    private DatabaseHelper database;
    /**
     * Filled from the database or the FamilyDetail reply; the member popup rereads it so that
     * position i in memberNames matches element i - 1 here.
     */
    private List<FamilyMember> familyMembers = new ArrayList<>();
    /**
     * The list the current TransactionAdapter is built on; filterTransactions puts at most ten
     * rows here, while choosing a specific type puts every matching row here.
     */
    private List<Transaction> displayedTransactions = new ArrayList<>();
    /**
     * Full result of the last getTransactions call, before the ten-row cap or the type match is
     * applied.
     */
    List<Transaction> transactions = new ArrayList<>();
    /**
     * Names shown in the member popup: index 0 is "All" and index n is familyMembers element n -
     * 1.
     */
    List<String> memberNames = new ArrayList<>();
    /**
     * Replaced with a new TransactionAdapter on every render rather than updated in place, so code
     * must read this field after a render instead of keeping an earlier reference.
     */
    private TransactionAdapter adapter;
    /**
     * 0, 1 or 2 for All, InFlow and OutFlow, in the same order as the flow popup's entries; it
     * picks the type list shown and is sent as transaction_flow_status. Only the flow popup,
     * fetchTransactions and onRefresh change it.
     */
    private int flowIndex = 0;

    /**
     * Tap targets that open the flow, type and member popups; the labels inside them are read back
     * later as filter values.
     */
    LinearLayout recentTransLayout, typeLayout, memberLayout;
    public TransactionFlowFragment() {
        // Locale.US keeps the formatted day, month and year independent of the device locale. The
        // formatter is built here because onCreateView formats today with it.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    }

    /**
     * Posts the agent and user ids. A successful reply with a non-empty "data" array replaces
     * every stored family member, reloads the list from the database and selects the signed-in
     * user. A reply with status false, an empty array or unparseable JSON leaves the stored
     * members untouched. Without
     * network nothing is sent and familyMembers is returned as it is.
     */
    private List<FamilyMember> loadFamilyMembers() {
        // The map is filled before the network check and captured by the request's getParams
        // override, so it becomes the POST form body.
        Map<String, String> params = new HashMap<>();
        params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
        params.put("user_id", RedvisionPreferences.getUserId(getActivity()));

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            String url = "https://api.service.example/API/CommonAPI/FamilyDetail";
            Log.e("familydetail", url);
            // Method 1 is Volley's POST. The listeners below run when the reply or error arrives,
            // after this method has already returned.
            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("familydetail response:", response);
                    try {
                        JSONObject jobject = new JSONObject(response);
                        boolean status = jobject.optBoolean("status");
                        if (status == true) {
                            String message = jobject.optString("message");
                            JSONArray jsonArray = jobject.optJSONArray("data");
                            // Checked before anything is cleared, so an empty array keeps the
                            // stored members and the field as they were. A missing data array
                            // makes optJSONArray return null, and the exception from length() is
                            // caught below, also before clearing.
                            if (jsonArray.length() != 0) {
                                familyMembers = new ArrayList<>();
                                // Clearing runs before the loop, so the inserts that follow are
                                // not mixed with the previously stored set.
                                database.clearFamilyMembers();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    FamilyMember familyMember = new FamilyMember();
                                    familyMember.setMemberId(jsonobject.optString("family_member_id"));
                                    familyMember.setMemberName(jsonobject.optString("family_member_name"));
                                    // Each member is written with only its id and name; the list
                                    // is rebuilt from the database after the loop.
                                    database.addFamilyMember(familyMember);
                                }
                                // The field is replaced with what the database returns, not with
                                // the parsed objects, so familyMembers and the member popup read
                                // the same source.
                                familyMembers = database.getFamilyMembers();
                                // The signed-in user's id becomes the selection, matching the
                                // "All" label shown for the member.
                                selectedMemberId = RedvisionPreferences.getUserId(getActivity());
                            }
                        } else {
                            String message = jobject.optString("message");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // Network or server errors are only logged; no message is shown and the stored
                    // members stay as they were.
                    Log.e("volley error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when building the request body and sends the returned map
                    // as form fields.
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // 30000 ms initial timeout, 3 retries, backoff multiplier 1.0. Volley adds timeout
            // times multiplier after each failed try, so the four attempts wait 30, 60, 120 and
            // 240 seconds.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 3, 1.0F));
            requestQueue.add(stringRequest);
        }

        // The request has only been queued at this point, so the list returned is familyMembers as
        // it was before the call; the reply, when it arrives, replaces the field itself.
        return familyMembers;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Records the detach time as lastUpdated in day-month-year hour:minute form, using the
        // default locale.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        lastUpdated = format.format(c.getTime());
    }
    //------Filter  Transaction = userid(all family members) or specific family member,flow(recent transactions like all,outflow,inflow)
    //filter(all---all transaction,others specific type of transaction)---------

    private void filterTransactions(String userId, String flowStatus, String filter) {
        // The query result replaces the field outright, so the empty list created just before it
        // is discarded.
        transactions = new ArrayList<>();
        transactions = database.getTransactions(userId, flowStatus, filter);
        Log.e("transectionList 777777size ", "" + displayedTransactions.size());
        // Clearing before reassigning empties the list the previous adapter still holds; the new
        // list then collects this call's rows.
        displayedTransactions.clear();
        displayedTransactions = new ArrayList<>();
        if (transactions.size() != 0) {
            noDataView.setVisibility(View.GONE);

            displayedTransactions.clear();
            // Only the first ten rows, in the order getTransactions returns them, are shown: with
            // 25 stored rows the adapter gets rows 0 to 9, with 7 rows it gets all 7.
            if (transactions.size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    Transaction transaction = transactions.get(i);
                    displayedTransactions.add(transaction);
                }
                Log.e("transectionList size ", "" + displayedTransactions.size());
                // A new adapter is set on each call, which rebinds the RecyclerView to the new
                // list; the notify call then asks it to draw.
                adapter = new TransactionAdapter(getActivity(), displayedTransactions);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                displayedTransactions.clear();
                for (Transaction transaction : transactions) {
                    displayedTransactions.add(transaction);
                }
                adapter = new TransactionAdapter(getActivity(), displayedTransactions);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no rows both lists are emptied and the no-data label is shown; the adapter is
            // not replaced in this branch.
            transactions.clear();
            displayedTransactions.clear();
            noDataView.setVisibility(View.VISIBLE);
        }

        // Stops the spinner started by whichever path led here, so callers that turned it on rely
        // on this call or on a request callback to turn it off.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transection_flow, container, false);
        initViews(rootView);

        // Created after initViews and before any handler, posted task or request callback reads
        // it; all of them use this one instance.
        database = new DatabaseHelper(getActivity());
        today = new Date();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        lastUpdated = format.format(c.getTime());

        // today is formatted and parsed back through the day-month-year pattern, which keeps the
        // same calendar day with the time at midnight.
        todayDate = dateFormat.format(today);
        Log.e("mf strTodayDate", todayDate);
        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat destFormat = new SimpleDateFormat("MMM dd,yyyy");
        try {
            today = sourceFormat.parse(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Changed mf date", "" + today);

        // Members already stored decide which branch below runs.
        familyMembers = database.getFamilyMembers();
        Log.e("familyDetailList.size()", "" + familyMembers.size());

        memberText.setText("All");
        // Starts DashboardActivity with a plain intent and no flags; the fragment's own activity
        // is not finished here.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), DashboardActivity.class);

                startActivity(i);
            }
        });
        // With no stored members and a network, loadFamilyMembers is called, and selectedMemberId
        // becomes the signed-in user id once its reply holds members. With stored members,
        // the first member's id is selected while the label shows "All".
        if (familyMembers.size() == 0) {
            if (ViewHelper.isNetworkAvailable(getActivity())) {
                familyMembers = loadFamilyMembers();
                if (familyMembers.size() != 0) {
                    selectedMemberId = RedvisionPreferences.getUserId(getActivity());
                    familyMembers.get(0).getMemberName();
                    memberText.setText("All");
                }

            } else {
                // Without network no request is made, selectedMemberId keeps its earlier value,
                // and only a toast is shown.
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }

        } else {
            selectedMemberId = familyMembers.get(0).getMemberId();
            familyMembers.get(0).getMemberName();
            memberText.setText("All");
        }


        // Opens a popup of transaction types for the current flowIndex and filters the stored rows
        // by the chosen type; no network request is made from here.
        typeLayout.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {

                                              final Dialog popup = new Dialog(getActivity());
                                              popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                              popup.setContentView(R.layout.popup_listview);
                                              ListView list_view = (ListView) popup.findViewById(R.id.list_view);
                                              MyText popup_list_header = (MyText) popup.findViewById(R.id.list_header);
                                              popup_list_header.setText("Transaction");
                                              TextView cancel = (MyText) popup.findViewById(R.id.cancel);


                                              // Labels are compared case-insensitively with each
                                              // row's stored type, so they must match the type
                                              // strings saved from the TransactionDetails reply.
                                              // Each list starts with "All" at position 0, which
                                              // the click handler treats as no type filter.
                                              final ArrayList<String> type = new ArrayList<>();
                                              // InFlow: "All" plus 20 inflow type labels, 21
                                              // entries.
                                              if (flowIndex == 1) {
                                                  type.add("All");
                                                  type.add("Bonus Sweep In");
                                                  type.add("Bonus Units");
                                                  type.add("Consolidation In");
                                                  type.add("Demat Out Rej");
                                                  type.add("Demat Transfer In");
                                                  type.add("Div. Reinvestment");
                                                  type.add("Div. Rejection");
                                                  type.add("Div. Sweep Out Rej.");
                                                  type.add("Div. Sweep In");
                                                  type.add("Purchase");
                                                  type.add("Redemption Rejection");
                                                  type.add("SIP Purchase");
                                                  type.add("STP In");
                                                  type.add("STP Out Rej");
                                                  type.add("Switch In");
                                                  type.add("Switch In (Nominee)");
                                                  type.add("SWP Rejection");
                                                  type.add("Switch Out Rej");
                                                  type.add("Transfer In");
                                                  type.add("Transfer Out Rej");
                                              } else if (flowIndex == 2) {
                                                  type.add("All");
                                                  type.add("Bonus Rejection");
                                                  type.add("Consolidation Out");
                                                  type.add("Demat Out");
                                                  type.add("Demat Transfer in Rej");
                                                  type.add("Div. Sweep In Rej.");
                                                  type.add("Div. Sweep Out");
                                                  type.add("Dividend Payout");
                                                  type.add("Purchase Rejection");
                                                  type.add("Redemption");
                                                  type.add("Refund");
                                                  type.add("ReInvestment Rejection");
                                                  type.add("SIP Rejection");
                                                  type.add("STP In Rej");
                                                  type.add("STP Out");
                                                  type.add("Switch In Rej");
                                                  type.add("Switch Out");
                                                  type.add("Switch Out (To Nominee)");
                                                  type.add("SWP Out");
                                                  type.add("Transfer In Rej");
                                                  type.add("Transfer Out");
                                              } else {
                                                  type.add("All");
                                                  type.add("Bonus Units");
                                                  type.add("Bonus Rejection");
                                                  type.add("Bonus Sweep In");
                                                  type.add("Consolidation In");
                                                  type.add("Consolidation Out");
                                                  type.add("Demat Transfer In");
                                                  type.add("Demat Transfer in Rej");
                                                  type.add("Demat Out");
                                                  type.add("Demat Out Rej");
                                                  type.add("Div. Sweep In");
                                                  type.add("Div. Sweep In Rej.");
                                                  type.add("Div. Sweep Out");
                                                  type.add("Div. Sweep Out Rej.");
                                                  type.add("Dividend Payout");
                                                  type.add("Div. Rejection");
                                                  type.add("Div. Reinvestment");
                                                  type.add("Purchase");
                                                  type.add("Purchase Rejection");
                                                  type.add("Redemption");
                                                  type.add("Redemption Rejection");
                                                  type.add("Refund");
                                                  type.add("ReInvestment Rejection");
                                                  type.add("SIP Purchase");
                                                  type.add("SIP Rejection");
                                                  type.add("STP In");
                                                  type.add("STP In Rej");
                                                  type.add("STP Out");
                                                  type.add("STP Out Rej");
                                                  type.add("Switch In");
                                                  type.add("Switch In Rej");
                                                  type.add("Switch In (Nominee)");
                                                  type.add("Switch Out");
                                                  type.add("Switch Out Rej");
                                                  type.add("Switch Out (To Nominee)");
                                                  type.add("SWP Out");
                                                  type.add("SWP Rejection");
                                                  type.add("Transfer In");
                                                  type.add("Transfer In Rej");
                                                  type.add("Transfer Out");
                                                  type.add("Transfer Out Rej");
                                              }

                                              // PopupListAdapter shows the labels; the list is
                                              // final so the click handler below reads the same
                                              // entries by position.
                                              BaseAdapter list_adapter = new PopupListAdapter(getActivity(), type);
                                              list_view.setAdapter(list_adapter);
                                              list_adapter.notifyDataSetChanged();

                                              cancel.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      popup.dismiss();
                                                  }
                                              });

                                              list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                      popup.dismiss();
                                                      // selectedType and the type label are set before
                                                      // filtering, so the label shows the choice even when
                                                      // no row matches.
                                                      selectedType = type.get(i);

                                                      typeText.setText(type.get(i));

                                                      // Position 0 is "All": rows for the current flow go
                                                      // through filterTransactions, with its ten-row cap
                                                      // and no-data handling, using the signed-in user id
                                                      // and either "all" or the selected member id as
                                                      // filter.
                                                      if (i == 0) {
                                                          if (memberText.getText().toString().equalsIgnoreCase("All")) {
                                                              filterTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                                                      "all");
                                                          } else {
                                                              filterTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                                                      selectedMemberId);
                                                          }

                                                      } else {
                                                          // A specific type reads every row for the flow and
                                                          // keeps those whose type and report type match; this
                                                          // path has no ten-row cap, leaves the no-data label
                                                          // as it was and does not touch the spinner.
                                                          if (memberText.getText().toString().equalsIgnoreCase("All")) {
                                                              transactions.clear();
                                                              transactions = new ArrayList<>();
                                                              transactions = database.getTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                                                      "all");

                                                              displayedTransactions.clear();
                                                              for (Transaction transaction : transactions) {
                                                                  // Report type holds the flow name stored with each
                                                                  // row, with "Both" already turned into "All", so it
                                                                  // must equal the flow label ignoring case for a row
                                                                  // to show.
                                                                  if (transaction.getType().equalsIgnoreCase(selectedType) &&
                                                                          transaction.getReportType().equalsIgnoreCase(flowText.getText().toString())) {
                                                                      displayedTransactions.add(transaction);
                                                                      Log.e(" match found transectionListList", "" + displayedTransactions.size());
                                                                  } else {
                                                                      Log.e("not match", "" + displayedTransactions.size());
                                                                  }
                                                              }

                                                              adapter = new TransactionAdapter(getActivity(), displayedTransactions);
                                                              recyclerView.setAdapter(adapter);
                                                              adapter.notifyDataSetChanged();
                                                          } else {
                                                              // For a named member the query uses the signed-in
                                                              // user id with the member id as filter, and the loop
                                                              // also requires the row's member id to equal
                                                              // selectedMemberId.
                                                              transactions.clear();
                                                              transactions = new ArrayList<>();
                                                              transactions = database.getTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                                                      selectedMemberId);

                                                              displayedTransactions.clear();
                                                              for (Transaction transaction : transactions) {
                                                                  if (transaction.getMemberId().equalsIgnoreCase(selectedMemberId)
                                                                          && transaction.getType().equalsIgnoreCase(selectedType) &&
                                                                          transaction.getReportType().equalsIgnoreCase(flowText.getText().toString())) {
                                                                      displayedTransactions.add(transaction);
                                                                      Log.e(" match found transectionListList", "" + displayedTransactions.size());
                                                                  } else {
                                                                      Log.e("not match", "" + displayedTransactions.size());
                                                                  }
                                                              }
                                                              adapter = new TransactionAdapter(getActivity(), displayedTransactions);
                                                              recyclerView.setAdapter(adapter);
                                                              adapter.notifyDataSetChanged();
                                                          }
                                                      }
                                                  }
                                              });

                                              popup.show();

                                          }
                                      }

        );

        // Opens a popup with the three flow names; picking one resets the type label, sets
        // flowIndex and reloads rows for the current member choice.
        recentTransLayout.setOnClickListener(new View.OnClickListener()

                                             {
                                                 @Override
                                                 public void onClick(View view) {

                                                     final Dialog popup = new Dialog(getActivity());
                                                     popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                     popup.setContentView(R.layout.popup_listview);
                                                     ListView list_view = (ListView) popup.findViewById(R.id.list_view);
                                                     MyText popup_list_header = (MyText) popup.findViewById(R.id.list_header);
                                                     popup_list_header.setText("Transaction");
                                                     TextView cancel = (MyText) popup.findViewById(R.id.cancel);


                                                     // The order All, InFlow, OutFlow must stay in line
                                                     // with the flowIndex values 0, 1 and 2 used by the
                                                     // type popup and sent to TransactionDetails.
                                                     List<String> recentTransactions = new ArrayList<>();
                                                     recentTransactions.add("All");
                                                     recentTransactions.add("InFlow");
                                                     recentTransactions.add("OutFlow");
                                                     BaseAdapter listAdapter = new PopupListAdapter(getActivity(), recentTransactions);
                                                     list_view.setAdapter(listAdapter);
                                                     listAdapter.notifyDataSetChanged();


                                                     list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                         @Override
                                                         public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                             popup.dismiss();
                                                             typeText.setText("All");
                                                             // The entries are distinct, so indexOf returns i
                                                             // itself: tapping "OutFlow" at position 2 sets
                                                             // flowIndex to 2.
                                                             flowIndex = recentTransactions.indexOf(recentTransactions.get(i));

                                                             flowText.setText(recentTransactions.get(i));
                                                             // With no family members loaded nothing is reloaded,
                                                             // though the flow and type labels have already
                                                             // changed.
                                                             if (familyMembers.size() != 0) {
                                                                 if (memberText.getText().toString().equalsIgnoreCase("All")) {
                                                                     // hasTransactions is checked with the same arguments
                                                                     // as the getTransactions call, which then reads
                                                                     // get(0); that first row's lastUpdatedDate becomes
                                                                     // the date sent to DataAvailable.
                                                                     if (database.hasTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(), "all")) {
                                                                         lastUpdatedDate = database.getTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                                                                 "all").get(0).getLastUpdatedDate();
                                                                         // Cached rows are shown first, so the list is filled
                                                                         // while the availability check runs.
                                                                         filterTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                                                                 "all");
                                                                         // filterTransactions has just stopped the spinner;
                                                                         // it is turned on again here and turned off when
                                                                         // checkDataAvailable gets a reply or an error.
                                                                         if (ViewHelper.isNetworkAvailable(getActivity())) {
                                                                             swipeRefresh.setRefreshing(true);
                                                                             Map<String, String> data = new HashMap<String, String>();
                                                                             data.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                                                             data.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                                                                             data.put("last_updated_date", lastUpdatedDate);
                                                                             checkDataAvailable("https://api.service.example/API/CommonAPI/DataAvailable", data,
                                                                                     RedvisionPreferences.getUserId(getActivity()), flowIndex, "all");
                                                                         } else {
                                                                             swipeRefresh.setRefreshing(false);
                                                                             ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                                                                         }
                                                                     } else {

                                                                         // Nothing cached for this flow: fetchTransactionFlow
                                                                         // downloads it in full, and without network only
                                                                         // stops the spinner.
                                                                         fetchTransactionFlow(RedvisionPreferences.getUserId(getActivity()), flowIndex, "all");
                                                                     }
                                                                 } else {
                                                                     // For a named member, selectedMemberId is passed as
                                                                     // both the user and the filter, both to the cache
                                                                     // queries and to the server calls below.
                                                                     if (database.hasTransactions(selectedMemberId, flowText.getText().toString(), selectedMemberId)) {
                                                                         lastUpdatedDate = database.getTransactions(selectedMemberId, flowText.getText().toString(),
                                                                                 selectedMemberId).get(0).getLastUpdatedDate();
                                                                         filterTransactions(selectedMemberId, flowText.getText().toString(),
                                                                                 selectedMemberId);
                                                                         if (ViewHelper.isNetworkAvailable(getActivity())) {
                                                                             swipeRefresh.setRefreshing(true);
                                                                             Map<String, String> data = new HashMap<String, String>();
                                                                             data.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                                                             data.put("user_id", selectedMemberId);
                                                                             data.put("last_updated_date", lastUpdatedDate);
                                                                             checkDataAvailable("https://api.service.example/API/CommonAPI/DataAvailable", data, selectedMemberId, flowIndex, selectedMemberId);
                                                                         } else {
                                                                             swipeRefresh.setRefreshing(false);
                                                                             ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                                                                         }
                                                                     } else {
                                                                         fetchTransactionFlow(selectedMemberId, flowIndex, selectedMemberId);
                                                                     }
                                                                 }
                                                             }
                                                         }
                                                     });
                                                     cancel.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View view) {
                                                             popup.dismiss();
                                                         }
                                                     });

                                                     popup.show();


                                                 }
                                             }

        );

        // Opens a popup listing "All" and the stored family members; picking one sets the member
        // label and selectedMemberId, resets the type label and reloads rows the same way as the
        // flow popup.
        memberLayout.setOnClickListener(new View.OnClickListener()

                                        {
                                            @Override
                                            public void onClick(View view) {

                                                final Dialog popup = new Dialog(getActivity());
                                                popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                popup.setContentView(R.layout.popup_listview);
                                                ListView list_view = (ListView) popup.findViewById(R.id.list_view);
                                                TextView cancel = (MyText) popup.findViewById(R.id.cancel);

                                                // Members are reread from the database on each tap,
                                                // so the names and familyMembers below line up
                                                // position for position.
                                                familyMembers = database.getFamilyMembers();
                                                memberNames = new ArrayList<>();
                                                for (FamilyMember familyMember : familyMembers) {
                                                    memberNames.add(familyMember.getMemberName());
                                                }
                                                // Inserting "All" at index 0 shifts every name by
                                                // one, which is why the handler maps position i to
                                                // member i - 1.
                                                memberNames.add(0, "All");

                                                BaseAdapter listAdapter = new PopupListAdapter(getActivity(), memberNames);
                                                list_view.setAdapter(listAdapter);
                                                listAdapter.notifyDataSetChanged();


                                                list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                        popup.dismiss();
                                                        typeText.setText("All");

                                                        // The label is tested rather than the position, so a
                                                        // member whose name equals "All" ignoring case is
                                                        // handled as the "All" choice.
                                                        if (memberNames.get(i).equalsIgnoreCase("All")) {
                                                            memberText.setText("All");
                                                            // For "All" the signed-in user id is both the
                                                            // selection and the user sent to the server, with
                                                            // "all" as filter.
                                                            selectedMemberId = RedvisionPreferences.getUserId(getActivity());
                                                            if (database.hasTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(), "all")) {
                                                                lastUpdatedDate = database.getTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                                                        "all").get(0).getLastUpdatedDate();
                                                                filterTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                                                        "all");
                                                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                                                    swipeRefresh.setRefreshing(true);
                                                                    Map<String, String> data = new HashMap<String, String>();
                                                                    data.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                                                    data.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                                                                    data.put("last_updated_date", lastUpdatedDate);
                                                                    checkDataAvailable("https://api.service.example/API/CommonAPI/DataAvailable", data, RedvisionPreferences.getUserId(getActivity()), flowIndex, "all");
                                                                } else {
                                                                    swipeRefresh.setRefreshing(false);
                                                                    ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                                                                }
                                                            } else {
                                                                fetchTransactionFlow(RedvisionPreferences.getUserId(getActivity()), flowIndex, "all");
                                                            }
                                                        } else {
                                                            // Position i in the popup is familyMembers element i
                                                            // - 1: tapping position 3 selects the member at
                                                            // index 2.
                                                            selectedMemberId = (familyMembers.get(i - 1).getMemberId());

                                                            memberText.setText(familyMembers.get(i - 1).getMemberName());

                                                            if (database.hasTransactions(selectedMemberId, flowText.getText().toString(), selectedMemberId)) {
                                                                lastUpdatedDate = database.getTransactions(selectedMemberId, flowText.getText().toString(),
                                                                        selectedMemberId).get(0).getLastUpdatedDate();
                                                                filterTransactions(selectedMemberId, flowText.getText().toString(),
                                                                        selectedMemberId);
                                                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                                                    swipeRefresh.setRefreshing(true);
                                                                    Map<String, String> data = new HashMap<String, String>();
                                                                    data.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                                                    data.put("user_id", selectedMemberId);
                                                                    data.put("last_updated_date", lastUpdatedDate);
                                                                    checkDataAvailable("https://api.service.example/API/CommonAPI/DataAvailable", data, selectedMemberId, flowIndex, selectedMemberId);
                                                                } else {
                                                                    swipeRefresh.setRefreshing(false);
                                                                    ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                                                                }
                                                            } else {
                                                                fetchTransactionFlow(selectedMemberId, flowIndex, selectedMemberId);
                                                            }
                                                        }
                                                    }
                                                });

                                                cancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        popup.dismiss();
                                                    }
                                                });
                                                popup.show();

                                            }
                                        }

        );

        // Registers onRefresh for pull-to-refresh gestures.
        swipeRefresh.setOnRefreshListener(this);

        // Runs the first load in a posted Runnable, on the UI thread after the view returned below
        // has been attached.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                // Without network neither the cache nor a request is used on first load: only a
                // message is shown and no rows appear until another action.
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    swipeRefresh.setRefreshing(true);
                    // Existing rows for the signed-in user and the current flow label decide
                    // between showing the cache and a full download.
                    if (database.hasTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(), "all")) {
                        lastUpdatedDate = database.getTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                "all").get(0).getLastUpdatedDate();
                        // The label gets the app version and the cached date only when that date
                        // is non-empty.
                        if (!ViewHelper.isEmpty(lastUpdatedDate)) {
                            lastUpdatedLabel.setText("V : "+RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On: " + lastUpdatedDate);
                        }
                        filterTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(),
                                "all");
                        // Cached data is shown; sync again only once the scheduled refresh time has passed
                        if (!ViewHelper.isEmpty(RedvisionPreferences.getTfAddFiveMinute(getActivity()))){
                            if (ViewHelper.isDateOnOrAfter(String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))),RedvisionPreferences.getTfAddFiveMinute(getActivity()))) {
                                fetchTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(), "all");
                            }
                        }else {
                            // No scheduled time is stored yet, so the check runs now;
                            // fetchTransactions stores the next one.
                            fetchTransactions(RedvisionPreferences.getUserId(getActivity()), flowText.getText().toString(), "all");
                        }

                    } else {
                        // Empty cache: download everything for the signed-in user at the current
                        // flowIndex with filter "all".
                        fetchTransactionFlow(RedvisionPreferences.getUserId(getActivity()), flowIndex, "all");

                    }
                } else {
                    ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                }
            }
        });

        return rootView;
    }

    /**
     * backButton is looked up through getActivity() rather than on v, so that view must exist outside
     * fragment_transection_flow.
     */
    private void initViews(View v) {
        flowText = (MyText) v.findViewById(R.id.tv_recent_trans_spinner);
        typeText = (MyText) v.findViewById(R.id.tv_trans_type_spinner);
        memberText = (MyText) v.findViewById(R.id.tv_trans_mem_name_spinner);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.trans_swiperefreshlayout);
        recyclerView = (RecyclerView) v.findViewById(R.id.trans_recycle_view);
        // A RecyclerView draws nothing without a layout manager, so this vertical
        // LinearLayoutManager is set before any adapter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        ImageView backBtn1 = (ImageView) getActivity().findViewById(R.id.profile_icon);
        MyText f_headername2 = (MyText) getActivity().findViewById(R.id.header_text);
        backButton = (ImageView) getActivity().findViewById(R.id.back);
        recentTransLayout = (LinearLayout) v.findViewById(R.id.ll_recent_trans_spinner);
        typeLayout = (LinearLayout) v.findViewById(R.id.ll_trans_type_spinner);
        memberLayout = (LinearLayout) v.findViewById(R.id.ll_trans_mem_name_spinner);
        lastUpdatedLabel = (TextView) v.findViewById(R.id.tv_trans_flow_lastupdated_date);
        noDataView = (MyText) v.findViewById(R.id.tv_trans_flow_datanotfound);

    }
    //-----------------------------fetching data using api---------------------------------------------

    private void fetchTransactions(String userId, String flowName, String filter) {
        // Runs the DataAvailable check for a user, flow name and filter, and stores the time of
        // the next automatic check; without network it only stops the spinner and shows a message.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            swipeRefresh.setRefreshing(true);
            Map<String, String> data = new HashMap<String, String>();
            data.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            data.put("user_id", userId);
            // lastUpdatedDate must already hold the first cached row's date; the posted first-load
            // task sets it before calling here.
            data.put("last_updated_date", lastUpdatedDate);
            // Flow names map to flowIndex 0, 1 and 2 ignoring case; any other name leaves
            // flowIndex unchanged.
            if (flowName.equalsIgnoreCase("All")) {
                flowIndex = 0;
            } else if (flowName.equalsIgnoreCase("InFlow")) {
                flowIndex = 1;
            } else if (flowName.equalsIgnoreCase("OutFlow")) {
                flowIndex = 2;
            }
            checkDataAvailable("https://api.service.example/API/CommonAPI/DataAvailable", data, userId, flowIndex, filter);
            // Both logs format the current time and the time 300000 ms (5 × 60 × 1000, five
            // minutes) later with ViewHelper.dateFormat.
            Log.e("dataavialable call trans flow time", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))));
            Log.e("5 min  call time trans flow", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()+300000))));
            // Schedule the next automatic sync five minutes from now
            RedvisionPreferences.setTfAddFiveMinute(getActivity(), String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()+300000))));
        } else {
            swipeRefresh.setRefreshing(false);
            ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
        }


    }

    /**
     * Downloads transactions from TransactionDetails for a user, a numeric flow status (0 All, 1
     * InFlow, 2 OutFlow) and a filter ("all" or a member id), replaces the matching cached rows
     * and renders them. It does not turn the spinner on; without network it only turns it off,
     * with no message.
     */
    private void fetchTransactionFlow(String userId, int status, String filter) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
        data.put("user_id", userId);
        // The status is sent as its decimal string, so flowIndex 2 becomes "2".
        data.put("transaction_flow_status", String.valueOf(status));
        data.put("filter_type", filter);
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            String url = "https://api.service.example/API/CommonAPI/TransactionDetails";
            Log.e("transaction flow", url);
            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("transaction flow response:", response);
                    // The spinner stops as soon as any reply arrives, before parsing.
                    swipeRefresh.setRefreshing(false);
                    try {
                        JSONObject jobject = new JSONObject(response);
                        Calendar c = Calendar.getInstance();
                        // str is a space plus the current local time as hour:minute:second; it is
                        // appended to the server's date for each row.
                        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
                        String str = " " + f.format(c.getTime());
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        // lastUpdated and the label use the device's time of this reply, not the
                        // server's date.
                        lastUpdated = format.format(c.getTime());
                        lastUpdatedLabel.setText("V :" +RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On :" + lastUpdated);
                        boolean success = jobject.optBoolean("status");
                        if (success == true) {
                            displayedTransactions.clear();
                            // With filter "all" deleteAllTransactions runs; otherwise
                            // deleteTransactions gets this user, the flow name for status and the
                            // filter. The delete happens before the array is read, so a reply that
                            // then fails to parse leaves the deleted rows gone.
                            if (filter.equalsIgnoreCase("all")) {
                                database.deleteAllTransactions();
                            } else {

                                // Status 0, 1 and 2 map to All, InFlow and OutFlow; any other
                                // value leaves flowStatus as an earlier call set it.
                                if (status == 0) {
                                    flowStatus = "All";
                                } else if (status == 1) {
                                    flowStatus = "InFlow";
                                } else if (status == 2) {
                                    flowStatus = "OutFlow";
                                }
                                database.deleteTransactions(userId, flowStatus, filter);
                            }
                            // The reply's flowStatus is saved as each row's report type, with
                            // "Both" stored as "All" so it equals the "All" flow label.
                            String flow_status = jobject.optString("flowStatus");
                            if (jobject.optString("flowStatus").equalsIgnoreCase("Both")
                                    ) {
                                flow_status = "All";
                            }

                            String message = jobject.optString("message");
                            JSONArray jsonArray = jobject.optJSONArray("transaction_array");
                            // An empty array inserts nothing; the no-data label is then set by
                            // filterTransactions from whatever the database holds.
                            if (jsonArray.length() != 0) {
                                noDataView.setVisibility(View.GONE);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.optJSONObject(i);
                                    Transaction transaction = new Transaction();
                                    transaction.setMemberId(jsonobject.optString("family_memberid"));
                                    // Every row gets the same date: the top-level CalDate with
                                    // each slash turned into a dash, followed by str. This is the
                                    // value the next DataAvailable check sends as
                                    // last_updated_date.
                                    transaction.setLastUpdatedDate(jobject.optString("CalDate").replace("/", "-") + str);
                                    Log.e("last updae date =========================", jobject.optString("CalDate").replace("/", "-") + str);
                                    transaction.setFundName(jsonobject.optString("fund_name"));
                                    transaction.setAmount(jsonobject.optString("trnsaction_amount"));
                                    transaction.setDate(jsonobject.optString("transaction_date"));
                                    transaction.setType(jsonobject.optString("transaction_type"));
                                    // The report type stored here is what the type popup compares
                                    // with the flow label, and the filter type records whether the
                                    // rows came from an "all" or a member request.
                                    transaction.setReportType(flow_status);
                                    transaction.setFilterType(filter);
                                    transaction.setFolioNumber(jsonobject.optString("FolioNumber"));
                                    database.insertTransaction(transaction);
                                }
                            }
                            // Renders from the database with the flow label's text at reply time,
                            // not the numeric status; onRefresh sets that label to "All" before
                            // any reply can arrive.
                            filterTransactions(userId, flowText.getText().toString(), filter);
                        } else {
                            // A false status clears transactions, shows the no-data label and
                            // binds an adapter to the now empty list; cached rows are not deleted
                            // in this branch.
                            String message = jobject.optString("message");
                            transactions.clear();

                            noDataView.setVisibility(View.VISIBLE);

                            adapter = new TransactionAdapter(getActivity(), transactions);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) {
                        // A parsing or database exception only stops the spinner and prints the
                        // trace.
                        swipeRefresh.setRefreshing(false);
                        e.printStackTrace();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // Errors after the retry policy gives up stop the spinner and are logged; the
                    // cache is left as it is.
                    swipeRefresh.setRefreshing(false);
                    Log.e("volley error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", data.toString());
                    return data;
                }
            };
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 3, 1.0F));
            requestQueue.add(stringRequest);
        } else {
            // No network: the spinner stops and no message is shown, unlike the other no-network
            // paths.
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Posts params to url and lets the reply choose between a full download and the cache: status
     * true calls fetchTransactionFlow with the same user, flow and filter, any other status
     * renders the cached rows.
     */
    private void checkDataAvailable(String url, Map<String, String> params, final String userid, final int recentTransectionType, final String filter) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("checkDataAvailable", url);
            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("checkDataAvailable response:", response);
                    // The spinner is turned off before the status is read, so it stays off while a
                    // following TransactionDetails download runs.
                    swipeRefresh.setRefreshing(false);
                    try {
                        JSONObject jobject = new JSONObject(response);
                        boolean status = jobject.optBoolean("status");
                        if (status == true) {
                            Log.e("recentTransectionType", "" + recentTransectionType);
                            fetchTransactionFlow(userid, recentTransectionType, filter);

                        } else {
                            swipeRefresh.setRefreshing(false);
                            String message = jobject.optString("message");
                            // Status false means nothing newer: the cached rows are rendered again
                            // with the current flow label.
                            filterTransactions(userid, flowText.getText().toString(), filter);
                        }

                    } catch (Exception e) {
                        // An unparseable reply stops the spinner and leaves the list showing what
                        // it already showed.
                        swipeRefresh.setRefreshing(false);
                        e.printStackTrace();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // Request errors stop the spinner and leave the cached rows on screen.
                    swipeRefresh.setRefreshing(false);
                    Log.e("volley error : ", error.toString());

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 3, 1.0F));
            requestQueue.add(stringRequest);
        } else {
            // No network: only the spinner is stopped here; callers show the message themselves.
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * With members and network, pull-to-refresh downloads the full set for the signed-in user with
     * flow 0 and filter "all", skipping the DataAvailable check, and resets all three filter
     * labels.
     */
    @Override
    public void onRefresh() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        lastUpdated = format.format(c.getTime());
        // Without loaded family members the gesture only stops the spinner.
        if (familyMembers.size() != 0) {
            if (ViewHelper.isNetworkAvailable(getActivity())) {
                swipeRefresh.setRefreshing(true);
                fetchTransactionFlow(RedvisionPreferences.getUserId(getActivity()), 0, "all");
                // The labels and flowIndex are reset after the request is queued but before its
                // reply is handled, so fetchTransactionFlow's reply renders with the "All" flow
                // label.
                flowText.setText("All");
                flowIndex = 0;

                memberText.setText("All");
                typeText.setText("All");
            } else {
                swipeRefresh.setRefreshing(false);
                ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
            }
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }
}
