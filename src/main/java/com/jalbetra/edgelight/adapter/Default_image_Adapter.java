/*
 * RecyclerView adapter that lists image strips, one drawable resource per entry of frameArr. On
 * tap it passes the position to setImage on the hosting Deafult_Image_Activity. Row and image
 * sizes are scaled from a 1080×1920 reference using screen metrics read once in the constructor.
 */
package com.jalbetra.edgelight.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetra.edgelight.Activity.Deafult_Image_Activity;
import com.jalbetra.edgelight.R;

public class Default_image_Adapter extends RecyclerView.Adapter<Default_image_Adapter.MyViewHolder> {
    Context context;
    int[] frameArr;
    DisplayMetrics metrics;
    int screenwidth,screenheight;

    public Default_image_Adapter( Context context, int[] frameArr) {
        this.context = context;
        this.frameArr = frameArr;
        metrics=context.getResources().getDisplayMetrics();
        screenheight=metrics.heightPixels;
        screenwidth=metrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.solid_frame,parent , false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.img_frame.setImageResource(frameArr[position]);

        // The click casts context to Deafult_Image_Activity, so the adapter must be built with
        // that activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Deafult_Image_Activity)context).setImage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameArr.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_frame;
        RelativeLayout main;

        public MyViewHolder(View itemView) {
            super(itemView);

            main=itemView.findViewById(R.id.main);
            img_frame=itemView.findViewById(R.id.img_frame);

            RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)main.getLayoutParams();
            // Scaling by 1080/1080 makes the row the full screen width; its height is 150
            // reference units, for example 1280*150/1920 = 100 px on a 720×1280 screen.
            param.width=screenwidth*1080/1080;
            param.height=screenheight*150/1920;
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            main.setLayoutParams(param);

            RelativeLayout.LayoutParams param1=(RelativeLayout.LayoutParams)img_frame.getLayoutParams();
            // The centered image is narrower and shorter than its row; on 720×1280 it is
            // 720*778/1080 = 518 px by 1280*72/1920 = 48 px.
            param1.width=screenwidth*778/1080;
            param1.height=screenheight*72/1920;
            param1.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_frame.setLayoutParams(param1);

        }
    }
}
