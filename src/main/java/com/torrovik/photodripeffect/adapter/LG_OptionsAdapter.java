package com.torrovik.photodripeffect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovik.photodripeffect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row shows a text resource from titleList and an image whose resource id is stored as a
 * decimal string in imageList, at the same position.
 */
public class LG_OptionsAdapter extends RecyclerView.Adapter<LG_OptionsAdapter.MyViewHolder> {

    public List<Integer> titleList;
    public List<String> imageList;


    public LG_OptionsAdapter(List<Integer> titleList,ArrayList<String> imageList) {
        this.titleList = titleList;
        this.imageList = imageList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lg_options_list, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Integer title = titleList.get(position);
        // The Integer goes to setText(int), so it is read as a string resource id, not printed as
        // a number.
        holder.title.setText(title);
        // Throws NumberFormatException unless the entry is a plain integer string, and imageList
        // must be at least as long as titleList.
        holder.imageView.setImageResource(Integer.parseInt(imageList.get(position)));
    }

    @Override
    public int getItemCount() {
        // Row count comes from titleList alone.
        return titleList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView imageView;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.main_title);
            imageView = view.findViewById(R.id.images);
        }
    }
}
