/*
 * RecyclerView adapter that shows one drawable resource per entry of frameArr as a background
 * thumbnail. On tap it passes the item's position to Set_BG on the hosting Default_BG_Activity.
 * Thumbnail sizes are scaled from a 1080×1920 reference to the screen size read once in the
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

import com.jalbetra.edgelight.Activity.Default_BG_Activity;
import com.jalbetra.edgelight.R;

public class Default_BG_Adapter extends RecyclerView.Adapter<Default_BG_Adapter.MyViewHolder> {
    Context context;
    int[] frameArr;
    int screenwidth,screenheight;
    DisplayMetrics metrics;
    public Default_BG_Adapter(Context context, int[] frameArr) {
        this.context = context;
        this.frameArr = frameArr;
        // Metrics are read once, so a later rotation does not change the sizes used for new
        // holders.
        metrics=context.getResources().getDisplayMetrics();
        screenheight=metrics.heightPixels;
        screenwidth=metrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.default_bg,parent , false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.img_bg.setImageResource(frameArr[position]);

        // The click casts context to Default_BG_Activity, so the adapter must be built with that
        // activity; position is fixed at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Default_BG_Activity)context).Set_BG(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameArr.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_bg;
        RelativeLayout relative_main;

        public MyViewHolder(View itemView) {
            super(itemView);

            relative_main=itemView.findViewById(R.id.relative_main);
            img_bg=itemView.findViewById(R.id.img_bg);

            RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)relative_main.getLayoutParams();
            // Integer scaling truncates: on a 720×1280 screen the card is 720*478/1080 = 318 px
            // wide and 1280*691/1920 = 460 px tall; on a 1080×1920 screen it is exactly 478×691.
            param.width=screenwidth*478/1080;
            param.height=screenheight*691/1920;
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            relative_main.setLayoutParams(param);

            // The image gets the same size as its container, so it fills the card.
            RelativeLayout.LayoutParams param1=(RelativeLayout.LayoutParams)img_bg.getLayoutParams();
            param1.width=screenwidth*478/1080;
            param1.height=screenheight*691/1920;
            param1.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_bg.setLayoutParams(param1);
        }
    }
}
