/*
 * Binds a list of NotificationItem objects to a RecyclerView, one card per item showing the
 * message, the date and an optional image loaded with Glide. onCreateViewHolder inflates the card,
 * and the holder looks up its three views once; onBindViewHolder then fills them for each
 * position. Tapping a card replaces the host activity's content_frame with a
 * NotificationDetailFragment that carries the item as a serializable argument, and adds the change
 * to the back stack. The list is stored as passed, so changes to it show once the adapter is
 * notified.
 */
package com.pritavia.redvision.adapters;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.fragments.NotificationDetailFragment;
import com.pritavia.redvision.model.NotificationItem;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;

import java.io.Serializable;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * The activity supplies both the scope for Glide requests and the fragment manager used on
     * click.
     */
    private android.support.v4.app.FragmentActivity host;
    private List<NotificationItem> notifications;
    /**
     * Package-private and not assigned in this class, so it stays null unless other code in the
     * package sets it.
     */
    NotificationAdapter.NotificationClickListener listener;
    public NotificationAdapter(android.support.v4.app.FragmentActivity host, List<NotificationItem> notifications) {
        this.host = host;
        this.notifications = notifications;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {
        holder.description.setText(notifications.get(position).getMessage());
        holder.time.setText(notifications.get(position).getDate());
        // An empty string or the literal text "null" both mean no image, so the view is hidden and
        // the card collapses. getImageUrl must not return null, or equalsIgnoreCase throws.
        if((notifications.get(position).getImageUrl().equalsIgnoreCase(""))||(notifications.get(position).getImageUrl().equalsIgnoreCase("null")))
        {
            holder.image.setVisibility(View.GONE);
        }
        else {
            // Set to visible explicitly, because a recycled holder may have been hidden by an
            // earlier item.
            holder.image.setVisibility(View.VISIBLE);
           com.bumptech.glide.DrawableTypeRequest img_data= com.bumptech.glide.Glide.with(host).load(notifications.get(position).getImageUrl());
           // Shows a half-size thumbnail first, cross-fades to the full image, and caches both the
           // source and the resized result on disk.
           img_data.thumbnail(0.50f);
           img_data.crossFade();
           img_data.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
           img_data.into(holder.image);
       }
        // Set on every bind, this listener replaces the one installed in the holder constructor,
        // since a view keeps a single OnClickListener; so taps open the detail fragment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args=new Bundle();
                // The cast requires NotificationItem to implement Serializable, or it throws
                // ClassCastException.
                args.putSerializable("notification",(Serializable) notifications.get(position));
                android.support.v4.app.Fragment mfragment = new NotificationDetailFragment();
                mfragment.setArguments(args);
                android.support.v4.app.FragmentTransaction mfragmentTransaction = host.getSupportFragmentManager().beginTransaction();
                mfragmentTransaction.replace(R.id.content_frame,mfragment);
                // Adding the transaction to the back stack lets Back return to the list.
                mfragmentTransaction.addToBackStack((String) null);
                mfragmentTransaction.commit();
            }
        });
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=null;

        v= LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_view,parent,false);
        NotificationAdapter.NotificationViewHolder holder=
                new NotificationAdapter.NotificationViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
    public class NotificationViewHolder extends RecyclerView.ViewHolder{
        MyText description;
        LightRegularText time;
        ImageView image;
        public NotificationViewHolder(View itemView) {
            super(itemView);
            description= (MyText) itemView.findViewById(R.id.tv_noti_description);
            time= (LightRegularText) itemView.findViewById(R.id.tv_noti_time);
            image= (ImageView) itemView.findViewById(R.id.noti_imageview);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition reads the position at click time rather than the one
                    // captured at bind time.
                    final int position = getAdapterPosition();
                    NotificationAdapter.NotificationClickListener listenerTemp = outerAdapter().listener;
                    if(listenerTemp !=null){
                        listenerTemp.onItemClick(itemView, position, notifications.get(position));}
                    else{
                        Log.e("listener","listener=null");
                    }

                }
            });
        }
        final NotificationAdapter outerAdapter() {
            return NotificationAdapter.this;
        }
    }
    public interface NotificationClickListener {
        void onItemClick(View vw, int position, NotificationItem item);
    }

}
