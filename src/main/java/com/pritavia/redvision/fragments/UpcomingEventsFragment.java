/*
 * Shows upcoming events for the logged-in user or a chosen family member, caching them in a local
 * DatabaseHelper and fetching them through three POST endpoints: family details, a
 * data-availability check and the event list. When the view is created, cached events for the user
 * are shown at once, and an availability check is sent unless the five-minute window stored in
 * preferences has not yet passed. A positive check triggers a refetch that replaces that user's
 * stored rows; with nothing cached, the events are fetched directly. Picking a member from the
 * popup follows the same cache-then-check path, while pull-to-refresh refetches the logged-in user
 * after wiping every stored event. The shared fields events, lastUpdatedDate and selectedUserId
 * carry state between these asynchronous callbacks, and the swipe indicator is switched on before
 * requests and off in their response and error handlers and in showEvents.
 */
package com.pritavia.redvision.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.adapters.FamilyListAdapter;
import com.pritavia.redvision.adapters.UpcomingEventAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.FamilyMember;
import com.pritavia.redvision.model.UpcomingEvent;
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
 * Implements OnRefreshListener so the swipe gesture reaches onRefresh once onCreateView registers
 * this fragment on the layout.
 */
public class UpcomingEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout memberNameLayout, bottomUpdateLayout;
    private MyText memberNameText;
    private ImageView backIcon;
    /**
     * List handed to the adapter by showEvents; it is cleared in place before network results are
     * added, but is replaced by a new list whenever events are read back from the database.
     */
    private List<UpcomingEvent> events = new ArrayList<>();
    private UpcomingEventAdapter eventAdapter;
    private DatabaseHelper eventDatabase;
    private TextView lastUpdatedText;
    private String userName;
    /**
     * Filled from the database; the network fetch only updates it later, in its asynchronous
     * response.
     */
    private List<FamilyMember> familyMembers = new ArrayList<>();
    /**
     * lastUpdatedDate is the stamp of the first cached event read for a user and is sent as
     * last_updated_date to the availability check; it stays null until cached events have been
     * read.
     */
    private String selectedUserId, lastUpdatedDate;
    private String todayDateString;
    private Date todayDate;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyText noDataText;
    /**
     * Set to minute precision in onResume and onRefresh, then overwritten with seconds precision
     * by each successful events response before being shown in lastUpdatedText.
     */
    private String lastUpdatedDateTime;

    private View rootView;

    /**
     * Sends the availability check for the logged-in user with the cached stamp, then stores now
     * plus five minutes in preferences as the earliest time the automatic check on view creation
     * may run again. For example, a call at 10:00:00 stores 10:05:00, so reopening the screen at
     * 10:03 shows the cache without checking.
     */
    private void requestDataAvailable() {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            Map<String, String> params = new HashMap<>();
            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            params.put("last_updated_date", lastUpdatedDate);
            // On a positive answer checkDataAvailable refetches with type 1, so only this user's
            // stored rows are replaced.
            checkDataAvailable("https://api.agency.example/API/CommonAPI/DataAvailable", params, RedvisionPreferences.getUserId(getActivity()), 1);

            Log.e("dataavialable call time", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))));
            Log.e("5 min  call time", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + (300 * 1000)))));
            // 300 * 1000 ms is five minutes; this preference key is shared with the member picker,
            // so a check from either place resets the same window.
            RedvisionPreferences.setUeAddFiveMinute(getActivity(), String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + (300 * 1000)))));

        } else {
            swipeRefreshLayout.setRefreshing(false);
            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
        }
    }

    /**
     * Queues a POST for the family list and returns the field as it stands when the request is
     * queued, not the response; the response later rewrites the stored members and the field.
     */
    private List<FamilyMember> fetchFamilyMembers() {
        final Map<String, String> params = new HashMap<>();
        params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
        params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            String url = "https://api.agency.example/API/CommonAPI/FamilyDetail";
            Log.e("familydetail", "https://api.agency.example/API/CommonAPI/FamilyDetail");
            StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("familydetail response:", response);
                    try {
                        JSONObject res = new JSONObject(response);
                        if (res.optBoolean("status")) {
                            String strMessage = res.optString("message");
                            JSONArray membersArray = res.optJSONArray("data");
                            // An empty array leaves both the stored members and the field
                            // untouched.
                            if (membersArray.length() != 0) {
                                familyMembers = new ArrayList<>();
                                // Stored members are cleared before re-adding so the table holds
                                // exactly the members in this response, with no duplicates from
                                // earlier fetches.
                                eventDatabase.clearFamilyMembers();
                                for (int i = 0; i < membersArray.length(); i++) {
                                    JSONObject member = membersArray.getJSONObject(i);
                                    FamilyMember familyMember = new FamilyMember();
                                    familyMember.setMemberId(member.optString("family_member_id"));
                                    familyMember.setMemberName(member.optString("family_member_name"));
                                    eventDatabase.addFamilyMember(familyMember);
                                }
                                // Reads back from the database, so the field holds what the table
                                // returns rather than the parsed objects.
                                familyMembers = eventDatabase.getFamilyMembers();
                            }
                        } else {
                            String strMessage = res.optString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("volley error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams to build the form-encoded POST body.
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };

            // 30-second timeout, up to three retries, default backoff multiplier; the same policy
            // is used for all three requests.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsObjRequest);
        }
        return familyMembers;
    }

    @Override
    public void onResume() {
        super.onResume();
        Calendar currentDateTime = Calendar.getInstance();
        SimpleDateFormat newdateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        lastUpdatedDateTime = newdateFormatter.format(currentDateTime.getTime());
    }

    // fetchType -1 clears all stored events first, 1 clears only the given user's stored events
    private void fetchUpcomingEvents(String apiUrl, final Map<String, String> params, final String userId, final int fetchType) {
        // A fetchType of 0 clears nothing, so parsed events are added to whatever is stored;
        // without a network the indicator is simply stopped.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            String url = apiUrl;
            Log.e("upComingEventApi", apiUrl);
            StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("upComingEventApi response:", response);
                    try {
                        // The indicator stops as soon as any response arrives, before parsing, so
                        // a parse failure does not leave it spinning.
                        swipeRefreshLayout.setRefreshing(false);
                        JSONObject res = new JSONObject(response);
                        Calendar currentDateTime = Calendar.getInstance();
                        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
                        // The leading space lets the time be appended to the server's CalDate; a
                        // CalDate of "x/y/z" with a local time of 14:05:09 becomes the stamp
                        // "x-y-z 14:05:09".
                        String currentDateTimeString = " " + timeFormatter.format(currentDateTime.getTime());
                        SimpleDateFormat datetimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String tempDateTimeString = datetimeFormatter.format(currentDateTime.getTime());
                        lastUpdatedDateTime = tempDateTimeString;
                        Log.e("currentDateTimeString==========", currentDateTimeString);
                        // The label is updated before status is checked, so even a false-status
                        // response refreshes the shown timestamp.
                        lastUpdatedText.setText("V :" + RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On :" + lastUpdatedDateTime);
                        if (res.optBoolean("status")) {
                            // getJSONArray throws if data is missing; that happens before any
                            // clearing, so the catch leaves the cached rows intact.
                            JSONArray eventsArray = res.getJSONArray("data");
                            // Clearing happens only after status is true and data is present, so a
                            // failed or false response keeps the cache.
                            if (fetchType == -1) {
                                eventDatabase.clearUpcomingEvents();
                            } else if (fetchType == 1) {
                                eventDatabase.deleteEventsForUser(userId);
                            }
                            String strMessage = res.optString("message");
                            events.clear();
                            if (eventsArray.length() != 0) {
                                for (int i = 0; i < eventsArray.length(); i++) {
                                    JSONObject event = eventsArray.getJSONObject(i);
                                    UpcomingEvent upcomingEvent = new UpcomingEvent();
                                    // Every event from one response gets the same stamp, which is
                                    // why reading the first cached row is enough to recover
                                    // lastUpdatedDate.
                                    upcomingEvent.setLastUpdatedDate(res.optString("CalDate").replace("/", "-") + currentDateTimeString);
                                    upcomingEvent.setFamilyMemberId(event.optString("family_member_id"));
                                    upcomingEvent.setFundName(event.optString("fund_name"));
                                    upcomingEvent.setEventName(event.optString("event_name"));
                                    upcomingEvent.setEventAmount(event.optString("event_amount"));
                                    upcomingEvent.setEventDate(event.optString("event_date"));
                                    JSONObject extraParam = event.optJSONObject("extra_parameter");
                                    upcomingEvent.setEventParameter(extraParam.optString("parameter"));
                                    upcomingEvent.setPolicyNumber(extraParam.optString("value"));
                                    // The three fetchTypes used here (1, 0 and -1) all add the
                                    // event to the list and insert it; any other negative value
                                    // would store and show nothing.
                                    if (fetchType > 0) {
                                        events.add(upcomingEvent);
                                        eventDatabase.insertUpcomingEvent(upcomingEvent);
                                    } else if (fetchType == 0) {
                                        events.add(upcomingEvent);
                                        eventDatabase.insertUpcomingEvent(upcomingEvent);
                                    } else if (fetchType == -1) {
                                        events.add(upcomingEvent);
                                        eventDatabase.insertUpcomingEvent(upcomingEvent);
                                    }
                                }
                            }
                            noDataText.setVisibility(View.GONE);
                        } else {
                            // On a false status the list is emptied but the stored rows are kept,
                            // so the cache still answers the next member selection.
                            events.clear();
                            swipeRefreshLayout.setRefreshing(false);
                            String strMessage = res.optString("message");
                            noDataText.setVisibility(View.VISIBLE);
                        }
                        // showEvents sets the no-data text from the list size, so it decides the
                        // final visibility after either branch.
                        showEvents(events);
                    } catch (Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("volley error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsObjRequest);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_up_coming_event, container, false);
        bindViews(rootView);

        // For DataBase creation
        eventDatabase = new DatabaseHelper(getActivity());

        // Today's date is formatted and parsed back to drop the time of day; at 14:30 todayDate
        // becomes midnight of the same day.
        todayDate = new Date();
        todayDateString = dateFormat.format(todayDate);
        Log.e(" mf strTodayDate========", todayDateString);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("MMM dd,yyyy");
        try {
            todayDate = sdf.parse(todayDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Changed mf date", todayDate + "");

        // When no members are stored and the network is up, the fetch is queued; the assignment
        // receives the current, still empty, list because the response arrives later.
        familyMembers = eventDatabase.getFamilyMembers();

        Log.e("familyDetailList", familyMembers.size() + "");

        if (familyMembers.size() == 0) {

            if (ViewHelper.isNetworkAvailable(getActivity())) {
                familyMembers = fetchFamilyMembers();
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } else {

            selectedUserId = RedvisionPreferences.getUserId(getActivity());
            userName = RedvisionPreferences.getUserName(getActivity());
            memberNameText.setText(userName);

        }


        // The selected user and header name come from preferences on both branches above, so the
        // screen always starts on the logged-in user.
        selectedUserId = RedvisionPreferences.getUserId(getActivity());
        userName = RedvisionPreferences.getUserName(getActivity());
        memberNameText.setText(userName);


        swipeRefreshLayout.setOnRefreshListener(this);

        // onClick listener for back icon in tool bar
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon is looked up in the host activity, not this layout; tapping it
                // starts DashboardActivity.
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);

            }
        });

        memberNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Members are reloaded from the database each time the dialog opens, so any family
                // fetch that completed after onCreateView is reflected.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_listview);
                final ListView listView = (ListView) dialog.findViewById(R.id.list_view);
                MyText cancel = (MyText) dialog.findViewById(R.id.cancel);
                familyMembers = eventDatabase.getFamilyMembers();

                final FamilyListAdapter adapter = new FamilyListAdapter(getActivity(), familyMembers);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        dialog.dismiss();

                        // position indexes familyMembers, the same list the dialog's adapter was
                        // built from.
                        selectedUserId = familyMembers.get(position).getMemberId();
                        memberNameText.setText(familyMembers.get(position).getMemberName());
                        // Cached path: the stored events are shown immediately, then an
                        // availability check is sent using their stamp.
                        if (eventDatabase.hasEventsForUser(selectedUserId)) {
                            // get events from db
                            events.clear();
                            events = eventDatabase.getUpcomingEvents(selectedUserId);
                            showEvents(events);
                            if (events.size() != 0) {
                                // If the cached list is empty, lastUpdatedDate keeps its previous
                                // value, which may belong to another user.
                                lastUpdatedDate = events.get(0).getLastUpdatedDate();

                                Log.e("strLastUpdatedDate  upcoming ", "" + lastUpdatedDate);
                            }

                            if (!(ViewHelper.isNullOrEmpty(lastUpdatedDate))) {
                                lastUpdatedText.setText("V : " + RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On: " + lastUpdatedDate);
                            }

                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                swipeRefreshLayout.setRefreshing(true);
                                Map<String, String> params = new HashMap<>();
                                params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                params.put("user_id", selectedUserId);
                                params.put("last_updated_date", lastUpdatedDate);
                                // The check is sent on every selection, independent of the
                                // five-minute window; only the stored window time is reset.
                                checkDataAvailable("https://api.agency.example/API/CommonAPI/DataAvailable", params, selectedUserId, 1);

                                Log.e("dataavialable call time upcomming", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))));
                                Log.e("5 min  call time upcomming", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + (300 * 1000)))));
                                RedvisionPreferences.setUeAddFiveMinute(getActivity(), String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + (300 * 1000)))));

                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                            }

                        } else {
                            // get events from api
                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                swipeRefreshLayout.setRefreshing(true);
                                final Map<String, String> params = new HashMap<>();
                                params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                params.put("user_id", selectedUserId);
                                // Type 0 is enough here because this user has no stored rows to
                                // clear before inserting.
                                fetchUpcomingEvents("https://api.agency.example/API/CommonAPI/UpcomingEvents", params, selectedUserId, 0);
                            } else {
                                ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                            }
                        }

                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if ((dy == 0) && lastVisiblePosition < totalItemCount) {
                    Log.e("lastVisiblee******" + lastVisiblePosition, "totalItemCount" + totalItemCount);
                    bottomUpdateLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.e("lastVisiblee******", "Scrolling down");
                    Log.e("lastVisiblee******" + lastVisiblePosition, "totalItemCount" + totalItemCount);
                    if (lastVisiblePosition < totalItemCount) {
                        bottomUpdateLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Posted so it runs after the layout is attached, which is needed for setRefreshing(true)
        // to show the spinner on first display.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The spinner stays on until showEvents or a request callback turns it off.
                swipeRefreshLayout.setRefreshing(true);
                if (eventDatabase.hasEventsForUser(RedvisionPreferences.getUserId(getActivity()))) {
                    events.clear();
                    events = eventDatabase.getUpcomingEvents(RedvisionPreferences.getUserId(getActivity()));
                    showEvents(events);
                    // Reads the stored events again to take the first row's stamp.
                    lastUpdatedDate = eventDatabase.getUpcomingEvents(RedvisionPreferences.getUserId(getActivity())).get(0).getLastUpdatedDate();
                    Log.e("upcoming last date ", lastUpdatedDate);
                    if (!(ViewHelper.isNullOrEmpty(lastUpdatedDate))) {
                        lastUpdatedText.setText("V : " + RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On: " + lastUpdatedDate);
                    }
                    // The check runs when no window time is stored, or when
                    // ViewHelper.isDateOnOrAfter accepts the current time against the stored one;
                    // otherwise only the cache is shown.
                    if (!(ViewHelper.isNullOrEmpty(RedvisionPreferences.getUeAddFiveMinute(getActivity())))) // For five minute time gap
                    {
                        String todayTme = String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis())));
                        if (ViewHelper.isDateOnOrAfter(todayTme, RedvisionPreferences.getUeAddFiveMinute(getActivity()))) {

                            requestDataAvailable();
                        }
                    } else {
                        requestDataAvailable();
                    }

                } else {
                    // get events from api
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        final Map<String, String> params = new HashMap<>();
                        params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                        params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                        // With nothing stored for the logged-in user, events are fetched directly
                        // with type 0.
                        fetchUpcomingEvents("https://api.agency.example/API/CommonAPI/UpcomingEvents", params, RedvisionPreferences.getUserId(getActivity()), 0);
                    } else {
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * The profile icon, header text and back icon are found in the host activity rather than in
     * this fragment's root, so this must run while the fragment is attached.
     */
    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.up_coming_event_recycle);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        memberNameText = (MyText) view.findViewById(R.id.upcoming_event_member_name);
        bottomUpdateLayout = (LinearLayout) view.findViewById(R.id.bottomupdate_layout);
        ImageView profileIcon = (ImageView) getActivity().findViewById(R.id.profile_icon);
        MyText headerText = (MyText) getActivity().findViewById(R.id.header_text);
        backIcon = (ImageView) getActivity().findViewById(R.id.back);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.upcoming_swiperefreshlayout);
        memberNameLayout = (LinearLayout) view.findViewById(R.id.ll_upcoming_event_member_name);
        lastUpdatedText = (TextView) view.findViewById(R.id.tv_upcoming_lastupdated_date);

        noDataText=(MyText)view.findViewById(R.id.tv_upcoming_datanotfound);
    }

    /**
     * Stops the spinner and builds a new adapter over the given list on each call; the branches
     * differ only in whether the no-data text is shown, which it is for an empty list.
     */
    private void showEvents(List<UpcomingEvent> events) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (events.size() != 0) {
            eventAdapter = new UpcomingEventAdapter(getActivity(), events);
            recyclerView.setAdapter(eventAdapter);
            eventAdapter.notifyDataSetChanged();
            noDataText.setVisibility(View.GONE);

        } else {
            eventAdapter = new UpcomingEventAdapter(getActivity(), events);
            recyclerView.setAdapter(eventAdapter);
            eventAdapter.notifyDataSetChanged();
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        Calendar currentDateTime = Calendar.getInstance();
        SimpleDateFormat newdateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        lastUpdatedDateTime = newdateFormatter.format(currentDateTime.getTime());
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            Map<String, String> params = new HashMap<>();
            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            // Type -1 wipes the stored events of every user once a true-status response with data
            // arrives, so other members are refetched on their next selection.
            fetchUpcomingEvents("https://api.agency.example/API/CommonAPI/UpcomingEvents", params, RedvisionPreferences.getUserId(getActivity()), -1);
            memberNameText.setText(RedvisionPreferences.getUserName(getActivity()));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
        }
    }

    /**
     * A true status refetches the user's events with type 1; a false status reloads and shows the
     * stored rows. The fetchType argument is not read here, because the refetch always uses 1.
     */
    private void checkDataAvailable(String apiUrl, final Map<String, String> params, final String userId, final int fetchType) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            String url = apiUrl;
            Log.e("checkDataAvailable", apiUrl);
            StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("checkDataAvailable response:", response);
                    // The indicator stops when the check answers, so a follow-up fetch runs
                    // without the spinner.
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        JSONObject res = new JSONObject(response);
                        if (res.optBoolean("status")) {
                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                // This new map shadows the outer params and omits
                                // last_updated_date, because the events endpoint receives only the
                                // agent and user.
                                final Map<String, String> params = new HashMap<>();
                                params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                params.put("user_id", userId);
                                fetchUpcomingEvents("https://api.agency.example/API/CommonAPI/UpcomingEvents", params, userId, 1);
                            } else {
                                ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                            }
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            String strMessage = res.optString("message");
                            events.clear();
                            // The list is replaced by the database result for this user, so the
                            // adapter built by showEvents holds the database's list.
                            events = eventDatabase.getUpcomingEvents(userId);
                            showEvents(events);
                        }
                    } catch (Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only stops the spinner; whatever was shown from the cache
                    // stays on screen.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("volley error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsObjRequest);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
