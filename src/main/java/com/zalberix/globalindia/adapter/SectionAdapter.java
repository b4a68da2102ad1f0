/*
 * Feeds the horizontal image strip nested in slot-7 home rows, one tile per entry of the static
 * HomeActivity.newsList; the count and each tile's image come straight from that list, so they
 * follow its current contents. Tapping a tile opens ContentDetailsActivity at the tile's position
 * with isFrom "sectionListDataAdapter", which makes that screen read the same shared list.
 */
package com.zalberix.globalindia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.activity.ContentDetailsActivity;
import com.zalberix.globalindia.activity.HomeActivity;
import com.zalberix.globalindia.model.FeedEntry;

/**
 * Adapter class for Section list view
 */
public class SectionAdapter extends RecyclerView.Adapter {
    private Context context;

    public SectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return HomeActivity.newsList.size();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the tile root's layout attributes are not resolved against the
        // RecyclerView parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_type_single_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ItemViewHolder instances.
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        FeedEntry singleItem = HomeActivity.newsList.get(position);
        // Takes the first link as the image URL, so each entry is expected to carry at least one
        // link.
        String imgUrl = singleItem.getLinks().get(0).getUrl();

        Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gin)
                .into(holder.itemImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * ViewHolder class for single item view
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        protected ImageView itemImage;

        public ItemViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.itemImage);
            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ContentDetailsActivity.class);
                    // Read at tap time; it indexes HomeActivity.newsList, the list the details
                    // screen will page through.
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("isFrom", "sectionListDataAdapter");
                    context.startActivity(intent);
                }
            });
        }
    }
}
