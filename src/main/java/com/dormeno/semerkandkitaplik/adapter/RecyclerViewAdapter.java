/*
 * Binds a list of Product rows to large card views in a RecyclerView. onBindViewHolder pushes each
 * product's capitalized texts, price and discount into a MyViewHolder, then asks Downloader to
 * load the cover image from the web service base plus the product's image path. The holder's
 * setters must run in the order shown, because setDiscount reads the price that setPrice stored. A
 * SparseBooleanArray shared by all holders records, per adapter position, whether that row has a
 * discount, and that flag drives the discount badge.
 */
package com.dormeno.semerkandkitaplik.adapter;

import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.semerkandkitaplik.App;
import com.dormeno.semerkandkitaplik.R;
import com.dormeno.semerkandkitaplik.data.Downloader;
import com.dormeno.semerkandkitaplik.database.Product;
import com.dormeno.semerkandkitaplik.utility.StringUtility;

import java.text.DecimalFormat;
import java.util.List;

public class RecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Product> products;
    /**
     * Maps adapter position to whether that row's discount is above zero; it is filled by
     * checkValue during binding.
     */
    private SparseBooleanArray items;

    public RecyclerViewAdapter(List<Product> products, String title) {
        this.products = products;
        items = new SparseBooleanArray();
    }

    /**
     * Exposes the product id at a list position so a caller can act on a chosen row; an
     * out-of-range position throws from List.get.
     */
    public int getProductId(int position) {
        return products.get(position).getProductId();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.list_item_card_big, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Product product = products.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

        myViewHolder.setTitle(StringUtility.capitalize(product.getTitle()));
        myViewHolder.setCategoryName(StringUtility.capitalize(product.getCategoryName()));
        myViewHolder.setPublisher(StringUtility.capitalize(product.getPublisher()));
        myViewHolder.setAuthor(StringUtility.capitalize(product.getAuthor()));
        // Price must be set before discount, since setDiscount computes the reduced price from the
        // value setPrice stored in the holder.
        myViewHolder.setPrice(product.getPrice());
        myViewHolder.setDiscount(product.getDiscount());

        // The full image address is the web service base followed by the product's image path,
        // joined with no separator added here.
        String url = App.getWebServiceUrl() + product.getImageUrl();
        Downloader.downloadImage(myViewHolder.imageView, url);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout author;
        private ImageView imageView, imageViewInfo;
        private TextView textViewTitle,
                        textViewCategoryName,
                        textViewPublisher,
                        textViewAuthor,
                        textViewPrice,
                        textViewPrice2,
                        textViewInfo;

        private double discount, price;

        public MyViewHolder(View view) {
            super(view);

            author = view.findViewById(R.id.author);
            imageView = view.findViewById(R.id.imageView);
            imageViewInfo = view.findViewById(R.id.imageViewInfo);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewCategoryName = view.findViewById(R.id.textViewCategoryName);
            textViewPublisher = view.findViewById(R.id.textViewPublisher);
            textViewAuthor = view.findViewById(R.id.textViewAuthor);
            textViewPrice = view.findViewById(R.id.textViewPrice);
            textViewPrice2 = view.findViewById(R.id.textViewPrice2);
            textViewInfo = view.findViewById(R.id.textViewInfo);
        }

        public void setTitle(String title) {
            textViewTitle.setText(title);
        }

        public void setCategoryName(String category) {
            textViewCategoryName.setText(category);
        }

        public void setPublisher(String publisher) {
            textViewPublisher.setText(publisher);
        }

        public void setAuthor(String author) {
            // An empty author hides the whole author row with INVISIBLE, which still reserves its
            // space in the layout.
            if(author.isEmpty())
                this.author.setVisibility(View.INVISIBLE);
            else {
                this.author.setVisibility(View.VISIBLE);
                textViewAuthor.setText(author);
            }
        }

        public void setPrice(String price) {
            // Parsing throws NumberFormatException for a non-numeric price string. The raw double
            // is shown, so "50" appears as "50.0 TL" until setDiscount may overwrite it.
            this.price = Double.parseDouble(price);
            textViewPrice.setText(this.price + " TL");
        }

        public void setDiscount(String discount) {
            this.discount = Double.valueOf(discount);
            // Example: price 50 and discount "20" give 50 * (1 - 0.2) = 40, shown as "40 TL", with
            // "50 TL" struck through in the second price view.
            Double price2 = price * (1 - this.discount / 100);
            if (this.discount > 0) {
                textViewInfo.setText("%"+discount);
                textViewPrice.setText(new DecimalFormat("##.##").format(price2) + " TL");
                textViewPrice2.setText(new DecimalFormat("##.##").format(price) + " TL");
                textViewPrice2.setVisibility(View.VISIBLE);
                // The strike-through flag is added to the first price view's current paint flags,
                // and the result is applied to the second view.
                textViewPrice2.setPaintFlags(textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // With no discount the first price view keeps the text from setPrice, and only the
                // struck-through view is hidden.
                textViewPrice2.setVisibility(View.INVISIBLE);
            }
            checkValue(discount);
        }

        /**
         * Stores the row's discount flag under its current adapter position in the shared array,
         * then reads it back to set the badge; the read defaults to true if that position was
         * never stored.
         */
        private void checkValue(String newValue) {
            // The discount parses as a double here too, so a fractional discount shows the badge.
            items.put(getAdapterPosition(), Double.valueOf(newValue) > 0);
            setInfoVisibility(items.get(getAdapterPosition(), true));
        }

        /**
         * Shows or hides the discount percentage text and its icon together; hidden views stay
         * INVISIBLE and keep their layout space.
         */
        public void setInfoVisibility(boolean isChecked) {
            if (isChecked) {
                textViewInfo.setVisibility(View.VISIBLE);
                imageViewInfo.setVisibility(View.VISIBLE);
            } else {
                textViewInfo.setVisibility(View.INVISIBLE);
                imageViewInfo.setVisibility(View.INVISIBLE);
            }
        }
    }
}
