/*
 * RecyclerView adapter that lists gradient strips, one drawable resource per entry of frameArr. On
 * tap it passes the position to setGradient on the hosting Gradient_Activity. Each row and its
 * image are centered and sized from a 1080×1920 reference using the screen size read once in the
 * constructor.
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

import com.jalbetra.edgelight.Activity.Gradient_Activity;
import com.jalbetra.edgelight.R;

public class Default_Gradient_Adapter extends RecyclerView.Adapter<Default_Gradient_Adapter.MyViewHolder> {

    Context context;
    int[] frameArr;
    int screenwidth,screenheight;
    DisplayMetrics metrics;
    public Default_Gradient_Adapter(Context context, int[] frameArr) {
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

        // The click casts context to Gradient_Activity, so the adapter must be built with that
        // activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Gradient_Activity)context).setGradient(position);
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
            // On a 720×1280 screen the row is 720*874/1080 = 582 px by 1280*100/1920 = 66 px, with
            // integer division truncating.
            param.width=screenwidth*874/1080;
            param.height=screenheight*100/1920;
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            main.setLayoutParams(param);

            RelativeLayout.LayoutParams param1=(RelativeLayout.LayoutParams)img_frame.getLayoutParams();
            // The image is smaller than its row, 825 against 874 and 65 against 100 reference
            // units, which leaves a margin around it once centered; on 720×1280 it is 550×43 px.
            param1.width=screenwidth*825/1080;
            param1.height=screenheight*65/1920;
            param1.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_frame.setLayoutParams(param1);
        }
    }
}
