/*
 * Binds the home feed list, choosing one of three row layouts per entry from FeedEntry.layoutType.
 * getItemViewType maps that field to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder casts the holder back by the same field, so both switches must agree. Taps
 * on a row or its share icon go to the supplied ItemClickListener with the row's current position.
 * Type-two rows with slot 7 also host a horizontal strip driven by the static
 * HomeActivity.newsList, and rows slide in the first time their position is bound.
 */
package com.zalberix.globalindia.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.activity.HomeActivity;
import com.zalberix.globalindia.model.FeedEntry;
import com.zalberix.globalindia.utils2.DateFormatter;
import com.zalberix.globalindia.utils.ItemClickListener;

import java.util.List;

/**
 * Adapter class for home feed
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for loading animations and images and for building the nested SectionAdapter; the
     * Activity constructor argument is not stored.
     */
    private Context context;
    private List<FeedEntry> articles;
    private ItemClickListener clickListener;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;

    /**
     * Constructor
     */
    public HomeFeedAdapter(Activity activity, Context context, List<FeedEntry> articles, ItemClickListener clickListener) {
        // The list is held by reference, so changes the caller makes to it show up here once the
        // adapter is notified.
        this.context = context;
        this.articles = articles;
        this.clickListener = clickListener;
    }

    /**
     * Animation on each item of the home feed
     */
    private void animateItem(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out);
            viewToAnimate.startAnimation(animation);
            // Scrolling down to row 6 raises this to 6; scrolling back to row 4 then skips the
            // animation because 4 is not above 6.
            lastAnimatedPosition = position;
        }
    }

    /**
     * item view holder class
     */
    private class TypeOneViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relatedLayout;
        private TextView titleView;
        private ImageView imageView;
        private ImageView shareButton;
        private TextView dateView;

        /**
         * Both the row body and the share icon report to the same listener, which tells them apart
         * by the view it receives.
         */
        private TypeOneViewHolder(View itemView) {
            super(itemView);

            shareButton = (ImageView) itemView.findViewById(R.id.share_one);
            titleView = (TextView) itemView.findViewById(R.id.title_story_one);
            imageView = (ImageView) itemView.findViewById(R.id.image_main_one);
            dateView = (TextView) itemView.findViewById(R.id.publish_date_one);
            relatedLayout = (RelativeLayout) itemView.findViewById(R.id.relate_home_one);

            relatedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the position reflects inserts or
                    // removals above the row since it was bound.
                    clickListener.onItemClick(v,getAdapterPosition());
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v,getAdapterPosition());
                }
            });
        }
    }

    /**
     * Holder for type-two rows, which add a card containing a nested horizontal RecyclerView for
     * the section strip.
     */
    private class TypeTwoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relatedLayout;
        private TextView titleView;
        private ImageView imageView;
        private ImageView shareButton;
        private RecyclerView recyclerView;
        private CardView cardView;
        private TextView dateView;

        private TypeTwoViewHolder(View itemView) {
            super(itemView);

            shareButton = (ImageView) itemView.findViewById(R.id.share_two);
            titleView = (TextView) itemView.findViewById(R.id.titleHomeTwo);
            imageView = (ImageView) itemView.findViewById(R.id.image_mainTwo);
            dateView = (TextView) itemView.findViewById(R.id.publishDateTwo);
            cardView = (CardView) itemView.findViewById(R.id.horizontal_card);
            recyclerView  = (RecyclerView) itemView.findViewById(R.id.recycler_view_list_two);
            relatedLayout = (RelativeLayout) itemView.findViewById(R.id.relate_home_two);

            relatedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v,getAdapterPosition());
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v,getAdapterPosition());
                }
            });

        }
    }

    /**
     * Holder for type-three rows, which also show the article body text.
     */
    private class TypeThreeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relatedLayout;
        private TextView titleView;
        private ImageView imageView;
        private ImageView shareButton;
        private TextView contentView;
        private TextView dateView;

        private TypeThreeViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title_story_three);
            imageView = (ImageView) itemView.findViewById(R.id.image_main_three);
            shareButton = (ImageView) itemView.findViewById(R.id.share_three);
            contentView = (TextView) itemView.findViewById(R.id.content_story_three);
            dateView = (TextView) itemView.findViewById(R.id.publish_date_three);
            relatedLayout = (RelativeLayout) itemView.findViewById(R.id.relate_home_three);

            relatedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v,getAdapterPosition());
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v,getAdapterPosition());
                }
            });
        }
    }

    /**
     * Holds no view references; created only for view types outside 0 to 2.
     */
    private class SingleItemViewHolder extends RecyclerView.ViewHolder {
        private SingleItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the list size, including null entries, which become type-one rows with
        // nothing bound.
        return articles.size();
    }

    /**
     * This method is used for binding data to the views of each list item.
     * Layout types: 0 = type one, 1 = type two (with section row), 2 = type three.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedEntry article = articles.get(position);

        // A null entry skips all binding but still reaches animateItem below.
        if (article != null) {
            // Formatted once here and used by whichever layout gets bound.
            String date = DateFormatter.formatDate(article.getPublished());

            // The cases here must match the view types chosen in getItemViewType(int); a holder of another type
            // makes the casts throw.
            switch (article.layoutType) {
                case 0:
                    ((TypeOneViewHolder) holder).titleView.setText(article.getTitle());

                    ((TypeOneViewHolder) holder).dateView.setText(date);
                    // Without links the gin drawable is set explicitly, so a recycled view does
                    // not keep the previous row's picture.
                    if (article.getLinks() != null && article.getLinks().size() > 0) {
                        String imgUrl =  article.getLinks().get(0).getUrl();
                        Glide.with(context).load(imgUrl).placeholder(R.drawable.gin).into(((TypeOneViewHolder) holder).imageView);
                    } else {
                        ((TypeOneViewHolder) holder).imageView.setImageResource(R.drawable.gin);
                    }
                    break;
                case 1:
                    if(holder instanceof TypeTwoViewHolder){
                        ((TypeTwoViewHolder) holder).titleView.setText(article.getTitle());
                        ((TypeTwoViewHolder) holder).dateView.setText(date);

                        if (article.getLinks() != null && article.getLinks().size() > 0) {
                            String imgUrl =  article.getLinks().get(0).getUrl();
                            Glide.with(context).load(imgUrl).placeholder(R.drawable.gin).into(((TypeTwoViewHolder) holder).imageView);
                        } else {
                            ((TypeTwoViewHolder) holder).imageView.setImageResource(R.drawable.gin);
                        }

                    }

                    // Relies on getItemViewType having mapped layoutType 1 to view type 1, which
                    // onCreateViewHolder fills with TypeTwoViewHolder.
                    TypeTwoViewHolder typeTwoViewHolder=(TypeTwoViewHolder)holder;
                    // Only slot-7 entries show the strip, and only when the shared newsList has
                    // items; a fresh SectionAdapter is attached on each such bind.
                    if (article.getSlot() == 7 && HomeActivity.newsList.size() > 0) {
                        typeTwoViewHolder.titleView.setText(article.getTitle());

                        SectionAdapter sectionAdapter =new SectionAdapter(context);
                        typeTwoViewHolder.cardView.setVisibility(View.VISIBLE);
                        typeTwoViewHolder.recyclerView.setHasFixedSize(true);
                        // The strip scrolls sideways inside the vertical feed; nested scrolling is
                        // turned off below so it does not join the outer list's scroll handling.
                        typeTwoViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        typeTwoViewHolder.recyclerView.setAdapter(sectionAdapter);
                        typeTwoViewHolder.recyclerView.setNestedScrollingEnabled(false);
                    } else {
                        // Hiding is needed because holders are recycled: a card shown for a slot-7
                        // row would otherwise stay visible when the holder is rebound to another
                        // row.
                        typeTwoViewHolder.cardView.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    ((TypeThreeViewHolder) holder).titleView.setText(article.getTitle());

                    ((TypeThreeViewHolder) holder).dateView.setText(date);
                    ((TypeThreeViewHolder) holder).contentView.setText(article.getBody());

                    if (article.getLinks() != null && article.getLinks().size() > 0) {
                        String imageUrl =  article.getLinks().get(0).getUrl();
                        // Glide loads asynchronously into the view, and the placeholder shows
                        // until the image arrives.
                        Glide.with(context).load(imageUrl).placeholder(R.drawable.gin).into(((TypeThreeViewHolder) holder).imageView);
                    } else {
                        ((TypeThreeViewHolder) holder).imageView.setImageResource(R.drawable.gin);
                    }

                    break;
                // layoutType values other than 0 to 2 bind nothing here, so the type-one row
                // created for them keeps whatever its holder last showed.
                default:
            }
        }

        // Runs for every bind, including null entries, so whether a row animates depends only on
        // its position.
        animateItem(holder.itemView, position);
    }

    /**
     * This method is used to return the integer value of the type.
     */
    @Override
    public int getItemViewType(int position) {

        // Unknown layoutType values and null entries fall back to 0, so they are inflated as type
        // one and not as the single-item default in onCreateViewHolder(ViewGroup, int).
        int type = 0;

        FeedEntry article = articles.get(position);
        // An entry with layoutType 2 yields view type 2 and a type-three holder, while one with
        // layoutType 7 yields 0.
        switch (article == null ? 0 : article.layoutType) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:

        }

        return type;
    }

    /**
     * Creates the view holder for the given view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView attaches item views itself; the
                // parent is still passed so the layout's params resolve against it.
                view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_type_one, viewGroup, false);
                viewHolder = new TypeOneViewHolder(view);
                break;
            case 1 :
                view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_type_two, viewGroup, false);
                viewHolder = new TypeTwoViewHolder(view);
                break;
            case 2 :
                view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_type_three, viewGroup, false);
                viewHolder = new TypeThreeViewHolder(view);
                break;
            default:
                // Only reached for view types other than 0 to 2, which getItemViewType(int) never returns.
                view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_type_single_item, viewGroup, false);
                viewHolder = new SingleItemViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Clears the item animation when the view is recycled.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops a running slide so a recycled view does not carry a half-finished animation into
        // its next row.
        holder.itemView.clearAnimation();
    }

}
