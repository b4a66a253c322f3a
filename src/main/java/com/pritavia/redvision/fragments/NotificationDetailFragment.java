/*
 * Fills a notification detail screen from its fragment arguments, which come in one of two forms:
 * a serialized NotificationItem under "notification", or separate "notiTitle", "notiMessage" and
 * "imageUrl" strings. The item form is kept in the notification field and bound by
 * bindNotification once the back and image listeners' setup reaches it; the string form is shown
 * at once by showContent and never sets the time text. When both keys are present the item wins
 * because of the else-if. Either path loads a non-empty image URL with Glide and switches the
 * image view to visible.
 */
package com.pritavia.redvision.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.NotificationItem;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

public class NotificationDetailFragment extends Fragment {
    private View rootView;
    private ImageView backButton,imageView;
    private MyText headerText, titleText;
    private LightRegularText messageText, timeText;
    private NotificationItem notification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_detail, container, false);
        initViews(rootView);

        // With no arguments nothing is bound, leaving the layout's own texts in place.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("notification")) {
                notification = (NotificationItem) bundle.getSerializable("notification");
                Log.e("notification", String.valueOf(notification.getImageUrl()));
            }
            else if (bundle.containsKey("notiTitle")){
                Log.e("++++++++ null ", "=====");
                String notiTitle = bundle.getString("notiTitle");
                String notiMessage = bundle.getString("notiMessage");
                String imageUrl = bundle.getString("imageUrl");
                showContent(notiTitle, notiMessage, imageUrl);
            }
        } else {
            Log.e("notification null ", "=====");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationFragment notificationFragment = new NotificationFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, notificationFragment);
                // This transaction is recorded on the back stack, so popping it restores this
                // detail screen.
                transaction.addToBackStack((String) null);
                transaction.commit();
            }
        });

        // Set only on the "notification" argument path; initViews has already run, so every view
        // bindNotification touches exists.
        if (notification!=null) {
            bindNotification(notification);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap resets the image to full width and content height, replacing the size
                // the layout gave it; repeated taps change nothing further.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(lp);
            }
        });
        return rootView;
    }

    private void initViews(View view) {

        headerText = (MyText) view.findViewById(R.id.nav_header_text);
        titleText = (MyText) view.findViewById(R.id.noti_detail_title);
        timeText = (LightRegularText) view.findViewById(R.id.noti_detail_time);
        messageText = (LightRegularText) view.findViewById(R.id.noti_detail_msg);
        backButton = (ImageView) view.findViewById(R.id.nav_back);
        imageView=(ImageView)  view.findViewById(R.id.noti_detail_image);
        ScrollView scrollView=(ScrollView) view.findViewById(R.id.noti_detail_scrollview);
    }

    /**
     * Used for the plain-string arguments; that form carries no date, so timeText keeps its layout
     * value.
     */
    private void showContent(String title, String message, String imageUrl) {
        headerText.setText(title);
        titleText.setText(title);
        messageText.setText(message);
        // A null or empty URL skips Glide and leaves the image view's visibility as the layout set
        // it.
        if (!ViewHelper.isNullOrEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);


                // Glide loads off the main thread, cross-fades the image in, and with
                // DiskCacheStrategy.ALL caches both the downloaded source and the resized result
                // on disk.
                com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(getActivity()).load(imageUrl);
                request.crossFade();
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                request.into(imageView);

        }
    }

    /**
     * Same steps as showContent, plus the date taken from the item.
     */
    private void bindNotification(NotificationItem notificationItem) {
        headerText.setText(notificationItem.getTitle());
        titleText.setText(notificationItem.getTitle());
        timeText.setText(notificationItem.getDate());
        messageText.setText(notificationItem.getMessage());
        Log.e("url====",String.valueOf(notificationItem.getImageUrl()));
        if (!ViewHelper.isNullOrEmpty(notificationItem.getImageUrl())) {
            Log.e("notification.getImageUrl()",notificationItem.getImageUrl());
            Log.e("notification.getImageUrl()",notificationItem.getImageUrl());
            imageView.setVisibility(View.VISIBLE);

                com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(getActivity()).load(notificationItem.getImageUrl());
                request.crossFade();
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                request.into(imageView);

        }
    }
}
