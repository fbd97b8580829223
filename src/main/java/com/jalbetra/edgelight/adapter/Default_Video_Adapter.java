/*
 * RecyclerView adapter that shows video thumbnails as drawable resources. On tap it passes the
 * position to set_Video on the hosting Default_Video_Wallpaper. The item count comes from arrlist,
 * while each thumbnail is taken from frameArr at the same position, so frameArr must hold at least
 * arrlist.size() entries.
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

import com.jalbetra.edgelight.Activity.Default_Video_Wallpaper;
import com.jalbetra.edgelight.R;

import java.util.ArrayList;

public class Default_Video_Adapter extends RecyclerView.Adapter<Default_Video_Adapter.MyViewHolder> {
    Context context;
    int[] frameArr;
    int screenwidth,screenheight;
    DisplayMetrics metrics;
    ArrayList<String> arrlist;

    public Default_Video_Adapter(Context context, int[] frameArr, ArrayList<String> arrlist) {
        this.context = context;
        this.frameArr = frameArr;
        this.arrlist=arrlist;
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
        // Binding indexes frameArr by position, which runs from 0 up to arrlist.size() - 1.
        holder.img_bg.setImageResource(frameArr[position]);

        // The click casts context to Default_Video_Wallpaper, so the adapter must be created with
        // that activity; position is fixed at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Default_Video_Wallpaper)context).set_Video(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_bg;
        RelativeLayout relative_main;

        public MyViewHolder(View itemView) {
            super(itemView);

            relative_main=itemView.findViewById(R.id.relative_main);
            img_bg=itemView.findViewById(R.id.img_bg);

            RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)relative_main.getLayoutParams();
            // Cards scale from 478×691 on a 1080×1920 reference; on 720×1280 that is 318×460 px
            // after integer truncation. The image below gets the same size, so it fills the card.
            param.width=screenwidth*478/1080;
            param.height=screenheight*691/1920;
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            relative_main.setLayoutParams(param);

            RelativeLayout.LayoutParams param1=(RelativeLayout.LayoutParams)img_bg.getLayoutParams();
            param1.width=screenwidth*478/1080;
            param1.height=screenheight*691/1920;
            param1.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_bg.setLayoutParams(param1);
        }
    }
}
