package com.dormeno.semerkandkitaplik.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dormeno.semerkandkitaplik.utility.StringUtility;

/**
 * A book of the web service. Jackson fills the public fields from the JSON keys of the same
 * names; Id is the bookshop's id, not the row id.
 */
@Table(name = "Products")
public class Product extends Model {
    @Column(name = "Id")
    public int Id;
    @Column(name = "Title")
    public String Title;
    @Column(name = "Description")
    public String Description;
    @Column(name = "CategoryName")
    public String CategoryName;
    @Column(name = "Publisher")
    public String Publisher;
    @Column(name = "Author")
    public String Author;
    /**
     * Price and Discount are text that parses as a number; Discount is a percentage.
     */
    @Column(name = "Price")
    public String Price;
    @Column(name = "Discount")
    public String Discount;
    /**
     * A path under the web service.
     */
    @Column(name = "ImageUrl")
    public String ImageUrl;
    @Column(name = "Link")
    public String Link;
    /**
     * Stored as the text 'true' or 'false'.
     */
    @Column(name = "Deleted")
    public String Deleted;
    @Column(name = "IsNew")
    public boolean IsNew;
    @Column(name = "IsMostSold")
    public boolean IsMostSold;
    @Column(name = "IsDiscount")
    public boolean IsDiscount;

    public int getProductId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getPublisher() {
        return Publisher;
    }

    public String getAuthor() {
        return Author;
    }

    public String getPrice() {
        return Price;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getLink() {
        return Link;
    }

    public void capitalizeCategorName() {
        CategoryName = StringUtility.capitalize(CategoryName);
    }
}
