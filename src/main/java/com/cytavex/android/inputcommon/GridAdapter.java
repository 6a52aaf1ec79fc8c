/*
 * Supplies one grid cell per name, each showing the name, an image, a set button and a marker for
 * the currently chosen style. getView reuses inflated cells through a ViewHolder stored as the
 * view tag and rebinds the button listener to the cell's position on every call. The marker is
 * visible only where position equals the stored style minus one. Tapping a button stores position
 * plus one as the style, fades the marker in and calls notifyDataSetChanged so every visible cell
 * re-reads the stored style. Each view returned by getView is also appended to views.
 */
package com.cytavex.android.inputcommon;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavex.android.prestigiokeys.Preferences;
import com.cytavex.android.prestigiokeys.R;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Parallel to ids: getCount uses names.length, so ids must hold at least as many entries.
     */
    String[] names;
    int[] ids;
    LayoutInflater inflater;
    /**
     * Zero-based style index, the stored preference minus one.
     */
    int current_style;
    List<View> views;

    Animation anim;
    Animation anim2;


    public GridAdapter(Activity act, String[] names, int ids[]){
        this.activity = act;
        this.names = names;
        inflater = activity.getLayoutInflater();
        current_style = Preferences.getCurrentStyle(activity)-1;

        anim = AnimationUtils.loadAnimation(activity, R.anim.slow_in);
        anim2 = AnimationUtils.loadAnimation(activity,R.anim.slow_out);
        views = new ArrayList<View>();

        this.ids = ids;

    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the view from the given getView call in order, which matches the grid position only
     * while each position has been bound exactly once, in order.
     */
    public View getV(int position){
        return views.get(position);
    }


    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        final ViewHolder holder;
        if (v == null){
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.pgr_item2, null);
            holder.name = (TextView) v.findViewById(R.id.gal_txt);
            holder.btn = (Button) v.findViewById(R.id.btn_set);
            holder.img = (ImageView) v.findViewById(R.id.gal_img);
            holder.cur = (TextView) v.findViewById(R.id.is_current);
            v.setTag(holder);
        }else holder = (ViewHolder) v.getTag();

        // Set on every bind, so a recycled cell always acts for its current position.
        holder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int cur_s = pos;
                // Stores a one-based style, e.g. tapping cell 2 stores 3.
                Preferences.setStyle(cur_s +1, activity);
                current_style = cur_s;
                holder.cur.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                            // The marker stays shown after the fade-in until the rebind below sets
                            // visibility again from the stored style.
                            holder.cur.setVisibility(View.VISIBLE);
                    }
                });
                // Rebinding all visible cells hides the marker on the previously chosen cell.
                notifyDataSetChanged();
            }
        });
        holder.name.setText(names[pos]);
        IMG.BMP.getImage(holder.img, ids[pos], pos);
        if(pos == Preferences.getCurrentStyle(activity)-1){
            holder.cur.setVisibility(View.VISIBLE);
        }else    holder.cur.setVisibility(View.INVISIBLE);
        views.add(v);
        return v;
    }



    class ViewHolder{
        TextView name;
        Button btn;
        ImageView img;
        TextView cur;
    }

}
