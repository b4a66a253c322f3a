package com.pritavia.redvision.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.adapters.NotificationAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.fcmUtils.MyFirebaseMessagingService;
import com.pritavia.redvision.model.NotificationItem;
import com.pritavia.redvision.utils.ApiUrls;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows cached notifications at once, then replaces them with the server list when online. Opening
 * this screen resets the unread count to 0.
 */
public class NotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private View rootView;
    private ImageView backButton;
    private MyText titleText;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    /**
     * The adapter keeps its own reference to this list. Every place that reassigns the field
     * therefore builds a new adapter afterwards.
     */
    List<NotificationItem> notifications = new ArrayList<>();
    private DatabaseHelper db;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        initViews(rootView);
        db=new DatabaseHelper(getActivity());
        // The database copy is shown first, so something appears before or without a network
        // response.
        notifications= db.getAllNotifications();
        adapter = new NotificationAdapter(getActivity(), notifications);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshLayout.setOnRefreshListener(this);
        // The cast requires this fragment to be hosted by DashboardActivity; any other host throws
        // ClassCastException.
        DashboardActivity activity=(DashboardActivity)getActivity();

        MyFirebaseMessagingService messagingService=new MyFirebaseMessagingService();
        // The stored count and the activity's badge are both zeroed, keeping them in step.
        messagingService.saveNotificationCount(getActivity(),0);
        activity.setNotificationCount(0);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back starts DashboardActivity afresh instead of popping this fragment.
                Intent intent=new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);

            }
        });

        // Posted so it runs after this method has returned and the view is attached. When offline
        // it falls back to the database copy.
        refreshLayout.post(new Runnable() {
             @Override
             public void run() {
                 if (ViewHelper.isNetworkAvailable(getActivity())) {
                     refreshLayout.setRefreshing(true);
                     Map<String, String> params = new HashMap<>();
                     params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                     params.put("user_id", AppPreferences.getUserId(getActivity()));
                     fetchNotifications(ApiUrls.notificationListUrl, params);

                 } else {
                     refreshLayout.setRefreshing(false);
                     notifications.clear();
                     notifications=db.getAllNotifications();
                     adapter = new NotificationAdapter(getActivity(), notifications);
                     recyclerView.setAdapter(adapter);
                 }
             }
         }
        );

        return rootView;
    }

    private void initViews(View requestView) {

        titleText = (MyText) requestView.findViewById(R.id.nav_header_text);
        titleText.setText("Notification");
        ImageView deleteIcon=(ImageView)requestView.findViewById(R.id.nav_delete_icon);
         backButton = (ImageView) requestView.findViewById(R.id.nav_back);
         scrollView=(NestedScrollView)requestView.findViewById(R.id.noti_scrollview);
         refreshLayout=(SwipeRefreshLayout)requestView.findViewById(R.id.noti_swiperefreshlayout);
         recyclerView=(RecyclerView)requestView.findViewById(R.id.noti_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The list scrolls with the surrounding NestedScrollView rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    private void fetchNotifications(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("notificationListApi", url);
            com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(1, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("notificationListApi response:", response);
                    try {
                        refreshLayout.setRefreshing(false);
                        JSONObject jsonObject = new JSONObject(response);

                        // Unlike the NFO screen, status is read as a boolean. JSON true or the
                        // string "true" pass; 1, "1" or a missing key count as failure.
                        if (jsonObject.optBoolean("status")) {
                            // The memory list and the database are both wiped before refilling. An
                            // exception partway leaves only the rows added so far, and the adapter
                            // is not rebuilt.
                            notifications.clear();
                            db.clearNotifications();
                            NotificationItem item;
                            JSONObject itemObject;
                            // A missing or non-array "data" gives null here. The resulting
                            // exception lands in the catch, after the cache was already cleared.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // An empty array leaves the cache empty and shows both a dialog and a
                            // toast. The adapter below is still rebuilt, so old rows disappear.
                            if (jsonArray.length()!=0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    itemObject = jsonArray.getJSONObject(i);
                                    item = new NotificationItem();
                                    item.setId(itemObject.optString("id"));
                                    item.setTitle(itemObject.optString("title"));
                                    item.setMessage(itemObject.optString("message"));
                                    item.setImageUrl(itemObject.optString("image_url"));
                                    item.setDate(itemObject.optString("create_time"));
                                    notifications.add(item);
                                    // Each row is written to the database as it is added, so the
                                    // cache mirrors the last successful response.
                                    db.addNotification(item);
                                }
                            }
                            else
                            {
                                ViewHelper.showMessageDialog("Data not Available",getActivity());
                                refreshLayout.setRefreshing(false);
                                Toast.makeText(getActivity(), "Data not Available", Toast.LENGTH_SHORT).show();
                            }
                            adapter = new NotificationAdapter(getActivity(), notifications);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshLayout.setRefreshing(false);
                            ViewHelper.showMessageDialog(jsonObject.optString("message"),getActivity());
                        }

                    } catch (Exception e) {
                        // The catch also stops the spinner, so a bad response never leaves it
                        // running.
                        refreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    refreshLayout.setRefreshing(false);
                    Log.e("volley error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());

                    return params;
                }
            };

            // make call to webservice
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(3000, 3, 2.0f));
            requestQueue.add(request);

        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The spinner is set first, and every branch turns it off, either here or in
     * fetchNotifications' callbacks. The server is contacted only when the list already has rows.
     * With an empty list this shows "Data not Available" and fetches nothing.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        if (notifications.size() != 0) {
            if (ViewHelper.isNetworkAvailable(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                params.put("user_id", AppPreferences.getUserId(getActivity()));
                fetchNotifications(ApiUrls.notificationListUrl, params);

            } else {
                refreshLayout.setRefreshing(false);
                notifications.clear();
                // Offline, the list falls back to the database copy left by the last successful
                // fetch.
                notifications=db.getAllNotifications();
                adapter = new NotificationAdapter(getActivity(), notifications);
                recyclerView.setAdapter(adapter);

            }
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "Data not Available", Toast.LENGTH_SHORT).show();
        }
    }
}
