/*
 * Fills each row with a frame drawable from frameArr and sizes the row and its image as fractions
 * of the screen, which is measured once in the constructor. A tap tells the hosting activity which
 * index was chosen.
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

import com.jalbetra.edgelight.Activity.Original_Activity;
import com.jalbetra.edgelight.R;

/**
 * Frame strips; a click passes the index to Original_Activity.setSolid_Frame.
 */
public class Solid_Frame_Adapter extends RecyclerView.Adapter<Solid_Frame_Adapter.MyViewHolder> {

    Context context;
    int[] frameArr;
    DisplayMetrics metrics;
    /**
     * Display pixels at construction; rows keep these sizes even if the screen is turned later.
     */
    int screenwidth,screenheight;

    /**
     * The context must be an Original_Activity, since the click handler casts it.
     */
    public Solid_Frame_Adapter(Context context, int[] frameArr) {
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

        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Original_Activity)context).setSolid_Frame(position);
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
            // Scaled from a 1080x1920 layout: on a 1440x2560 screen the row is 1440*874/1080 =
            // 1165 px wide and 2560*100/1920 = 133 px tall, with integer division dropping the
            // fraction.
            param.width=screenwidth*874/1080;
            param.height=screenheight*100/1920;
            main.setLayoutParams(param);

            RelativeLayout.LayoutParams param1=(RelativeLayout.LayoutParams)img_frame.getLayoutParams();
            // The image takes 825 of the row's 874 reference pixels across and 65 of its 100 down,
            // leaving a border round it.
            param1.width=screenwidth*825/1080;
            param1.height=screenheight*65/1920;
            img_frame.setLayoutParams(param1);
        }
    }
}
