/*
 * Shows one book's details, looked up in the local ActiveAndroid table by an id passed in the
 * launching Intent. The id can come from a list fragment or from a notification, and
 * fromNotification records which source was used. goMainActivity uses that flag to pick how to
 * leave: back, Up and a missing id or product all go through it. The purchase button opens the
 * product link in an external viewer.
 */
package com.dormeno.semerkandkitaplik.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.activeandroid.query.Select;
import com.dormeno.semerkandkitaplik.App;
import com.dormeno.semerkandkitaplik.R;
import com.dormeno.semerkandkitaplik.data.Downloader;
import com.dormeno.semerkandkitaplik.database.Product;
import com.dormeno.semerkandkitaplik.utility.StringUtility;

import java.text.DecimalFormat;

public class DetailActivity extends AppCompatActivity {
    private String id, title;
    private ImageView imageView;
    private TextView textViewTitle, textViewCategoryName, textViewPublisher, textViewAuthor, textViewPrice, textViewPrice2, textViewDescription;
    private Button buttonPurchase;
    /**
     * True only when the id came from "id_from_notification"; it decides in goMainActivity whether
     * MainActivity must be started explicitly.
     */
    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("title")) {
           title = getIntent().getStringExtra("title");
        }
        // If both extras are present, the fragment id wins and fromNotification stays false.
        if (getIntent().hasExtra("id_from_fragment")) {
            id = getIntent().getStringExtra("id_from_fragment");
        } else if (getIntent().hasExtra("id_from_notification")) {
            id = getIntent().getStringExtra("id_from_notification");
            fromNotification=true;
        }
        else{
            goMainActivity();
            // The return stops onCreate before the query and layout setup, which need an id.
            return;
        }
        // executeSingle yields null when no row has this Id; that case is handled in the else
        // branch below.
        final Product product = new Select().from(Product.class).where("Id = ?", id).executeSingle();
        if (product!= null) {
            setContentView(R.layout.activity_details);
            imageView = findViewById(R.id.imageView);
            textViewTitle = findViewById(R.id.textViewTitle);
            textViewCategoryName = findViewById(R.id.textViewCategoryName);
            textViewPublisher = findViewById(R.id.textViewPublisher);
            textViewAuthor = findViewById(R.id.textViewAuthor);
            textViewPrice = findViewById(R.id.textViewPrice);
            textViewPrice2 = findViewById(R.id.textViewPrice2);
            textViewDescription = findViewById(R.id.textViewDescription);
            buttonPurchase = findViewById(R.id.buttonPurchase);

            textViewTitle.setText(StringUtility.capitalize(product.getTitle()));
            textViewCategoryName.setText(StringUtility.capitalize(product.getCategoryName()));
            textViewPublisher.setText(StringUtility.capitalize(product.getPublisher()));
            if (product.getAuthor() != null){
                textViewAuthor.setText(StringUtility.capitalize(product.getAuthor()));
            }
            else {
                textViewAuthor.setText("");
            }
            textViewDescription.setText(product.getDescription());
            // Price and discount are stored as strings, and parseDouble throws if either is null
            // or not numeric. Discount is a percentage: a price of 50 with a discount of 20 gives
            // 50 * (1 - 0.2) = 40.
            double price1=Double.parseDouble(product.getPrice());
            double discount=Double.parseDouble(product.getDiscount());
            double totalPrice=price1*(1-(discount/100));
            // The raw price string is shown by default and is replaced below only when a discount
            // applies.
            textViewPrice.setText(product.getPrice() + " TL");
            if(discount>0) {
                // With that example, this shows "40 TL" and the struck-through second field shows
                // "50 TL". "##.##" keeps at most two decimals, with the separator taken from the
                // Turkish default locale.
                textViewPrice.setText(new DecimalFormat("##.##").format(totalPrice) + " TL");
                textViewPrice2.setText(new DecimalFormat("##.##").format(price1) + " TL");
                textViewPrice2.setVisibility(View.VISIBLE);
                // The new flags are built from textViewPrice's existing paint flags with
                // strike-through added, then applied to textViewPrice2.
                textViewPrice2.setPaintFlags(textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else{
                // INVISIBLE rather than GONE keeps the field's space in the layout.
                textViewPrice2.setVisibility(View.INVISIBLE);
            }
            String imageUrl = App.getWebServiceUrl() + product.getImageUrl();
            Downloader.downloadImage(imageView, imageUrl);
            buttonPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure, such as no app able to open the link, is swallowed and the
                    // click has no effect.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getLink()));
                        startActivity(intent);
                    } catch (Exception ignored) {

                    }
                }
            });
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The action bar is non-null here because setSupportActionBar was just called with the
            // toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(product.getCategoryName());
        }
        else {
            // No content view is set on this path, so the activity leaves without showing
            // anything.
            goMainActivity();
        }

    }

    @Override
    public void onBackPressed() {
        // Back never uses the default behaviour; it always goes through goMainActivity.
        goMainActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's Up arrow is routed through the same path as Back.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void goMainActivity() {
        // Launched from a notification, this activity is finished and MainActivity is started
        // explicitly.
        if(fromNotification){
            finish();
            startActivity(new Intent(this,MainActivity.class));
        }
        else{
            // Otherwise it finishes through any pending shared-element exit transition, and the
            // action bar is hidden if one exists.
            ActivityCompat.finishAfterTransition(this);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
    }
}
